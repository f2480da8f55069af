/*
 * Holds the user and gate values typed on the registration screens. It checks that input and
 * copies it into UserDataHelper and GateControl objects. Callers check text with hasErrorInText,
 * isContainsSpecialCharacter and the two registration tests. They call setUserDatas before
 * getGateControlWithUserDatas, because the latter reads the values back from UserDataHelper.
 */
package tell.hu.gcuser.ui.userData

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Editable
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCUser
import java.util.regex.Pattern
import tell.hu.gcuser.R
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.UserDataHelper
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.GateControl

class UserDataViewModel (application: Application): AndroidViewModel(application){
    var newGateControl : GateControl? = null
    var userName : String? = null
    var password: String = ""
    var fullName : String? = null
    var phoneNumber : String? = null
    var usePin: Boolean? = null
    var iconRes : Int = R.drawable.icon01
    var deviceName: String? = null
    var hasErrorInText = false

    var user: GCUser? = null

    /**
     * A single character class: any one of these symbols, tab, newline, carriage return or a left
     * curly double quote (U+201C) counts as a match.
     */
    private val specialCharRegex = Pattern.compile("[~<>=|&\$%\",^?'\t\n\r\u201C]")

    fun isContainsSpecialCharacter(data: String): Boolean {
        // Uses find, so one banned character anywhere is enough; an empty string returns false.
        if(specialCharRegex.matcher(data).find())
            return true
        return false
    }

    fun hasErrorInText(s: Editable?): Boolean {
        // Null and empty both count as errors. The result is also kept in the hasErrorInText
        // field.
        hasErrorInText = s.isNullOrEmpty()
        return hasErrorInText
    }

    fun isMetConditionsToWithoutPwdReg(username: String, pwd: String): Boolean {
        // The name is trimmed but the password is not. For example, name " bob ", password "" and
        // usePin null give true. A password of "  " gives false.
        return (username.trim().isNotEmpty() && pwd.isEmpty() && (usePin == null || !usePin!!))
    }

    fun isMetConditionsToPwdReg(username: String, pwd: String): Boolean {
        // usePin must be exactly true; null counts as false here.
        return (username.trim().isNotEmpty() && pwd.trim().isNotEmpty() && usePin == true)
    }

     /**
      * Changes the passed object in place and returns that same instance. Only userName comes from
      * the argument; every other field is read from UserDataHelper.
      */
     fun getGateControlWithUserDatas(gateControl: GateControl, userName: String) : GateControl {
        gateControl.name = UserDataHelper.getGateName()
        gateControl.icon = UserDataHelper.getIconResName()
        gateControl.userName = userName
        gateControl.phoneNumber = UserDataHelper.getPhoneNumber()
        gateControl.userUID = UserDataHelper.getUID()
        gateControl.fullName = UserDataHelper.getFullUserName()

        return gateControl
    }

    fun getCredential(context: Context, hardwareId: String, userName: String = ""): GCAuthenticationCredentials {
        // For example, a manufacturer of "X" and a model of "Y" give "X Y".
        val description = "${PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)} ${PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)}"
        val appId = AndroidAppIDManager.getAppID(context)
        return GCAuthenticationCredentials(hardwareId, appId, userName, description)
    }

    fun setUserDatas() {
        // Null fields are saved as empty strings. Password and usePin are not saved here.
        UserDataHelper.setUsername(userName ?: "")
        UserDataHelper.setFullUsername(fullName ?: "")
        UserDataHelper.setPhoneNumber(phoneNumber ?: "")
        UserDataHelper.setGateName(deviceName ?: "")
        UserDataHelper.setIconResName(iconRes)
    }

    fun getFragmentInstanceWithParams(fragment: Fragment, hwId: String? = null): Fragment {
        // Replaces any arguments the fragment already had. A null hwId is stored as an empty
        // string.
        val args = Bundle()
        args.putString(Messages.PASS_HWID.toString(), hwId?:"")
        fragment.arguments = args
        return fragment
    }
}
