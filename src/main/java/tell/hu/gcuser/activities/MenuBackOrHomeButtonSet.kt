/*
 * Decides what MainActivity's back/home toolbar button does. From a menu fragment with more than
 * one back stack entry it pops the stack. On the gate screen it either asks the camera to stop or
 * pops. Otherwise it opens the navigation drawer. It runs on Dispatchers.Main because it touches
 * fragments and views.
 */
package tell.hu.gcuser.activities

import android.content.Intent
import android.util.Log
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.ui.gateControl.GateFragment

suspend fun MainActivity.menuBackOrHomeButtonSet() = withContext(Dispatchers.Main) {
    val db = GCUserRoomDatabase.getDatabase(applicationContext)
    val dao = db.gcDao()

    dao.getAllGC().size

    // Popping only when more than one entry exists always leaves a fragment on the back stack.
    if (MainActivity.currentFragment != null && supportFragmentManager.backStackEntryCount > 1 && isMenuFragment(MainActivity.currentFragment!!)) {
        Log.e("onOptionsItemSelected", "back count: $deviceCount")
        supportFragmentManager.popBackStack()
    } else if (MainActivity.currentFragment is GateFragment) {
        //stop stream
        Log.e("stopMediaPlayerInstance", "GateFragment.getInstance().isActiveFragment: ${GateFragment.getInstance().isActiveFragment()}")

        // While the gate fragment is active, a press only broadcasts "ON/OFF_CAMERA" with isStart
        // false and does not navigate. The pop happens only once it is inactive.
        if (GateFragment.getInstance().isActiveFragment()) {
            // stop video

            val intent = Intent().apply {
                action =  "ON/OFF_CAMERA"
                putExtra("isStart", false)
            }

            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        } else {
            supportFragmentManager.popBackStack()
        }

    } else {
        Log.e("onOptionsItemSelected", "drawer count: $deviceCount")

        // Any other screen, including a menu fragment with a single back stack entry, opens the
        // drawer from the start edge instead.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START)
    }
}
