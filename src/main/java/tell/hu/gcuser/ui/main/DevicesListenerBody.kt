package tell.hu.gcuser.ui.main

import kotlinx.coroutines.flow.first
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.StartScreenHelper
import tell.hu.gcuser.models.GateControl

/**
 * Body of the device-list collector. Every loaded list updates deviceList. The first one, while the
 * container is still empty, also does the startup work: stored gates, gate positions, shortcuts and
 * the start screen.
 */
internal fun devicesListenerBody(activity: MainActivity): suspend (ArrayList<GateControl>) -> Unit = { devices ->
    with(activity) {
        // Before Firestore's first answer the flow holds an empty placeholder list. An empty answer
        // equals it and is not emitted again, so the placeholder waits for that answer; any other
        // list comes as a new emission, which cancels this wait.
        if (!viewModel.isGetList) viewModel.responseData.first { it is Response.Success && (it.data as List<*>).isEmpty() }
        deviceList = devices
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            viewModel.saveGateIfNeed(devices)
            setUpShortCuts()
            StartScreenHelper.setStartScreen(activity = this, resultCount = devices.size, deviceParam = devices.firstOrNull())
            // The start screen's icon recovery has just rewritten every local row on this thread, so the
            // positions go onto the rows it left rather than onto the list read before it.
            viewModel.migrateGatePositions(if (FirestoreDatabaseManager.instance.isExistAuth()) devices
                else ArrayList(GCUserRoomDatabase.getDatabase(this).gcDao().getAllGC().sortedBy { it.position }), applicationContext)
        }
    }
}
