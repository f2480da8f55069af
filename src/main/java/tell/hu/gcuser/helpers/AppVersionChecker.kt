/*
 * Tracks app version codes in the TCC_PREFS preferences under two keys. hasBeenUpdated rewrites
 * APP_VERSION_CODE, and setCurrentAppVersionCode rewrites APP_PRE_VERSION_CODE. hasBeenUpdated
 * compares the installed code with the stored previous one, so calling setCurrentAppVersionCode
 * afterwards makes later checks report no update until the installed code rises.
 */
package tell.hu.gcuser.helpers

import android.content.Context

object AppVersionChecker {
    fun updateCurrentVersionCode(context: Context): Boolean {
        val prefs = context.getSharedPreferences(
            "TCC_PREFS", Context.MODE_PRIVATE
        )
        // Both reads default to the installed code, so with nothing stored the two values are
        // equal and the method returns true.
        val currentVersion = prefs?.getInt(
            "APP_VERSION_CODE",
            getCurrentAppVersionCode(context)
        ) ?: 0
        val preVersion = prefs?.getInt(
            "APP_PRE_VERSION_CODE",
            getCurrentAppVersionCode(context)
        ) ?: 0

        return currentVersion >= preVersion
    }

    fun hasBeenUpdated(context: Context): Boolean {
        val prefs = context.getSharedPreferences(
            "TCC_PREFS",
            Context.MODE_PRIVATE
        )
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putInt("APP_VERSION_CODE", getCurrentAppVersionCode(context))
            editor.apply()
        }

        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val preAppVersion = prefs?.getInt(
            "APP_PRE_VERSION_CODE", 0
        )

        // With no previous code stored, the default 0 makes this true; for example, installed 6
        // against stored 5 gives true, and against stored 6 gives false.
        return pInfo.versionCode > preAppVersion!!
    }

    fun setCurrentAppVersionCode(context: Context) {
        val prefs = context.getSharedPreferences(
            "TCC_PREFS", Context.MODE_PRIVATE
        )

        if (prefs != null) {
            val versionCode = getCurrentAppVersionCode(context)
            val editor = prefs.edit()
            editor.putInt("APP_PRE_VERSION_CODE", versionCode)
            editor.apply()
        }
    }

    /**
     * @param context
     * @return app's version code
     */

    fun getCurrentAppVersionCode(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}
