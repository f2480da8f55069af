/*
 * Stores an approved user's device as a new GC with user permission and an empty password. Then,
 * on the UI thread, it shows a toast and opens the gate screen for that device.
 */
package tell.hu.gcuser.activities

import android.widget.Toast
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.GCCPermission
import tell.hu.gcuser.models.GC
import tell.hu.gcuser.notification.pushmodels.AcceptedUser

internal fun MainActivity.saveGcWork(acceptedUser: AcceptedUser) {
    val db = GCUserRoomDatabase.getDatabase(applicationContext)
    val gc = GC(
        name = acceptedUser.name,
        icon = R.drawable.one,
        hardwareId = acceptedUser.simid,
        password = "",
        permission = GCCPermission.USER.name
    )
    db.gcDao().addNewGC(gc)
    runOnUiThread {
        Toast.makeText(applicationContext, "Jóváhagyás sikeres!", Toast.LENGTH_LONG).show()
        // hardwareId was set from simid, so this !! throws if simid was null.
        openGateFragment(gc.hardwareId!!)
    }
}
