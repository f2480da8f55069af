/*
 * Builds a titleless, cancelable dialog from the camera_loading_dialog layout and moves it by
 * fractions of the display size, so it sits over the left or the right part of the screen. The
 * dialog is returned without being shown, so the caller must show it.
 */
package tell.hu.gcuser.dialogs

import android.app.Activity
import android.app.Dialog
import android.util.DisplayMetrics
import android.view.Window
import tell.hu.gcuser.R
import tell.hu.gcuser.utils.DialogUtils

object CameraLoadingDialog {

    fun loadingDialog(activity: Activity, position: Int): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.camera_loading_dialog)

        val mainDisplayMetrics = DisplayMetrics() // instance of DisplayMetrics
        activity.windowManager
            .defaultDisplay // info about the display
            .getMetrics(mainDisplayMetrics) // get the metrics

        // These are the full pixel dimensions of the display, not the activity's window size.
        val width = mainDisplayMetrics.widthPixels
        val height = mainDisplayMetrics.heightPixels

        // position 0 places the dialog on the left side, 1 on the right side
        when(position){
            // For a 1080x1920 display, this gives a left margin of 151 (1080 × 0.14) and a top
            // margin of 633 (1920 × 0.33, truncated by toInt).
            0 -> with(DialogUtils) {
                dialog.setMargins(activity.applicationContext,
                    (width * 0.14f).toInt(),
                    (height * 0.33f).toInt(),
                    0,
                    0)
            }

            // This uses the same top offset but a left margin of 0.63 of the width, e.g. 680 on a
            // 1080-pixel display. Any other position matches neither branch, so no margins are
            // set.
            1 -> with(DialogUtils) {
                dialog.setMargins(activity.applicationContext,
                    (width * 0.63f).toInt(),
                    (height * 0.33f).toInt(),
                    0,
                    0)
            }
        }


        // The transparent window background means only the layout's own content is drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }
}
