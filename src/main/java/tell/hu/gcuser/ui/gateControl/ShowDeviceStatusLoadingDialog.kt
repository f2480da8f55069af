/*
 * Sets the shared loading dialog's secondary text to the gate-status message, but shows the dialog
 * only while the fragment is marked active.
 */
package tell.hu.gcuser.ui.gateControl

import android.util.Log
import android.widget.TextView
import tell.hu.gcuser.R

internal suspend fun GateFragment.showDeviceStatusLoadingDialog() {
    GateFragment.loadingDialog.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)?.text = getString(R.string.loading_gate_status)
    if (isActiveFragment) {
        GateFragment.loadingDialog.show()
        Log.i("loadingDialog", "loadingDialog.show()")
    }
}
