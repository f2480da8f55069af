/*
 * Validates email and password input. Each check shows a short toast for the first failing rule
 * and returns false, and true means every rule passed.
 */
package tell.hu.gcuser.managers

import android.content.Context
import android.widget.Toast

import tell.hu.gcuser.R
import tell.hu.gcuser.extensions.isEmail

object ErrorMessageManager {

    fun isEmail(context: Context, email: String?) : Boolean {
        // Null and empty input both get the no-address message before the format check runs.
        if (email.isNullOrEmpty()) {
            val message: String = context.resources.getString(R.string.no_email_address)
            showToast(context, message)
            return false
        } else if (!email.isEmail()) {
            val message: String = context.resources.getString(R.string.incorrect_email_address)
            showToast(context, message)
            return false
        }

        return true
    }

    /**
     * passwordAgain defaults to password, so a call with one argument always passes the match
     * check. Checks run in order: empty, then mismatch, then length. So "abc12" entered twice
     * fails only on length, while "abc123" passes.
     */
    fun isPassword(context: Context, password: String?, passwordAgain: String? = password) : Boolean {
        if (password.isNullOrEmpty()) {
            val message: String = context.resources.getString(R.string.no_password)
            showToast(context, message)
            return false
        } else if (password != passwordAgain) {
            val message: String = context.resources.getString(R.string.passwords_not_match)
            showToast(context, message)
            return false
        } else if (password.length < 6) {
            val message: String = context.resources.getString(R.string.password_min_length)
            showToast(context, message)
            return false
        }

        return true
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
