/*
 * Serializable holder for one gate's settings and state; the secondary constructor maps a config's
 * isEnabled onto enable, keeping id 0 and desc empty.
 */
package tell.hu.gcuser.models

import java.io.Serializable

/**
 * The default name uses the given index, so index 3 gives "Gate 3".
 */
data class Gate (
    var id: Int = 0,
    var index: Int = -1,
    var name: String = "Gate $index",
    var desc: String = "",
    var enable: Boolean? = null,
    var reOpenTimeout: Int = 10,
    var limitSwitchStatus: Boolean? = null,
    var isLimitSwitchAvailable: Boolean? = null,
): Serializable {
    /** From a device config: isEnabled fills enable. */
    constructor(index: Int, isEnabled: Boolean?, name: String = "Gate $index", reOpenTimeout: Int = 10, isLimitSwitchAvailable: Boolean? = null) :
            this(index = index, name = name, enable = isEnabled, reOpenTimeout = reOpenTimeout, isLimitSwitchAvailable = isLimitSwitchAvailable)

    /**
     * JvmName avoids a clash with the property's own getReOpenTimeout getter.
     */
    @JvmName("reOpenTimeoutValue") fun getReOpenTimeout() = reOpenTimeout
}
