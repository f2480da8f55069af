/*
 * Shows a dialog asking the user to approve a named permission. OK opens this app's details page
 * in system settings, and Cancel only dismisses the dialog. goToAppSettings is reached only from
 * that positive button.
 */
package tell.hu.gcuser.helpers

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionHelper {

    fun goToGrantPermission(context: Context, permissionType: String) {
        AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle("Permission")
                .setMessage("You need to approve the $permissionType permission for be able to use this feature")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    goToAppSettings(context)
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    private fun goToAppSettings(context: Context) {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI tells the settings screen which app's details to open.
            data = Uri.fromParts("package", context.packageName, null)
            // NEW_TASK lets the settings screen start even when the given context is not an
            // activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
