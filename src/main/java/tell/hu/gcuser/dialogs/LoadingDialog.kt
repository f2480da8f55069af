/*
 * Creates a titleless, cancelable dialog from the loading_dialog layout on a transparent window
 * background and returns it without showing it.
 */
package tell.hu.gcuser.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.Window
import tell.hu.gcuser.R

object LoadingDialog {

    fun loadingDialog(activity: Activity, text: String = ""): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.loading_dialog)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }
}
