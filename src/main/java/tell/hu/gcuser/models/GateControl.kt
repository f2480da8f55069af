/*
 * Holds one gate controller's settings, its gates and cameras, firmware version strings and
 * permission value in a Serializable data class, so instances can be written with Java
 * serialization; every property has a default, so it can be built empty and filled in later.
 */
package tell.hu.gcuser.models

import java.io.Serializable

import tell.hu.gcuser.R
import tell.hu.gcuser.enums.GCCPermission

data class GateControl(
    var id: Int = 0,
    var position: Int? = -1,
    var name: String? = "",
    var defaultName: String? = "",
    var description: String? = "",
    var icon: Int? = R.drawable.gate_ic_1,
    var hardwareId: String? = "",
    var phoneNumber: String? = "",
    var userName: String? = "",
    var devicePhoneNumber: String? = "",
    var isActive: Boolean? = false,
    var permission: String? = GCCPermission.UNKNOW.value,

    var gates: ArrayList<Gate>? = null,

    var cameras: ArrayList<Camera>? = null,

    var pendingUpdate: Boolean? = false,

    var needUpdate: Boolean? = false,

    var maxFirmwareVersion: String? = "",

    var currentFirmwareVersion: String? = "",

    var minFirmwareVersion: String? = "",

    var prevMaxFirmwareVersion: String? = "",

    var controlMode: Int? = 0,

    var isShowShortCuts: Int = 0,

    var userUID: String? = "",

    var fullName: String? = "",

    var sortIndex: Int = 0,

    var lastChangedAuthDocumentId: String? = ""
) : Serializable {
    // Another JVM name keeps the setter apart from isActive's own setActive
    var active: Boolean?
        get() = isActive
        /**
         * Declared outside the constructor, so active is left out of equals, hashCode, copy and
         * toString; it only reads and writes isActive.
         */
        @JvmName("activeTo") set(value) { isActive = value }

    /**
     * For example, name "" with defaultName "Gate 1" returns "Gate 1", while name "Front" returns
     * "Front".
     */
    fun getCustomNameOrDefault(): String {
        return if (name.isNullOrEmpty()) {
            // Throws NullPointerException when defaultName is also null.
            defaultName!!
        } else {
            name!!
        }
    }
}
