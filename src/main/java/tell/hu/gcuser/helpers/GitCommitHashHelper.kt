/*
 * Reads the app's versionName from the package manager, falling back to "0". The commit hash is
 * the third dot-separated part of that name, minus its first character.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import android.content.pm.PackageManager

class GitCommitHashHelper {

    companion object{
        fun getVersionInfo(context: Context):String{
            var info = "0"
            try {
                info = context.packageManager
                    .getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return info
        }

        fun getGitCommitHash(context:Context?):String{
            return getVersionInfo(context!!).split("\\.".toRegex()).toTypedArray()[2].substring(1)
        }
    }
}
