/*
 * Fits a content aspect ratio inside the screen, then sizes a SurfaceView in a ConstraintLayout.
 */
package tell.hu.gcuser.utils

import android.app.Activity
import android.view.SurfaceView
import androidx.constraintlayout.widget.ConstraintLayout

class UIHelper {
    companion object {
        fun getScreenRes(res: IntArray, activity: Activity): Array<Int> {
            val display = activity.windowManager.defaultDisplay
            val screen = IntArray(2)
            screen[0] = display.width
            screen[1] = display.height

            // Keeps the tighter dimension full and scales the other; e.g. screen 1080x1920, res
            // 16x9: 67.5 < 213.3, so result is 1080x607.
            if (screen[0] * 1.0f / res[0] > screen[1] * 1.0f / res[1]) {
                val r = screen[1] * 1.0f / res[1]
                screen[0] = (r * res[0]).toInt()
            } else {
                val r = screen[0] * 1.0f / res[0]
                screen[1] = (r * res[1]).toInt()
            }
            return arrayOf(screen[0], screen[1])
        }

        fun updateSurfaceView(mSurfaceView: SurfaceView, pWidth: Int, pHeight: Int) {
            // Requires ConstraintLayout params; any other type throws ClassCastException.
            val lp = mSurfaceView.layoutParams as ConstraintLayout.LayoutParams
            lp.width = pWidth
            lp.height = pHeight
            mSurfaceView.layoutParams = lp
        }
    }
}
