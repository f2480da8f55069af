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
            // A device with null gates or cameras returns at once, skipping its shortcut update
            // and all later devices.
            val gateList = device.gates ?: return
            viewModel.addGatesToShortcutList(device, gateList, this, applicationContext)
            val cameraList = device.cameras ?: return
            viewModel.addCamerasToShortcutList(device, cameraList, this, applicationContext)
        }
        shortcutManager!!.dynamicShortcuts = viewModel.shorcutInfolist.value

    }
}
