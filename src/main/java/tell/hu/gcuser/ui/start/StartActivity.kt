/*
 * Shows a full-screen splash image and then opens MainActivity after a short delay. In onCreate
 * the view model records the app version, sets the language, applies dark mode once and picks the
 * splash image, all before the delayed jump is scheduled. Notification extras in the launching
 * intent are saved to preferences for later use. The handler and runnable are created in onCreate
 * and shared by onPause and onResume, so navigation only happens while the activity is in the
 * foreground.
 */
package tell.hu.gcuser.ui.start

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.google.firebase.analytics.FirebaseAnalytics
import tell.hu.gcuser.databinding.SplashActivityBinding
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.ui.main.MainActivity

class StartActivity: AppCompatActivity() {
    private val viewModel: StartViewModel by viewModels()
    private lateinit var binding: SplashActivityBinding
    private var shouldResume = false
    private lateinit var splashRunnable: Runnable
    private lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindow()
        viewModel.setAppVersion(this)
        FirebaseAnalytics.getInstance(this)
        viewModel.setApplicationLanguage(this)
        binding = SplashActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.checkIfSystemUseDarkModeAndSetIt(applicationContext, this)
        binding.splashIV.setImageResource(viewModel.setSplashImage(this))
        setSplashRunnable()
        initializationByIntent()
    }


    fun setWindow() {
        // This must run before setContentView, which is why onCreate calls setWindow first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
    }


    private fun setSplashRunnable() {
        splashRunnable = Runnable {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        handler = Handler(Looper.getMainLooper())
        // The first jump to MainActivity happens 800 ms after creation unless onPause cancels it.
        handler.postDelayed(splashRunnable, 800)
    }

    private fun initializationByIntent() {
        if (intent != null && intent.extras != null) {
                // Every extra becomes a string field of one JSON object, so the package-name check
                // below matches against the whole payload text.
                val jsonMessage = viewModel.intentToJsonString(intent)
                Log.i("fcm", viewModel.intentToJsonString(intent))
            // Only payloads whose JSON text contains the package name are kept, overwriting
            // any earlier NOTI_MESSAGE.
            if (jsonMessage.contains(this.applicationContext.packageName)) {
                getSharedPreferences("TCC_PREFS", MODE_PRIVATE)?.let {
                    it.edit {
                        putString("NOTI_MESSAGE", jsonMessage)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling here stops MainActivity from opening while the splash is in the background,
        // and the flag marks that a repost is owed.
        handler.removeCallbacks(splashRunnable)
        shouldResume = true
    }

    override fun onResume() {
        super.onResume()
        if (shouldResume) {
            // A resumed splash waits a shorter 500 ms, and resetting the flag makes sure only one
            // runnable is queued per pause.
            handler.postDelayed(splashRunnable, 500)
            shouldResume = false
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Font scaling is applied after the base context is attached so that the activity's
        // resources use it.
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }
}
