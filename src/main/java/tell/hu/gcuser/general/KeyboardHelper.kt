/*
 * Dismisses the soft keyboard across a whole view tree by recursing into every child and hooking
 * each child's touches.
 */
package tell.hu.gcuser.general

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardHelper {
    /**
     * Hides the keyboard now and whenever a view of the tree other than a text field is touched.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun hideKeyboard(activity: Activity, view: View) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        hideSoftInput(activity, view)
        if (view !is EditText) {
            // The listener returns false, so the touch still reaches the view's own handling after
            // the keyboard is hidden. Text fields are skipped so that tapping them can still raise
            // the keyboard.
            view.setOnTouchListener { v, _ ->
                hideSoftInput(activity, v)
                false
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                hideKeyboard(activity, view.getChildAt(i))
            }
        }
    }

    private fun hideSoftInput(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The focused view's window token is preferred; with nothing focused, the given view's
        // token is used.
        imm.hideSoftInputFromWindow((activity.currentFocus ?: view).windowToken, 0)
    }
}
