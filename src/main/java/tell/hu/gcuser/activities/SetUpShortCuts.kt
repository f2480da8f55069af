/*
 * Publishes launcher shortcuts for the stored controllers whose isShowShortCuts flag is not 0.
 * Each gate becomes a shortcut that opens ShortcutHelperActivity with the controller's hardwareId
 * and the gate's index, and each camera becomes one that opens IpCameraViewActivity with the
 * camera link. Entries build up in the activity's list, which is handed to ShortcutManager after
 * each controller.
 */
package tell.hu.gcuser.activities

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.Messages

suspend fun MainActivity.setUpShortCuts()
{
    // Everything inside, including the database read, runs on the main dispatcher, whatever
    // context the caller suspends from.
    withContext(Dispatchers.Main) {
        val db = GCUserRoomDatabase.getDatabase(applicationContext)
        val gcList = db.gcDao().getAllGC()
        val shortcutManager = getSystemService(ShortcutManager::class.java)
        gcList.forEach { gc ->
            if (gc.isShowShortCuts == 0) {
                // A controller with the flag at 0 adds no entries, and the dynamicShortcuts
                // assignment below still runs for it with whatever the list already holds.
                removeShortcuts()
            } else {
                // A controller without a gate or camera list skips only that list
                val gates = gc.gates.orEmpty()
                gates.forEach {
                    val gateShortcut = Intent(this@setUpShortCuts, ShortcutHelperActivity::class.java)
                    // The helper activity receives the controller's hardwareId and the gate's own
                    // index field, not the gate's position in the list.
                    gateShortcut.putExtra("hwId", gc.hardwareId)
                    gateShortcut.putExtra("index", it.index)
                    gateShortcut.action = "LOCATION_SHORTCUT"
                    // The id is the name plus the list position, so a gate named Front at position
                    // 0 gets the id Front:0.
                    this@setUpShortCuts.list.add(ShortcutInfo.Builder(applicationContext, "" + it.name + ":" + gates.indexOf(it))
                        .setShortLabel(it.name)
                        .setIcon(Icon.createWithResource(applicationContext, R.drawable.gate))
                        .setIntent(gateShortcut)
                        .build())
                }
                val cameras = gc.cameras.orEmpty()
                cameras.forEach {
                    Log.e("cameras shortcut->", it.name)
                    val cameraShortcut = Intent(this@setUpShortCuts, IpCameraViewActivity::class.java)
                    cameraShortcut.putExtra("extra-boolean-select-item-to-play", true)
                    cameraShortcut.putExtra(Messages.PASS_URL_TO_CAMERA_SURFACE.name, it.link)
                    cameraShortcut.action = "LOCATION_SHORTCUT"
                    this@setUpShortCuts.list.add(ShortcutInfo.Builder(applicationContext, "" + it.name + ":" + cameras.indexOf(it))
                        .setShortLabel(it.name)
                        .setIcon(Icon.createWithResource(applicationContext, R.drawable.camera))
                        .setIntent(cameraShortcut)
                        .build())
                }
            }
            // This runs once per controller and replaces the manager's set with the whole list
            // each time; the list is not cleared here. The !! throws if the system service is
            // null.
            shortcutManager!!.dynamicShortcuts = this@setUpShortCuts.list
        }
    }

}
