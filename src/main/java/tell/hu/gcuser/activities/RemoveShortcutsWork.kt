/*
 * Reads every stored device and builds a "name:index" shortcut id for each of its gates and
 * cameras. It then disables those ids and clears all dynamic shortcuts through the system
 * ShortcutManager.
 */
package tell.hu.gcuser.activities

import android.content.pm.ShortcutManager
import tell.hu.gcuser.database.GCUserRoomDatabase

internal fun MainActivity.removeShortcutsWork() {
    val db = GCUserRoomDatabase.getDatabase(applicationContext)
    val allDevices = db.gcDao().getAllGC()
    val shortcutIds = mutableListOf<String>()
    val shortcutManager: ShortcutManager? =
        getSystemService(ShortcutManager::class.java)
    for (gc in allDevices) {
        // A device without gates or cameras contributes no ids for the missing list
        val gates = gc.gates.orEmpty()
        for (gate in gates) {
            // A gate named Front at position 0 yields the id Front:0.
            shortcutIds.add("${gate.name}:${gates.indexOf(gate)}")
        }
        val cameras = gc.cameras.orEmpty()
        for (camera in cameras) {
            shortcutIds.add("${camera.name}:${cameras.indexOf(camera)}")
        }
        // These calls run once per device, so each call carries the ids gathered from all devices
        // so far.
        shortcutManager?.disableShortcuts(shortcutIds.toList())
        shortcutManager?.removeAllDynamicShortcuts()
    }
}
