/*
 * Builds a non-cancelable voice-recognition status dialog whose message and icon are chosen from a
 * state string (START, SUCCESS or FAILED). One listener, held by the object, is shared by every
 * dialog it builds. Tapping exit notifies that listener, if one is set, and then dismisses the
 * dialog. createCorrespondingDialog can be called again on an open dialog to switch it to another
 * state.
 */
package tell.hu.gcuser.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import tell.hu.gcuser.R

object VoiceActionDialog{

    interface OnstopListen {
        fun onStopListen()
    }

    /**
     * Because the holder is an object, this is a single shared slot, and each setListener call
     * replaces the previous listener.
     */
    var listen : OnstopListen? = null

    fun setListener(listener : OnstopListen){
        listen = listener
    }

    fun voiceActionDialog(activity: Activity, state: String): Dialog {

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not close it, so the exit view's handler is what
        // dismisses it here.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.voice_dialog)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        createCorrespondingDialog(dialog, state)

        return dialog
    }

    fun createCorrespondingDialog(dialog: Dialog, state: String) {
        dialog.findViewById<TextView>(R.id.voiceActionDialogSecondaryTextOne)
            .setText(dialog.context.getText(getCorrectText(state)))
        dialog.findViewById<ImageView>(R.id.voiceActionDialogImageView)
            .setImageResource(getCorrectImage(state))
        dialog.findViewById<TextView>(R.id.voiceActionDialogExit).setOnClickListener {
            listen?.onStopListen()
            dialog.dismiss()
        }
    }

    const val START = "START"
    const val SUCCESS = "SUCCESS"
    const val FAILED = "FAILED"

    /**
     * Any unrecognized status falls back to the START question text.
     */
    @StringRes
    private fun getCorrectText(status: String): Int {
        return when (status) {
            SUCCESS -> R.string.sr_command_accepted
            FAILED -> R.string.sr_unable_to_recognize
            START -> R.string.sr_multiple_gate_in_gc_question
            else -> R.string.sr_multiple_gate_in_gc_question
        }
    }

    /**
     * Unrecognized statuses get the failed icon here, while the text for them falls back to the
     * START question.
     */
    @DrawableRes
    private fun getCorrectImage(status: String): Int {
        return when (status) {
            SUCCESS -> R.drawable.succes_listening_icon
            FAILED -> R.drawable.failed_listening_icon
            START -> R.drawable.active_listening_icon
            else -> R.drawable.failed_listening_icon
        }
    }
}
