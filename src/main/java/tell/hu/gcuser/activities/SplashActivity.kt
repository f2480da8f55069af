/*
 * Shows a full-screen splash image chosen by the dark-mode state, then after 800 ms starts
 * MainActivity and finishes itself. Before the delay starts, onCreate records the app version code
 * and resets NEED_UPDATE_APP after an update. On first start it applies the system dark mode. It
 * also saves the launch intent's extras as JSON in TCC_PREFS when that text contains the package
 * name. onPause cancels the pending launch and onResume reposts it, so MainActivity is not opened
 * while the splash is in the background.
 */
package tell.hu.gcuser.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import tell.hu.gcuser.R
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.AppVersionChecker
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.widget.GcWidget

class SplashActivity : AppCompatActivity() {

    private lateinit var splashImage: ImageView
    private lateinit var splashRunnable: Runnable
    private lateinit var handler: Handler
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Set only by onPause, so the first onResume after onCreate does not post a second launch
     * beside the one posted in onCreate.
     */
    private var shouldResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature() must be called before adding content
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // Runs before setContentView because it only reads and writes preferences and needs no
        // views.
        appVersion()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        setContentView(R.layout.splash_activity)

//        check if first app start
        val sharedPref =
            SharedPreferenceHelper.defaultPrefs(applicationContext).getBoolean("IS_FIRST_START", true)
        // The flag defaults to true when the key is absent and is then written as false, so the
        // dark-mode check runs only while the key is unset.
        if (sharedPref) {
//            check if system use dark mode and set darkModeState
            DarkThemeHandler.checkIfSystemUseDarkModeAndSetIt(applicationContext, this)
            SharedPreferenceHelper.defaultPrefs(applicationContext)
                .edit().putBoolean("IS_FIRST_START", false).apply()
        }

        splashImage = findViewById(R.id.splashImageView)
        splashImage.setImageResource(setSplashImage())
        splashRunnable = Runnable {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        handler = Handler(Looper.getMainLooper())
        // The splash stays for 800 ms; the same runnable object is kept so onPause can remove
        // exactly this callback.
        handler.postDelayed(splashRunnable, 800)


        if (intent != null) {
            if (intent.extras != null) {
                // Extras are known to be non-null here, which intentToJsonString relies on when it
                // unwraps them.
                val notiMessage = intentToJsonString(intent)
                Log.i("fcm", intentToJsonString(intent))

                // The payload is saved only when its JSON text contains this app's package name,
                // whether in a key or a value.
                if (notiMessage.contains(applicationContext.packageName)) {
                    val editor = getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
                    if (editor != null) {
                        editor.edit().putString("NOTI_MESSAGE", notiMessage).apply()
                    }
                }
            }
        }
        GcWidget.setIsRanUpdate(false)
    }

    override fun onPause() {
        super.onPause()
        // Without removal the runnable would start MainActivity and finish this activity while it
        // is not visible.
        handler.removeCallbacks(splashRunnable)
        shouldResume = true
    }

    override fun onResume() {
        super.onResume()
        if (shouldResume) {
            // A resumed splash waits a shorter 500 ms, and clearing the flag keeps a later
            // onResume from posting again.
            handler.postDelayed(splashRunnable, 500)
            shouldResume = false
        }
    }

    // check app version
    @SuppressLint("CommitPrefEdits")
    private fun appVersion() {
        val sharedPref =
            getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
        // Reads 0 when no code is stored yet, and in that case the current version code is saved
        // first.
        val appPreVersionCode = sharedPref?.getInt("APP_PRE_VERSION_CODE", 0)
        if (appPreVersionCode == 0) {
            AppVersionChecker.setCurrentAppVersionCode(applicationContext)
            Log.e(
                "version code save ->", AppVersionChecker.getCurrentAppVersionCode(applicationContext)
                    .toString()
            )
        }
        // When an update is reported, the stored code is refreshed and NEED_UPDATE_APP is reset to
        // false.
        val hasBeenUpdated = AppVersionChecker.hasBeenUpdated(applicationContext)
        if (hasBeenUpdated) {
            Log.e("app has been updated", "app has been updated")
            AppVersionChecker.setCurrentAppVersionCode(applicationContext)
            if (sharedPref != null) {
                sharedPref.edit().putBoolean("NEED_UPDATE_APP", false).apply()
            }
        }
        Log.e("current version code->", AppVersionChecker.getCurrentAppVersionCode(applicationContext).toString())
        Log.e("updated code->", AppVersionChecker.hasBeenUpdated(applicationContext).toString())

    }

    /**
     * Each extra is stored as its toString text, so an extra "id" holding the number 5 becomes
     * {"id":"5"}.
     */
    private fun intentToJsonString(intent: Intent): String {
        val jsonObj = JSONObject()

        val bundle = intent.extras

        for (key in bundle!!.keySet()) {
            val value = bundle.get(key)!!
            jsonObj.put(key, value.toString())
        }
        return jsonObj.toString()
    }

    private fun setSplashImage(): Int {

        // Uses the stored dark-mode state, which the first-start check in onCreate may have just
        // set.
        return if (DarkThemeHandler.darkModeState(applicationContext)) {
            R.drawable.splash_dark_mode
        } else {
            R.drawable.gate_control_user_splash
        }

    }


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

}
