/*
 * Supplies the login screen with its list of sign-in options and a basic check of typed
 * credentials. The icons are decoded from drawables once, in init, and are reused by every list
 * that createLoginTypeList builds. isCorrectInputRules passes the email and password rules on to
 * ErrorMessageManager.
 */
package tell.hu.gcuser.ui.login

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.lifecycle.AndroidViewModel

import tell.hu.gcuser.R
import tell.hu.gcuser.enums.LoginTypeEnum
import tell.hu.gcuser.helpers.LoginTypeModel
import tell.hu.gcuser.managers.ErrorMessageManager

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These are non-null without initializers because init assigns all four; removing one
     * assignment breaks compilation.
     */
    private var google: Bitmap
    private var facebook: Bitmap
    private var apple: Bitmap
    private var email: Bitmap

    fun createLoginTypeList(): ArrayList<LoginTypeModel> {

        // Builds a new list on each call with three options in the order Google, Facebook, E-mail,
        // none of them checked; the entries share the same Bitmap objects.
        val list = arrayListOf(
            LoginTypeModel(checked = false, type = LoginTypeEnum.GOOGLE, image = google, text = "Sign in with Google"),
            LoginTypeModel(checked = false, type = LoginTypeEnum.FACEBOOK, image = facebook, text = "Sign in with Facebook"),
            LoginTypeModel(checked = false, type = LoginTypeEnum.EMAIL, image = email, text = "Sign in with E-mail")
        )

        return list
    }

    /**
     * The email is checked first, and a failure there returns false without checking the password;
     * the result is true only when both checks pass.
     */
    fun isCorrectInputRules(email: String, password: String, context: Context): Boolean {
        if (!ErrorMessageManager.isEmail(context, email))
            return false
        if (!ErrorMessageManager.isPassword(context, password))
            return false
        return true
    }

    init {
        google = BitmapFactory.decodeResource(application.resources, R.drawable.login_google)
        facebook = BitmapFactory.decodeResource(application.resources, R.drawable.login_facebook)
        apple = BitmapFactory.decodeResource(application.resources, R.drawable.login_apple)
        email = BitmapFactory.decodeResource(application.resources, R.drawable.login_email)

    }

}
