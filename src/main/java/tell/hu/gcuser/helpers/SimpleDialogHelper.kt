package tell.hu.gcuser.helpers

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class SimpleDialogHelper {
    companion object {
        /**
         * Null listeners still leave working buttons that only dismiss the dialog. Exiting, if
         * any, is up to okListener.
         */
        fun exitDialog(context: Context, title: String, message: String,
                       okListener: DialogInterface.OnClickListener? = null,
                       cancelListener: DialogInterface.OnClickListener? = null) {

            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes,okListener)
                    .setNegativeButton(android.R.string.no, cancelListener)
                    .show()
        }
    }
}
