/*
 * Starts the IP camera view screen for a result, passing the stream URL and hardware id as extras.
 */
package tell.hu.gcuser.helpers

import android.app.Activity
import android.content.Intent
import tell.hu.gcuser.activities.IpCameraViewActivity
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.ui.main.MainActivity

class ActivityHelper {

    companion object {

        fun showIpCameraViewActivity(
            activity: Activity,
            url: String,
            hardwareId: String
        ) {
            // The extra keys are the toString values of Messages entries, so the receiving side
            // must read them with those same keys.
            val intent = Intent(activity, IpCameraViewActivity::class.java).apply {
                putExtra(IpCameraViewActivity.EXTRA_BOOLEAN_SELECT_ITEM_TO_PLAY, true)
                putExtra(Messages.PASS_URL_TO_CAMERA_SURFACE.toString(), url)
                putExtra(Messages.PASS_HWID_TO_CAMERA_SURFACE.toString(), hardwareId)
                // If the camera activity is already in the task, the activities above it are
                // closed and that instance is reused instead of a new one being stacked.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            }
            // The request code identifies this result in the caller's onActivityResult.
            activity.startActivityForResult(
                intent,
                MainActivity.REQUEST_SELECT_ITEM_TO_PLAY
            )
        }
    }
}
