/*
 * Runs FirebaseLoginManager.authentication once when created, and resends the sign-in link to the
 * shared FirebaseLoginManager.email.
 */
package tell.hu.gcuser.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.ui.main.MainActivity

class LoginWithEmailSuccessViewModel(application: Application) : AndroidViewModel(application) {

    init {
        FirebaseLoginManager.authentication(application)
    }

    /**
     * Throws if MainActivity.currentFragment is null or not attached, through the !! operator or
     * requireActivity.
     */
    fun sendSignInLink() {
        val email = FirebaseLoginManager.email
        val actionCodeSettings = FirebaseLoginManager.buildActionCodeSettings(MainActivity.currentFragment!!.requireActivity())
        FirebaseLoginManager.sendSignInLink(email, actionCodeSettings, MainActivity.currentFragment!!.requireActivity())
    }
}
