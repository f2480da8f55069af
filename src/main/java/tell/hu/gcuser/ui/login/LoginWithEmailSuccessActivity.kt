/*
 * Shows the email address from the intent in the helper text, marks LoginFragment's shared loading
 * state as shown, and passes the intent to FirebaseLoginManager.checkIntent. The back arrow closes
 * the screen. The resend button closes it and asks the view model to send a new link.
 * FirebaseLoginManager.email is written here from the intent, and the later check and resend read
 * it from there.
 */
package tell.hu.gcuser.ui.login

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.ActivityLoginWithEmailSuccessBinding
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.ui.customViews.DrawableTextView
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.utils.DeepLinkHost

class LoginWithEmailSuccessActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginWithEmailSuccessBinding
    /**
     * viewModels() creates the view model lazily, so its init, which calls
     * FirebaseLoginManager.authentication, only runs the first time this property is used, in the
     * resend click.
     */
    private val viewModel: LoginWithEmailSuccessViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginWithEmailSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        KeyboardHelper.hideKeyboard(this, binding.root)    //將鍵盤預設隱藏起來
        setEntryHeaderClickListener()
        // This must run before checkIntent below, so that FirebaseLoginManager.email already holds
        // the address from this intent when it is passed in.
        initializationByIntent()
        reSendOnClickListener()

        //利用登入頁 Fragment 的 isShowLoadingMutableState 值決定 Loading 畫面要不要顯示
        LoginFragment.isShowLoadingMutableState.value = true
        //檢查使用者開啟外部的連結安裝檔開啟此 App 時，是否有包含 session 資訊
        FirebaseLoginManager.checkIntent(
            FirebaseLoginManager.email,
            intent,
            MainActivity.currentFragment?.activity ?: this
        )
    }


    private fun setEntryHeaderClickListener() {
        //返回鍵
        binding.entryHeader.setDrawableLeftClickListener(object : DrawableTextView.DrawableLeftClickListener {
            override fun onDrawableLeftClickListener(view: View?) {
                finish()
            }
        })
    }


    private fun initializationByIntent() {
        if (intent.hasExtra(Messages.LOGIN_EMAIL_KEY.toString())) {
            FirebaseLoginManager.email = intent.getStringExtra(Messages.LOGIN_EMAIL_KEY.toString()).toString()
            // The email fills the format placeholder of the resource string.
            binding.loginWithEmailInfo.text = String.format(getString(R.string.email_login_success_helper_title), FirebaseLoginManager.email)
        }

        // An intent with extras and data whose host equals DEEP_LINK_HOST closes this screen at
        // once. finish() only schedules the close, so onCreate still goes on to checkIntent
        // afterwards.
        if (intent != null && intent.extras != null && intent.data != null) {
            if (intent.data!!.host.toString() == DeepLinkHost.DEEP_LINK_HOST) {
                Log.i("DEEP_LINK_HOST", intent.data!!.host + "(LoginWithEmailSuccessActivity.kt)")
                finish()
            }
        }
    }

    private fun reSendOnClickListener() {
        binding.reSend.setOnClickListener {
            // The send is done through MainActivity.currentFragment's activity rather than this
            // one. This is also where the lazy view model is first created.
            finish()
            viewModel.sendSignInLink()
        }
    }

}
