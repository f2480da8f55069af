/*
 * Supplies AppInfoFragment with the version name from the package manager and a build time string
 * in parentheses, and copies text to the system clipboard.
 */
package tell.hu.gcuser.ui.appInfo

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import androidx.lifecycle.AndroidViewModel
import tell.hu.gcuser.BuildConfig

class AppInfoViewModel(application: Application) : AndroidViewModel(application) {

    fun getVersionName(context: Context): String {
        val pInfo: PackageInfo? = context.packageManager?.getPackageInfo(
            context.packageName,
            0
        )
        // Returns an empty string when either the package info or its versionName is null.
        return pInfo?.versionName ?: ""
    }

    fun getBuildTime(): String {
        // For a BUILD_TIME of X this returns "( X )".
        return "( " + BuildConfig.BUILD_TIME + " )"
    }

    fun copyTextToClipboard(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("App id", text)
        // The clip is labelled "App id"; the non-null assertion throws if the clipboard service
        // lookup returned null.
        clipboard!!.setPrimaryClip(clip)
    }
}
