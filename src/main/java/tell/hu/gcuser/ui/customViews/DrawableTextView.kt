package tell.hu.gcuser.ui.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose left compound drawable acts as a button (a back arrow on a screen header).
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface DrawableLeftClickListener {
        fun onDrawableLeftClickListener(view: View?)
    }

    private var drawableLeftClickListener: DrawableLeftClickListener? = null

    fun setDrawableLeftClickListener(listener: DrawableLeftClickListener?) {
        drawableLeftClickListener = listener
    }

    // A tap that ends on the left drawable (its width plus the padding before it) goes to the
    // listener; any other touch is handled as usual.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val left = compoundDrawables[0]
        if (left != null && drawableLeftClickListener != null && event.x <= paddingLeft + left.bounds.width()) {
            if (event.action == MotionEvent.ACTION_UP) {
                drawableLeftClickListener?.onDrawableLeftClickListener(this)
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
