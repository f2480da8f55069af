/*
 * Shows the confirmation dialog for a gate push message. It parses the message, finds the
 * controller by the message's simid, and takes the first camera's link. If that link is not empty,
 * the dialog has three buttons and the negative one shows the camera image; otherwise it has only
 * open and close, wired to the caller's listener.
 */
package tell.hu.gcuser.activities

import android.app.AlertDialog
import android.content.DialogInterface
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.helpers.CenteredButtonsDialog
import tell.hu.gcuser.notification.PushMessageParser

fun MainActivity.showConfirmDialogButtons(data:String,typeForPreventFraud:String,alertDialog:AlertDialog.Builder,dialogClickListener: DialogInterface.OnClickListener) {
    var db = GCUserRoomDatabase.getDatabase(applicationContext)
    val message = PushMessageParser.parseGateError(data)
    // The lookup passes the SIM id as the hardware id and runs on the calling thread.
    val gc = db.gcDao().getGcByHwId(message.simid)
    var link = ""

    // Only the first camera counts; a null or empty camera list leaves the link empty.
    gc.cameras?.let {
        if(it.size > 0)
        {
            link = gc.cameras!![0].link
        }
    }

    if(!link.isNullOrEmpty())
    {

        // This local listener shadows the parameter, so in the camera case the caller's listener
        // is not used. Each button passes typeForPreventFraud to its matching start…ByType
        // handler.
        val dialogClickListener =
            DialogInterface.OnClickListener { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        startPositiveBtnEventByType(typeForPreventFraud,data)
                    }

                    DialogInterface.BUTTON_NEGATIVE -> {
                        startNegativeBtnEventByType(typeForPreventFraud,data,link)
                    }
                    DialogInterface.BUTTON_NEUTRAL -> {
                        startNeutralBtnEventByType(typeForPreventFraud)
                    }

                }
            }


        alertDialog.setPositiveButton(getString(R.string.open_device), dialogClickListener)
        alertDialog.setNegativeButton(getString(R.string.show_camera_image), dialogClickListener)
        alertDialog.setNeutralButton(getString(R.string.dialog_close), dialogClickListener)
        val dialog =alertDialog.show()

        CenteredButtonsDialog.withCenteredButtons(dialog, true)

    }else{
        // Without a camera link there is no negative button, and clicks go to the listener passed
        // in by the caller.
        alertDialog.setPositiveButton(getString(R.string.open_device), dialogClickListener)
        alertDialog.setNeutralButton(getString(R.string.dialog_close), dialogClickListener)

        val dialog =alertDialog.show()
        CenteredButtonsDialog.withCenteredButtons(dialog, false)
    }
}
