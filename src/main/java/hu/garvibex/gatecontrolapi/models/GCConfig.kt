/*
 * Turns a possibly partial JSON response into a GCConfig, copying only the keys that are present
 * and leaving the defaults for the rest. Cameras and gates are parsed by the list helpers on
 * GCDevice's companion. The response's controlMode decides how the gate list is shaped.
 */
package hu.garvibex.gatecontrolapi.models

import hu.garvibex.gatecontrolapi.enums.GCPermission
import hu.garvibex.gatecontrolapi.enums.getGCPermission
import org.json.JSONObject

data class GCConfig(
    var permission: GCPermission? = GCPermission.UNKNOWN,
    var hardwarePhoneNumber: String? = "",
    var cameras: ArrayList<GCCamera>? = null,
    var controlMode: Int? = 0,
    var gates: ArrayList<GCGate>? = null
) {
    companion object {
        /** Builds a GCConfig from the fields present in the response. */
        fun createGCConfig(response: JSONObject?): GCConfig? {
            if(response == null) return null
            // Starting from defaults means absent keys leave UNKNOWN permission, an empty phone
            // number, mode 0 and null lists.
            val config = GCConfig()
            if(response.has("permission")) {
                val permissionStr = response.getString("permission")
                config.permission = permissionStr.getGCPermission()
            }

            if(response.has("devicePhoneNumber")) {
                config.hardwarePhoneNumber = response.getString("devicePhoneNumber")
            }

            if(response.has("camera")) {
                config.cameras = GCDevice.getGCCameraList(response.getJSONArray("camera"))
            }

            if(response.has("controlMode")) {
                config.controlMode = response.getInt("controlMode")
            }

            if(response.has("outputConfig")) {
                // controlMode is read again here, so it must be present whenever outputConfig is,
                // or getInt throws. For example, mode 3 keeps only the first output, as gate 1.
                config.gates = GCDevice.getGCGateList(response.getJSONArray("outputConfig"), response.getInt("controlMode"))
            }

            return config
        }
    }
}
