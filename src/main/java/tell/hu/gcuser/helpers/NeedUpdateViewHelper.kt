/*
 * Marks the app as needing an update by writing NEED_UPDATE_APP as true into the private TCC_PREFS
 * preferences, saved asynchronously through apply.
 */
package tell.hu.gcuser.helpers

import android.content.Context

object NeedUpdateViewHelper {

    fun needUpdate(context: Context) {
        val sharedPref = context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)

        with(sharedPref.edit()) {
            putBoolean("NEED_UPDATE_APP", true)
            apply()
        }
    }
}
