/*
 * Moves confirmation-dialog work from any coroutine onto the Android main thread, passing the
 * caller's builder and listener holders through so both sides read and write the same mutable
 * references.
 */
package tell.hu.gcuser.activities

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Switches to the main dispatcher to show the confirmation dialog.
internal suspend fun showConfirmDialogTask(
    activity: MainActivity, data: String, alertDialog: Ref.ObjectRef<AlertDialog.Builder?>,
    dialogClickListener: Ref.ObjectRef<DialogInterface.OnClickListener?>, type: String
): Unit = withContext(
    Dispatchers.Main
) {
    // The calling coroutine stays suspended until this call returns on the main thread.
    showConfirmDialogOnMain(activity, data, alertDialog, dialogClickListener, type)
}
