/*
 * Keeps a dark-theme flag in the default shared preferences and applies the matching style to
 * activities. setDarkMode writes the flag and then reapplies the theme through setCorrespondTheme,
 * which reads it back via darkModeState. getThemeResource makes the same style choice without
 * applying it. checkIfSystemUseDarkModeAndSetIt takes the flag from the device's night-mode
 * configuration rather than from a user choice.
 */
package tell.hu.gcuser.handlers

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import tell.hu.gcuser.R
import tell.hu.gcuser.managers.SharedPreferenceHelper

object DarkThemeHandler {
    /**
     * A null activity is skipped, so the call then only reads the flag.
     */
    fun setCorrespondTheme(context: Context, activity: Activity?) {
        val isDark = darkModeState(context)
        if (activity != null) {
            activity.setTheme(
                if (isDark)
                    R.style.AppTheme_Dark
                else
                    R.style.AppTheme_NoActionBar
            )
        }
    }

    internal fun darkModeState(context: Context): Boolean {
        // An absent key means light, so a fresh install starts with AppTheme_NoActionBar.
        return SharedPreferenceHelper.defaultPrefs(context).getBoolean("DARK_THEME", false)
    }

    fun getThemeResource(context: Context): Int {
        return if (darkModeState(context))
            R.style.AppTheme_Dark
        else
            R.style.AppTheme_NoActionBar
    }

    fun setDarkMode(context: Context, activity: Activity, enable: Boolean) {
        val editor = SharedPreferenceHelper.defaultPrefs(context).edit()
        editor.putBoolean("DARK_THEME", enable)
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value, so the read in setCorrespondTheme sees it.
        editor.apply()

        setCorrespondTheme(
            context = context,
            activity = activity
        )
    }

    // Follows the system night mode; an undefined mode counts as light.
    fun checkIfSystemUseDarkModeAndSetIt(context: Context, activity: Activity) {
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                setDarkMode(
                    context = context,
                    activity = activity,
                    enable = true
                )
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                setDarkMode(
                    context = context,
                    activity = activity,
                    enable = false
                )
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                setDarkMode(
                    context = context,
                    activity = activity,
                    enable = false
                )
            }
        }
    }
}
