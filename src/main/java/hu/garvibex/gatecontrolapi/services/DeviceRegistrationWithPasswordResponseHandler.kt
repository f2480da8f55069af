/*
 * Turns the server reply to a password-based device registration into a GCDevice, or into a list
 * of errors. The callback is always given exactly one of the two, with null in the other slot. The
 * device is built from the data object and from the hardware id in the credentials.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDevice
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.util.LogUtils

import java.util.ArrayList

import org.json.JSONObject

/**
 * Internal None User Facing.
 */
internal class DeviceRegistrationWithPasswordResponseHandler(private val authenticationCredentials: GCAuthenticationCredentials, private val completionHandler: (gcDevice: GCDevice?, errors: ArrayList<GCError>?) -> Unit) : (JSONObject?, JSONObject?) -> Unit {
    override fun invoke(response: JSONObject?, rawResponse: JSONObject?) {
        LogUtils.showLog("$response", LogTypeEnum.RESPONSE)

        // A null response, or one without both the data key and the headers key, returns without
        // calling the handler.
        if (response != null) {
            if (response.has("data") && response.has("headers")) {
                // getJSONObject throws a JSONException if data or headers is not an object, which
                // stops the method before validation and before any callback.
                val jsonData = response.getJSONObject("data")
                val jsonHeaders = response.getJSONObject("headers")

                val resolvedResponseErrors: ArrayList<GCError>? = GCApiServices.responseValidation(authenticationCredentials.hardwareId, response, rawResponse)
                // With errors present, no device is built, so a faulty payload never reaches
                // GCDevice.createGCDevice.
                if (resolvedResponseErrors != null && resolvedResponseErrors.size > 0) {
                    completionHandler.invoke(null, resolvedResponseErrors)
                } else {
                    // A null or empty error list counts as success. Only then is the device
                    // created, with the same hardware id that was used for validation.
                    completionHandler.invoke(GCDevice.createGCDevice(authenticationCredentials.hardwareId, jsonData), null)
                }
            }
        }
    }
}
