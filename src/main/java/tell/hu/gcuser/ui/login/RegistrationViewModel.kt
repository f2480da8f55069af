/*
 * Holds the input check for the registration form, which RegistrationFragment calls before it
 * starts registration.
 */
package tell.hu.gcuser.ui.login

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import tell.hu.gcuser.managers.ErrorMessageManager

class RegistrationViewModel(application: Application): AndroidViewModel(application) {

    /**
     * The email is checked first, and the passwords only if the email passes.
     */
    fun isCorrectInputRules(email: String, password: String, passwordAgain: String, context: Context): Boolean {
        if (!ErrorMessageManager.isEmail(context, email)) return false
        if (!ErrorMessageManager.isPassword(context, password, passwordAgain)) return false

        return true
    }

}
