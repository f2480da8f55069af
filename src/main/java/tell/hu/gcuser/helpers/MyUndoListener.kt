/*
 * Forwards every click on a view to the given UndoListener's doUndo.
 */
package tell.hu.gcuser.helpers

import android.view.View
import tell.hu.gcuser.helpers.interfaces.UndoListener

class MyUndoListener(
    private val listener: UndoListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.doUndo()
    }
}
