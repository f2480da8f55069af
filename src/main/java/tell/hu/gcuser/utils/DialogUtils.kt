package tell.hu.gcuser.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity

object DialogUtils {
    /**
     * Places the dialog's window at left/top pixels from the screen's top left corner. A nonzero
     * right or bottom also narrows or shortens it to keep that far from the other edge.
     */
    fun Dialog.setMargins(context: Context, left: Int, top: Int, right: Int, bottom: Int) {
        val window = window ?: return
        val metrics = context.resources.displayMetrics
        window.attributes = window.attributes.apply {
            gravity = Gravity.TOP or Gravity.START
            x = left
            y = top
            if (right > 0) width = metrics.widthPixels - left - right
            if (bottom > 0) height = metrics.heightPixels - top - bottom
        }
    }
}
