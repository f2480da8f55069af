package tell.hu.gcuser.ui.gateControl

import android.util.Log
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.permission.AppPermission
import tell.hu.gcuser.utils.ConfigDownloadState
import tell.hu.gcuser.utils.constans.LogConstans

/**
 * Handles a device collected by the device listener
 */
internal suspend fun GateFragment.handleDeviceControl(it: GateControl) {
    // Devices without a hardware id are ignored entirely, including the permission request.
    if (!it.hardwareId.isNullOrEmpty()) {
        Log.i(
            LogConstans.refCallsLogBOfProcessOpt,
            "fbGate.collectLatest >> " + GateFragment.Companion.javaClass.canonicalName
        )
        //Admin login is not success and the device is the current one: reload it from the database
        if (!viewModel.isExistUser() && it == GateFragment.gateControl) {
            GateFragment.gateControl = viewModel.getDeviceFromDb(GateFragment.gateControl!!.hardwareId!!)
        } else {
            GateFragment.gateControl = it
        }

        setProccessAccordingToNetworkSate()

        // Only after a config download: close the loading dialog, clear the flag and rebuild the
        // view once.
        if (ConfigDownloadState.isRunConfigDownload) {
            Log.i("loadingDialog ", "dismiss()_2")
            GateFragment.loadingDialog.dismiss()
            ConfigDownloadState.isRunConfigDownload = false
            setView()
        }
        AppPermission.askPermission(requireActivity())
    }
}
