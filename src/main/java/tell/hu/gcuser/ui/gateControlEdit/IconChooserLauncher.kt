/*
 * Sets the chosen icon on the gate control being edited, saves it through GateControlService, and
 * shows the icon in the image view and toolbar from the save callback.
 */
package tell.hu.gcuser.ui.gateControlEdit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tell.hu.gcuser.services.GateControlService

suspend fun iconChooserLauncher(
        gcEditFragment: GCEditFragment,
        iconRes: Int
) {
    withContext(Dispatchers.Main) {
        gcEditFragment.currentGateControl?.icon = iconRes

        val gcService = GateControlService(
                gcEditFragment.requireContext(),
                gcEditFragment.currentGateControl!!.hardwareId
        )

        // The views change only inside the save completion lambda, but the icon field on
        // currentGateControl was already changed before the save.
        gcService.saveGateControl(gcEditFragment.currentGateControl!!) {
            gcEditFragment.binding.currentIcon.setImageResource(iconRes)
            gcEditFragment.toolbarUI(iconRes)
        }
    }
}
