/*
 * Applies a gate control delivered to the edit screen: it chooses which object becomes the
 * fragment's currentGateControl, then fills the name and description fields, the icon and the
 * toolbar from it. A null input or an empty hardware id leaves the screen unchanged.
 */
package tell.hu.gcuser.ui.gateControlEdit

import android.util.Log
import tell.hu.gcuser.R
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans

fun deviceListener(gcEditFragment: GCEditFragment, gateControl: GateControl?) {
    Log.i(LogConstans.refCallsLogBOfProcessOpt, "fbGate.collectLatest >> ${GCEditFragment.javaClass.canonicalName}")

    gateControl?.let { gateControl ->
        if (!gateControl.hardwareId.isNullOrEmpty()) {
            // An existing user, or an object that differs from the current one, takes the incoming
            // value; when isExistUser() is false and an equal object arrives again, the copy
            // loaded from the database by its hardware id is used instead.
            if (gcEditFragment.viewModel.isExistUser() || gateControl != gcEditFragment.currentGateControl) {
                gcEditFragment.currentGateControl = gateControl
            } else {
                // currentGateControl is non-null here because it compared equal to the non-null
                // incoming gateControl.
                gcEditFragment.currentGateControl = gcEditFragment.viewModel.getDeviceFromDb(gcEditFragment.currentGateControl!!.hardwareId!!)
            }

            gcEditFragment.currentGateControl!!.let { currentGateControl ->
                gcEditFragment.binding.nameEditText.setText(currentGateControl.name)
                gcEditFragment.binding.descEditText.setText(currentGateControl.description)

                if (currentGateControl.icon != null) {
                    gcEditFragment.setIconToImageView(gcEditFragment.currentGateControl!!)
                } else {
                    gcEditFragment.binding.currentIcon.setImageResource(R.drawable.icon01)
                }

                // This call receives the incoming object, not currentGateControl, which may have
                // been loaded from the database above.
                gcEditFragment.setViewAccordingToDownloadedGC(gateControl)
            }

            gcEditFragment.toolbarUI(gcEditFragment.currentGateControl?.icon)
        }
    }
}
