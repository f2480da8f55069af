/*
 * Reloads the current gate from the local Room database by the hardware id carried in an intent,
 * then refreshes the camera and gate layouts on the main dispatcher and clears the config-download
 * flag.
 */
package tell.hu.gcuser.ui.gateControl

import android.content.Intent
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.utils.ConfigDownloadState

internal suspend fun GateFragment.reloadGateOnUserChange(it: Intent?) {
    /**
     * User changed: reload the gate from the database and refresh the layout
     */
    withContext(Dispatchers.Main) {
        try {
            val hwid = it?.getStringExtra("hwid")
            val database = GCUserRoomDatabase.getDatabase(requireContext())
            // A null intent or a missing "hwid" extra sets the shared gate to null instead of
            // keeping the previous one.
            GateFragment.gateControl = hwid?.let {
                database.gcDao().getGcByHwId(hwid)
            }
            viewModel.run {
                setLayoutVisibilities(this.hasCamera(GateFragment.gateControl), this.hasGate(GateFragment.gateControl))
                setGatesAndCameras(GateFragment.gateControl)
            }
        } catch (ex: Exception) {
            Log.e("downloadConfig_UChange", "error: ${ex.message}")
            Log.e("downloadConfig_x", "END")
            // The flag is cleared here and again after the catch, so a failed reload still ends
            // the download state.
            ConfigDownloadState.isRunConfigDownload = false
        }
        Log.e("downloadConfig_x", "END")
        ConfigDownloadState.isRunConfigDownload = false
    }
}
