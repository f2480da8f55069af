/*
 * Holds one user entry as a mutable data object and fills it from a NewRegistration payload.
 * copyValues copies every field except Description from the payload and returns the same instance.
 * Along the way, single-letter codes become enums through the private converters, flag fields go
 * through the toBoolean extension, and the date strings are parsed into Date values.
 */
package tell.hu.gcuser.notification.pushmodels

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import tell.hu.gcuser.enums.GCCPermission
import tell.hu.gcuser.enums.SpecificRule
import tell.hu.gcuser.extensions.toBoolean

data class UserListItem(var name: String   = "",
                        var phoneNumber: String = "",
                        var inserter: String = "",  // Beszúrta Admin/User
                        var permission: GCCPermission = GCCPermission.UNKNOW,    // Admin,User,UNKNOW
                        var isCall: Boolean = false,  // hívás
                        var isSms: Boolean = false,  // SMS
                        var isOut1: Boolean = false,  // kimenet1
                        var isOut2: Boolean = false,  // kimenet2
                        var accepter: String = "",    // Ovrm
                        var specificRule: SpecificRule = SpecificRule.NONE,
                        var fromDate: Date? = null,
                        var toDate: Date? = null,
                        var isFirstCamera: Boolean = false,
                        var isSecondCamera: Boolean = false,
                        var isDoorBell: Boolean = false,
                        var Description: String = "",
                        var IsNewUser: Boolean = false,
                        var hardwareId: String = "",
                        var GcPort: String = "",
                        var GcIpAddress: String = "" ) {

    /**
     * Mutates this instance in place rather than building a new one, so Description keeps whatever
     * value it already had.
     */
    fun copyValues(registration: NewRegistration) : UserListItem {

        name = registration.name
        phoneNumber = registration.phnr
        inserter = registration.mphnr
        permission = convertToPermission(registration.master)
        isCall = registration.callb.toBoolean()
        isSms = registration.csmsr.toBoolean()
        isOut1 = registration.out1.toBoolean()
        isOut2 = registration.out2.toBoolean()
        accepter = registration.ovrm
        specificRule = convertToSpecificRule(registration.ovrt)
        // A missing or unparseable string yields the current time instead of null, so fromDate and
        // toDate are never null after this call.
        fromDate = convertToDateTime(registration.ovrs)
        toDate = convertToDateTime(registration.ovre)
        isFirstCamera = registration.cam1.toBoolean()
        isSecondCamera = registration.cam2.toBoolean()
        isDoorBell = registration.ring.toBoolean()
        IsNewUser = registration.isNewUser
        hardwareId = registration.simid
        GcPort = registration.port.toString()
        GcIpAddress = registration.ip

        return this
    }

    // Maps the master code to a permission
    private fun convertToPermission(master: String) : GCCPermission{
        // Matching is exact and case-sensitive, so "a" or "M " fall through to UNKNOW.
        return when (master) {
            "A" -> GCCPermission.SUPER_ADMIN
            "M" -> GCCPermission.ADMIN
            "U" -> GCCPermission.USER
            else -> GCCPermission.UNKNOW
        }
    }

    // Maps the rule code to a specific rule; unknown codes yield NONE
    private fun convertToSpecificRule(ovrt: String?) : SpecificRule {
        // Null, empty and lowercase codes such as "d" all end up as NONE.
        if (ovrt == null) {
            return SpecificRule.NONE
        }
        return when (ovrt) {
            "" -> SpecificRule.NONE
            "D" -> SpecificRule.DENIED
            "A" -> SpecificRule.ACCEPTED
            else -> SpecificRule.NONE
        }
    }

    private fun convertToDateTime(ovre: String?) : Date?
    {
        try {
            if ( ovre == null ) {
                return Date(System.currentTimeMillis())
            } else {
                // The pattern wants a year, a month of any width and a day, each followed by a dot
                // and a space. A new formatter per call avoids sharing a SimpleDateFormat, which
                // is not thread-safe.
                val formatter = SimpleDateFormat("yyyy. M. dd", Locale.getDefault())
                return formatter.parse(ovre)
            }
        } catch (ex : Exception)
        {
            // A ParseException or any other failure gives the same current-time result as a null
            // input.
            return Date(System.currentTimeMillis())
        }
    }
}
