package tell.hu.gcuser.helpers

import android.app.Activity

object DisplayMetricsHelper {
    /** Width of the activity's display in pixels. */
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels
}
