package tell.hu.gcuser.views

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView as tall as all of its rows, so a scrolling parent scrolls the whole grid.
 */
class ExpandableHeightGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.gridViewStyle
) : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest height the measure spec can carry, so every row is measured.
        val expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
