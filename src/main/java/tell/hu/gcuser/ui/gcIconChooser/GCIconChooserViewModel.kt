/*
 * Builds the chooser's list of drawable ids by looking each one up by name at runtime.
 */
package tell.hu.gcuser.ui.gcIconChooser

import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel

class GCIconChooserViewModel(
    application: Application
) : AndroidViewModel(application) {

    // collects the drawable ids of icon00 .. icon43
    fun getIconArray(activity: AppCompatActivity): ArrayList<Int> {
        val tempArray = ArrayList<Int>()

        // The range gives 44 names, and the zero-padded format turns i = 5 into "icon05".
        for (i in 0..43) {
            val iString = kotlin.String.format("%02d", i)
            Log.e("names", "icon" + iString)
            val resId = activity.resources.getIdentifier(
                "icon" + kotlin.String.format("%02d", i),
                "drawable",
                activity.packageName
            )
            // getIdentifier returns 0 for a missing name, and that 0 is added too, so the list
            // always holds 44 entries.
            tempArray.add(resId)
        }
        return tempArray
    }
}
