/*
 * Turns the server reply to a request-based device registration into a GCDevice together with its
 * response header, or into a list of errors. The three-slot callback receives either (device,
 * header, null) or (null, null, errors). Validation and device creation both use the hardware id
 * from the credentials given at construction.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDevice
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCResponseHeader
import hu.garvibex.gatecontrolapi.util.LogUtils

import java.util.ArrayList

import org.json.JSONObject

/**
 * Internal None User Facing.
 */
internal class DeviceRegistrationWithRequestResponseHandler(private val gcAuthenticationCredentials: GCAuthenticationCredentials,
                                                            private val completionHandler: (gcDevice: GCDevice?, gcHeader: GCResponseHeader?, errors: ArrayList<GCError>?) -> Unit) : (JSONObject?, JSONObject?) -> Unit {
    override fun invoke(response: JSONObject?, rawResponse: JSONObject?) {
        LogUtils.showLog("$response", LogTypeEnum.RESPONSE)

        // A null response, or one missing either the data key or the headers key, ends here and
        // the completion handler is not called.
        if (response != null) {
            if (response.has("data") && response.has("headers")) {
                // Both lookups throw a JSONException if the value is not an object, and that exit
                // also skips the callback.
                val jsonData = response.getJSONObject("data")
                val jsonHeaders = response.getJSONObject("headers")

                val resolvedResponseErrors = GCApiServices.responseValidation(gcAuthenticationCredentials.hardwareId, response, rawResponse)
                // With any errors present, the device and the header are both left null, so the
                // caller gets nothing partial.
                if (resolvedResponseErrors != null && resolvedResponseErrors.size > 0) {
                    completionHandler.invoke(null, null, resolvedResponseErrors)
                } else {
                    // This runs when validation returned null or an empty list. The device comes
                    // from the data object and the header from the headers object of the same
                    // response.
                    completionHandler.invoke(GCDevice.createGCDevice(gcAuthenticationCredentials.hardwareId, jsonData),
                            GCResponseHeader.createHeaderFromResponse(jsonHeaders), null)
                }
            }
        }
    }
}
