/*
 * Builds the two objects the user list screen needs: the result intent for a selected user and the
 * credentials for the user search.
 */
package tell.hu.gcuser.ui.userList

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCUser
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.managers.AndroidAppIDManager

class UserListViewModel(application: Application)
    :AndroidViewModel(application) {

    public fun getUserIntent(user: GCUser): Intent {
        val intent: Intent = Intent()
        // The false newUser flag lets the caller tell this result from the add-new-user result.
        intent.putExtra("newUser",false)
        intent.putExtra("uid", user.uid)
        intent.putExtra("fullName", user.fullName)
        intent.putExtra("phoneNumber", user.phoneNumber)
        intent.putExtra("userName", user.userName)
        return intent
    }

    public fun getCredential(
        context: Context,
        hardwareId: String,
        userName: String = ""
    ): GCAuthenticationCredentials {
        val hwId = hardwareId
        // The device description is the manufacturer and the model joined by a single space.
        val userInfo = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)
        val androidAppID = AndroidAppIDManager.getAppID(context)
        return GCAuthenticationCredentials(hwId, androidAppID, userName, userInfo)
    }
}
