/*
 * Renumbers the stored rows' position fields in getAllGC order, then sets MIGRATE_GATE_POSITIONS.
 * The database calls run on the calling thread.
 */
package tell.hu.gcuser.activities

import android.util.Log
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.managers.SharedPreferenceHelper

fun MainActivity.migrateGatePositions() {
    val dao = GCUserRoomDatabase.getDatabase(applicationContext).gcDao()
    val gcList = dao.getAllGC()

    Log.e("migrateGatePositions", gcList.size.toString())

    // With no rows the function returns before the flag is written, so it stays unset.
    if (gcList.isEmpty()) return

    for (i in gcList.indices) {
        // Positions are 1-based: three rows become 1, 2 and 3.
        gcList[i].position = i + 1

        Log.e("migrateGatePositions", gcList[i].toString())

        dao.updateGC(gcList[i])
    }

    val sharedPref = SharedPreferenceHelper.defaultPrefs(applicationContext)

    with(sharedPref.edit()) {
        putBoolean("MIGRATE_GATE_POSITIONS", true)
        apply()
    }
}
