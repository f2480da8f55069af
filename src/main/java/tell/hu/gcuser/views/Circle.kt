/*
 * Draws a thick red anti-aliased arc inside a fixed square, with the sweep taken from the public
 * angle field.
 */
package tell.hu.gcuser.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class Circle(context: Context, attrs: AttributeSet) : View(context, attrs)  {

    private val paint: Paint = Paint()
    private val rect: RectF

    /**
     * Sweep in degrees, measured clockwise from the start point; setting it does not redraw, so
     * invalidate() is needed to show a new value.
     */
    var angle: Float = 120.0f

    companion object {
        /**
         * Canvas angles run clockwise from three o'clock, so 90 starts the arc at the bottom.
         */
        private const val START_ANGLE_POINT = 90f
    }

    init {
        paint.isAntiAlias  = true
        paint.style        = Paint.Style.STROKE
        paint.strokeWidth  = 40f
        paint.color        = Color.RED

        val left           = 40f
        val top            = 40f
        // The oval spans 40 to 240 pixels on both axes, no matter what size the view is.
        val right          = left + 200
        val bottom         = top  + 200
        rect               = RectF(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc (rect, START_ANGLE_POINT, angle, false, paint)
    }
}
