/*
 * Checks an email entry by handing it to ErrorMessageManager.isEmail, which also receives the
 * context. The method returns that result unchanged.
 */
package tell.hu.gcuser.ui.login

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import tell.hu.gcuser.managers.ErrorMessageManager

class LoginWithEmailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 處理郵件的輸入訊息是否正確
     */
    fun isCorrectInputRules(email: String, context: Context): Boolean {

        if (!ErrorMessageManager.isEmail(context, email)) {              //是否為郵件
            return false
        }
        return true
    }
}
