/*
 * Provides start-up helpers for the splash activity, and most of them read or write flags in the
 * "TCC_PREFS" or default preferences. The init block resets the widget update flag whenever a new
 * instance is created. Apart from those preferences the methods keep no state, so each result
 * depends only on the context or intent that is passed in.
 */
package tell.hu.gcuser.ui.start

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.AndroidViewModel
import org.json.JSONObject
import tell.hu.gcuser.R
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.AppVersionChecker
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.views.widget.WidgetProviderManager

class StartViewModel(application: Application) : AndroidViewModel(application) {
    init {
        WidgetProviderManager.setIsRanUpdate(false)
    }

    fun setAppVersion(activity: AppCompatActivity) {
        val sharedPreferences = activity.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
        // A missing previous version code reads as 0, so the current code is recorded first,
        // before the update check below runs.
        if (sharedPreferences?.getInt("APP_PRE_VERSION_CODE", 0) == 0) {
            AppVersionChecker.setCurrentAppVersionCode(activity)
        }
        if (AppVersionChecker.hasBeenUpdated(activity)) {
            AppVersionChecker.setCurrentAppVersionCode(activity)
            // After an update is detected, the stored code is refreshed and NEED_UPDATE_APP is
            // cleared.
            sharedPreferences?.edit {
                putBoolean("NEED_UPDATE_APP", false)
            }
        }

         Log.e("current version code->", AppVersionChecker.getCurrentAppVersionCode(activity).toString())
         Log.e("updated code->", AppVersionChecker.hasBeenUpdated(activity).toString())
    }

    fun setApplicationLanguage(context: Context) {
        // The language comes from the device's first system locale rather than from the app's
        // configuration, and a null locale turns into the text "null".
        val languageCode = ConfigurationCompat.getLocales(
            Resources.getSystem().configuration
        ).get(0)?.language
            .toString()

        Log.i("language_code", languageCode)
        val isFirstStartAfterExistRussianXmlInLocal = context.getSharedPreferences(
            "TCC_PREFS",
            Context.MODE_PRIVATE
        ).getBoolean(
            "IS_FIRST_START_AFTER_EXIST_RUSSIAN-XML_IN_LOCAL",
            true
        )
        // The language is saved only for "ru" while the flag is still true, and true is also its
        // default when the flag was never written.
        if (languageCode == "ru" && isFirstStartAfterExistRussianXmlInLocal) {
            if (MyContextWrapper.isSaveLanguage(context, languageCode, true)) {
                Log.i("language_code", "isSaveLanguage is success.")
            }
        }
    }

    fun checkIfSystemUseDarkModeAndSetIt(context: Context, activity: AppCompatActivity) {
        // The flag defaults to true and is set false right after the system dark mode is applied,
        // so this runs only on the first start.
        if(IsFirstStart(activity)) {
            DarkThemeHandler.checkIfSystemUseDarkModeAndSetIt(context, activity)
            SharedPreferenceHelper.defaultPrefs(context).edit {
                putBoolean("IS_FIRST_START", false)
            }
        }
    }

    fun IsFirstStart(activity: AppCompatActivity): Boolean {
        return SharedPreferenceHelper.defaultPrefs(activity).getBoolean("IS_FIRST_START", true)
    }

    fun setSplashImage(activity: AppCompatActivity): Int {
        return if (DarkThemeHandler.darkModeState(activity))
            R.drawable.splash_dark_mode
        else
            R.drawable.gate_control_user_splash
    }

    fun intentToJsonString(intent: Intent): String {
        val json = JSONObject()
        val extras = intent.extras
        // Callers must check extras for null first, because of the !!. Each value is stored as its
        // toString text, so an extra "id"=5 becomes {"id":"5"}.
        for (key in extras!!.keySet()) {
            val value = extras[key]
            json.put(key, value!!.toString())
        }
        return json.toString()
    }
}
