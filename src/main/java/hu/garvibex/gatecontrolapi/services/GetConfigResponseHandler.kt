/*
 * Turns the server reply to a get-config call into a GCConfig plus its response header, or into a
 * list of errors, and logs which outcome happened. The callback receives either (config, header,
 * null) or (null, null, errors). Validation is keyed by the hardware id of the stored credentials.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCConfig
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCResponseHeader
import hu.garvibex.gatecontrolapi.util.LogUtils

import java.util.ArrayList

import org.json.JSONObject

/**
 * Internal None User Facing.
 */
internal class GetConfigResponseHandler(private val authenticationCredentials: GCAuthenticationCredentials, private val completionHandler: (gcConfig: GCConfig?, gcHeader: GCResponseHeader?, errors: ArrayList<GCError>?) -> Unit) : (JSONObject?, JSONObject?) -> Unit {
    override fun invoke(response: JSONObject?, rawResponse: JSONObject?) {
        LogUtils.showLog("$response", LogTypeEnum.RESPONSE)

        // If the response is null, or it lacks either the data key or the headers key, nothing is
        // logged past the raw response and no callback is made.
        if (response != null) {
            if (response.has("data") && response.has("headers")) {
                // A JSONException here, raised when data or headers is not an object, ends the
                // method before validation or any callback.
                val jsonData = response.getJSONObject("data")
                val jsonHeaders = response.getJSONObject("headers")

                val resolvedResponseErrors: ArrayList<GCError>? = GCApiServices.responseValidation(authenticationCredentials.hardwareId, response, rawResponse)
                if (resolvedResponseErrors != null && resolvedResponseErrors.size > 0) {
                    // The same message is logged under both the CONFIG and ERROR log types, so
                    // config failures appear in either filtered view.
                    LogUtils.showLog("error(s) of config: $resolvedResponseErrors", LogTypeEnum.CONFIG)
                    LogUtils.showLog("error(s) of config: $resolvedResponseErrors", LogTypeEnum.ERROR)
                    // On errors, the config and the header are both null, never partly filled.
                    completionHandler.invoke(null, null, resolvedResponseErrors)
                } else {
                    LogUtils.showLog("config is OK!", LogTypeEnum.CONFIG)
                    // Reached when validation returned null or an empty list. The config is built
                    // from the data object and the header from the headers object.
                    completionHandler.invoke(GCConfig.createGCConfig(jsonData), GCResponseHeader.createHeaderFromResponse(jsonHeaders), null)
                }
            }
        }
    }
}
