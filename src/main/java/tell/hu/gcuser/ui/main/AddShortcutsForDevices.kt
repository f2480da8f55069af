package tell.hu.gcuser.ui.main

import android.content.pm.ShortcutManager
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.N_MR1)
internal fun MainActivity.addShortcutsForDevices() {
    val shortcutManager = getSystemService(ShortcutManager::class.java)
    for (device in deviceList) {
        if (device.isShowShortCuts == 0) {
            viewModel.removeShortcuts(applicationContext)
        } else {
            // A device with null gates or cameras skips only that list; its shortcut update
            // and later devices still proceed.
            val gateList = device.gates
            if (gateList != null) viewModel.addGatesToShortcutList(device, gateList, this, applicationContext)
            val cameraList = device.cameras
            if (cameraList != null) viewModel.addCamerasToShortcutList(device, cameraList, this, applicationContext)
        }
        shortcutManager!!.dynamicShortcuts = viewModel.shorcutInfolist.value

    }
}
