/*
 * Keeps no state itself; each section's open or closed state lives in its content view's tag.
 */
package tell.hu.gcuser.ui.help

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel

class HelpViewModel(application: Application): AndroidViewModel(application) {

    // Toggles a collapsible help section, tracking its state in the content view's tag
    fun showOrHideView(content: View, line: View, iv: View? = null) {
        // An untagged view counts as closed and opens on the first call; any other tag is only
        // replaced with ITEM_SHOW, leaving visibility unchanged, so the next call closes it.
        when {
            content.tag == "ITEM_SHOW" -> {
                content.visibility = View.GONE
                line.visibility = View.VISIBLE
                iv?.rotation = 90F
                content.tag = "ITEM_HIDE"
            }
            content.tag == null || content.tag == "ITEM_HIDE" -> {
                content.visibility = View.VISIBLE
                line.visibility = View.GONE
                iv?.rotation = 270F
                content.tag = "ITEM_SHOW"
            }
            else -> content.tag = "ITEM_SHOW"
        }
    }

}
