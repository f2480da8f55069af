package tell.hu.gcuser.ui.main

import tell.hu.gcuser.R
import tell.hu.gcuser.helpers.StartScreenHelper
import tell.hu.gcuser.models.GateControl

/**
 * Body of the device-list collector. Every loaded list updates deviceList and the menu. The first
 * one, while the container is still empty, also does the startup work: stored gates, gate
 * positions, shortcuts and the start screen.
 */
internal fun devicesListenerBody(activity: MainActivity): suspend (ArrayList<GateControl>) -> Unit = { devices ->
    with(activity) {
        // Before the first answer the flow holds an empty placeholder list.
        if (viewModel.isGetList) {
            deviceList = devices
            menu?.findItem(R.id.menu1)?.isVisible = devices.isNotEmpty()
            if (supportFragmentManager.findFragmentById(R.id.container) == null) {
                viewModel.saveGateIfNeed(devices)
                viewModel.migrateGatePositions(devices, applicationContext)
                setUpShortCuts()
                StartScreenHelper.setStartScreen(activity = this, resultCount = devices.size, deviceParam = devices.firstOrNull())
            }
        }
    }
}
