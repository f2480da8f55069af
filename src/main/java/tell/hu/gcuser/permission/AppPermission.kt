/*
 * Requests Android runtime permissions from an Activity. askPermission builds a list of camera and
 * phone-state permissions, adds notification posting on Android 13 and later, and passes it to
 * isPermissionRequestRequired. That method asks the system only for the permissions not yet
 * granted. When a request was issued, a long toast with the no_all_permission string is shown.
 */
package tell.hu.gcuser.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import tell.hu.gcuser.R

internal object AppPermission {

    /**
     * Call this function only within an Activity class.
     */
    fun askPermission(activity: Activity) {
        // Below Android 6 (API M) nothing is requested and no toast is shown.
        if (!shouldAskPermission()) {
            return
        }
        // Declared as var so the notification permission can be appended; the request code passed
        // below is always 1.
        var permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = permissions + arrayOf(
                Manifest.permission.POST_NOTIFICATIONS
            )
        }

        val alertAllPermissionGranted = isPermissionRequestRequired(activity, permissions, 1)
        if (alertAllPermissionGranted)
            Toast.makeText(
                activity,
                activity.baseContext.resources.getString(R.string.no_all_permission),
                Toast.LENGTH_LONG
            ).show()
    }


    private fun shouldAskPermission(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * Collects each entry whose checkSelfPermission is not PERMISSION_GRANTED and requests just
     * those. For example, with camera granted and phone state denied, only phone state is
     * requested and the result is true. An empty array, or one that is fully granted, returns
     * false without showing a dialog.
     */
    fun isPermissionRequestRequired(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int
    ): Boolean {
        if (permissions.isNullOrEmpty()) {
            return false
        }

        val permissionsToRequest = mutableListOf<String>()
        for (permission in permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission)
            }
        }
        if (permissionsToRequest.count() > 0) {
            activity.requestPermissions(permissionsToRequest.toTypedArray(), requestCode)
            return true
        }
        return false
    }
}
