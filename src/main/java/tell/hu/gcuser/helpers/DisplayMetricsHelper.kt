package tell.hu.gcuser.helpers

import android.app.Activity

object DisplayMetricsHelper {

    /**
     * Screen width in dp; callers turn shares of it back into pixels with toPX().
     */
    fun getScreenWidth(activity: Activity): Int {
        val metrics = activity.resources.displayMetrics
        return (metrics.widthPixels / metrics.density).toInt()
    }
}
