package tell.hu.gcuser.ui.main

import android.content.Intent
import androidx.core.view.GravityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment

/**
 * Each back press runs only the first matching branch, so an open drawer closes before any dialog
 * or fragment change is considered.
 */
internal fun MainActivity.handleExitFromApp() {
    // if the first device is online, then true
    val isOnline: Boolean? = if (deviceList.size > 0) deviceList[0].isActive else false

    // handle navigation drawer
    if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }
    // handle exit dialog
    else if (isShowExitDialog()) {
        showExitDialog()
    }
    // handle back from fragment without provide exit
    else if (isBackPreviousFragment()) {
        supportFragmentManager.popBackStack()
    }
    // handle opening HomeScreen
    else if (isOpenHomeSreenFragment(isOnline)) {
        swapFragment(HomeScreenFragment.getInstance(), null)
    }
    // camera view -> stop
    else if (MainActivity.currentFragment is GateFragment) {
        // stop camera surface
        val b = Intent()
        b.action = "ON/OFF_CAMERA" // action name
        b.putExtra("isStart", false)  // action parameters
        // On the gate screen, back only asks the camera to stop and changes no fragment.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(b)
    }
    // open the home screen if it has not been opened yet, otherwise the addNew screen
    else if (isOpenHomeScreenIfItHasNotBeenOpenedYet()) {
        swapFragment(HomeScreenFragment.getInstance(), null)
    } else {
        swapFragment(AddNewFragment.getInstance(), null)
    }
}
