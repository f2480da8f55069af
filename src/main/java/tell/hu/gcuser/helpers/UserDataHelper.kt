/*
 * Keeps the signed-in user's details in one process-wide singleton. They can be read through the
 * JvmField fields or through the getter and setter pairs, which only read and assign with no
 * checks. Values live only in memory and last until overwritten or cleared.
 */
package tell.hu.gcuser.helpers

import hu.garvibex.gatecontrolapi.models.GCUser
import tell.hu.gcuser.models.GateControl

@Suppress("unused")
object UserDataHelper {
    @JvmField internal var userName: String = ""
    @JvmField internal var fullUserName: String = ""
    @JvmField internal var phoneNumber: String = ""
    @JvmField internal var UID: String = ""

    private var customDeviceName = ""

    /**
     * Stays -1 until setIconResName is called.
     */
    private var customIconRes = -1

    /**
     * Null until setUser is called, and setting null is allowed.
     */
    @JvmField internal var user: GCUser? = null

    @JvmField internal var gateControl: GateControl? = null

    internal fun getUser() = user

    internal fun setUser(user: GCUser?) {
        this.user = user
    }

    internal fun getGateControl() = gateControl

    internal fun setGateControl(gateControl: GateControl?) {
        this.gateControl = gateControl
    }

    internal fun setFullUsername(userName: String) {
        fullUserName = userName
    }

    internal fun getFullUserName() = fullUserName

    internal fun setUsername(userName: String) {
        this.userName = userName
    }

    internal fun getUserName() = userName

    internal fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    internal fun getPhoneNumber() = phoneNumber

    internal fun setUID(uid: String) {
        UID = uid
    }

    internal fun getUID() = UID

    internal fun getGateName() = customDeviceName

    internal fun setGateName(name: String) {
        customDeviceName = name
    }

    internal fun getIconResName() = customIconRes

    internal fun setIconResName(res: Int) {
        customIconRes = res
    }

    /**
     * Resets only the four strings; user, gateControl, the gate name and the icon value keep their
     * current values.
     */
    internal fun clearData() {
        userName = ""
        fullUserName= ""
        phoneNumber = ""
        UID = ""
    }
}
