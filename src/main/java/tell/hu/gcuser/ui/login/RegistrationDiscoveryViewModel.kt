/*
 * Holds the email format check for the password reset screen, passing it to
 * ErrorMessageManager.isEmail with the caller's context.
 */
package tell.hu.gcuser.ui.login

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import tell.hu.gcuser.managers.ErrorMessageManager

class RegistrationDiscoveryViewModel(application: Application) : AndroidViewModel(application) {
    fun isCorrectEmailFormat(email:String, context: Context): Boolean {
        return ErrorMessageManager.isEmail(context, email)
    }
}
