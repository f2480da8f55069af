/*
 * Returns the app's version name and basic device fields as strings, with the field chosen by an
 * AppInfoParams value.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import tell.hu.gcuser.enums.AppInfoParams
import java.lang.reflect.Modifier

object PhoneInfo {

    fun getAppVersion(context: Context): String {
        var result = ""
        try {
            // An unknown package or a null versionName leaves the empty string. The exception is
            // only printed.
            result = context.packageManager
                    .getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return result
    }

    fun getDeviceInfo(wichInfo: AppInfoParams): String {
        return when (wichInfo) {
            AppInfoParams.MODEL -> Build.MODEL
            AppInfoParams.MANUFACTURE -> Build.MANUFACTURER
            AppInfoParams.BRAND -> Build.BRAND
            // Formats the release plus the name of the VERSION_CODES field whose value is SDK_INT.
            AppInfoParams.ANDROID_VERSION -> {
                val fields = Build.VERSION_CODES::class.java.fields
                // Only static fields are compared, and the first match in reflection order wins.
                // If none equals SDK_INT, the bare number is shown in the parentheses instead.
                val codeName = fields.firstOrNull { Modifier.isStatic(it.modifiers) && it.getInt(null) == Build.VERSION.SDK_INT }?.name
                        ?: Build.VERSION.SDK_INT.toString()
                "${Build.VERSION.RELEASE} ($codeName)"
            }
            AppInfoParams.SDK_INT -> Build.VERSION.SDK_INT.toString()
        }
    }
}
