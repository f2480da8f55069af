/*
 * Deletes a gate control device, then its app ID on the server: after initialising GCApiServices
 * it moves to the main thread and lets GateControlService remove the record.
 */
package tell.hu.gcuser.services

import android.content.Context
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tell.hu.gcuser.models.GateControl

class DeleteDeviceService(
    val context: Context,
    val gateControl: GateControl,
    val credential: GCAuthenticationCredentials
) {

    internal fun deleteDevice(callback: (Int, String?) -> Unit) {

        GCApiServices.init(context, true)
        GlobalScope.launch {
            withContext(Dispatchers.Main) { // Changes to Main immediately

                // The caller receives the remaining device count and the sole remaining hardware
                // ID before deleteAppID runs.
                GateControlService(context = context).deleteGateControl(gateControl) { deletedNumbers, newFirstHWID ->
                    callback(deletedNumbers, newFirstHWID)

                    // Called with the stored credentials once the local result has been reported;
                    // its response is ignored.
                    GCApiServices.deleteAppID(credential) {
                        // do nothing.
                    }
                }
            }
        }
    }
}
