/*
 * Watches the stored camera certifications and, on the fragment's first run, removes the entry for
 * the gate control being edited. The fragment's isFirstRun flag makes the removal happen once, and
 * the shared cameraAuthCerJob on GCEditFragment is cancelled on each matching emission.
 */
package tell.hu.gcuser.ui.gateControlEdit

import android.util.Log
import tell.hu.gcuser.extensions.isNullDeviceOrHwId
import tell.hu.gcuser.localdata.CameraLinkCertificationDataStore

suspend fun deleteCameraAuthCertificationFromDataStore(
        cameraLinkCertificationDataStore: CameraLinkCertificationDataStore,
        gcEditFragment: GCEditFragment
) {
    // collect suspends for as long as the flow keeps emitting; emissions that are null or empty,
    // and gate controls flagged by isNullDeviceOrHwId, pass through without changing the store.
    cameraLinkCertificationDataStore.cameraCertifications
            .collect { cameraCertification ->
                if (!cameraCertification.isNullOrEmpty()) {
                    if (!gcEditFragment.currentGateControl.isNullDeviceOrHwId()) {
                        GCEditFragment.cameraAuthCerJob.cancel()
                        // isFirstRun is cleared before the removal call, so any later emission
                        // skips the removal.
                        if (gcEditFragment.isFirstRun) {
                            Log.i("datastore1", "isFirstRun is true in cameraAuthCerJob")
                            gcEditFragment.isFirstRun = false
                            cameraLinkCertificationDataStore.removeCameraCertificationByGateControl(
                                    cameraCertification,
                                    gcEditFragment.currentGateControl!!.hardwareId!!,
                            )
                        }
                    }
                }
            }
}
