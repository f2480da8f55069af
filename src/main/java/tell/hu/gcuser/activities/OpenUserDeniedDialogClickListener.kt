/*
 * A click listener whose only action is to dismiss the dialog it was built with.
 */
package tell.hu.gcuser.activities

import android.app.Dialog
import android.view.View

internal class OpenUserDeniedDialogClickListener(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
