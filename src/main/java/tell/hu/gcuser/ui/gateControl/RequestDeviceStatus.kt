/*
 * Starts the fragment's timer and refresh indicator, builds a credential for the shared gate, and
 * requests only its limit-switch status.
 */
package tell.hu.gcuser.ui.gateControl

import hu.garvibex.gatecontrolapi.enums.GCStatusKey

/**
 * Requests the limit switch status of the current gate
 */
private suspend fun GateFragment.requestDeviceStatus(isRunFromOnStart:Boolean){
    timer.start()
    binding.gateRefreshLayout.isRefreshing = true

    viewModel.createCredential(GateFragment.gateControl, requireContext()).apply {
        val statusKeys = ArrayList<GCStatusKey>()
        statusKeys.add(GCStatusKey.LIMIT_SWITCH)

        getStatus(this, statusKeys, isRunFromOnStart)
    }
}
