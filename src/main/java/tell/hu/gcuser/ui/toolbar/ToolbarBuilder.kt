/*
 * Finds the views inside an ActionBar's custom layout and keeps them in one shared builder, so
 * later calls can lay them out again. getToolbarView must run first: it finds and stores the title
 * text, settings icon and description views. setConstraintLayoutParamsToToolbarTextView then uses
 * those stored views. Every caller goes through getInstance and gets the same builder, so the last
 * toolbar read is the one later calls change.
 */
package tell.hu.gcuser.ui.toolbar

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import tell.hu.gcuser.R
import tell.hu.gcuser.extensions.toDp

class ToolbarBuilder private constructor() {
    var toolbarTextView: AppCompatTextView? = null
        private set
    var toolbarIconView: ImageView? = null
        private set
    var gateItemDescTextView: AppCompatTextView? = null
        private set

    /**
     * Returns null and clears the stored title and icon views when there is no ActionBar or it has
     * no custom view. The default 7 replaces only the title's left padding, after conversion by
     * toDp. Passing 0 keeps the padding as it is.
     */
    fun getToolbarView(supportedToolbar: ActionBar?, updatePaddingValue: Int = 7, isSettingsVisible: Boolean = false): View? {
        val toolbarView = supportedToolbar?.customView
        toolbarTextView = toolbarView?.findViewById(R.id.toolbarText)
        toolbarIconView = toolbarView?.findViewById(R.id.gateIconIV)

        if(updatePaddingValue != 0 && supportedToolbar != null){
            toolbarTextView?.let {
                it.setPadding(updatePaddingValue.toDp(supportedToolbar.customView.context), it.paddingTop, it.paddingRight, it.paddingBottom)
            }
        }

        if(isSettingsVisible)
            toolbarIconView?.visibility = View.VISIBLE
        else
            toolbarIconView?.visibility = View.GONE

        // The description view is looked up again on every call, so it always comes from the
        // toolbar that was just read.
        gateItemDescTextView = toolbarView?.findViewById(R.id.gateItemDesc)
        return toolbarView
    }

    fun setConstraintLayoutParamsToToolbarTextView(isNeedBottomToBottom: Boolean){
        // Returns without doing anything if getToolbarView has not found a title view yet. The
        // cast expects the title to sit directly inside a ConstraintLayout.
        val params = (toolbarTextView ?: return).layoutParams as ConstraintLayout.LayoutParams
        params.endToEnd = 0
        params.startToStart = 0
        params.topToTop = 0
        Log.i("description", "isNeedBottomToBottom:  $isNeedBottomToBottom")
        // In ConstraintLayout, 0 means the parent and -1 means unset. With true, the title is tied
        // to the parent on all four sides and is centred vertically. With false, the bottom
        // constraint is removed so the title stays at the top.
        if(isNeedBottomToBottom)
            params.bottomToBottom = 0
        else
            params.bottomToBottom = -1

        toolbarTextView!!.requestLayout()
        // The description is shown only when the title is pinned to the top, so the two views
        // never overlap.
        gateItemDescTextView?.visibility = if(isNeedBottomToBottom) View.GONE else View.VISIBLE
    }

    companion object{
        @SuppressLint("StaticFieldLeak")
        @Volatile private var instance : ToolbarBuilder? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the builder exists. The
         * second check inside synchronized means only one builder is ever made.
         */
        fun getInstance(): ToolbarBuilder {
            return instance?: synchronized(this){
                instance ?: ToolbarBuilder().also { newInstance ->
                    instance = newInstance
                }
            }
        }
    }

}
