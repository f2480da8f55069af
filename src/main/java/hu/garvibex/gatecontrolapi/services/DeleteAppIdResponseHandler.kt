/*
 * Turns the server reply to a delete-app-id call into a single completion callback that carries
 * either the errors from GCApiServices.responseValidation or null. The hardware id used for
 * validation comes from the credentials given at construction.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.util.LogUtils

import java.util.ArrayList

import org.json.JSONObject

/**
 * Internal None User Facing.
 */
@Suppress("UNUSED")
internal class DeleteAppIdResponseHandler(
        private val credentials: GCAuthenticationCredentials,
        private val completionHandler: (errors: ArrayList<GCError>?) -> Unit
) : (JSONObject?, JSONObject?) -> Unit {
    override fun invoke(response: JSONObject?, rawResponse: JSONObject?) {
        LogUtils.showLog("$response", LogTypeEnum.RESPONSE)

        // A null response, or one lacking either the data key or the headers key, ends here with
        // no callback.
        if (response != null) {
            if (response.has("data") && response.has("headers")) {

                val resolvedResponseErrors: ArrayList<GCError>? = GCApiServices.responseValidation(credentials.hardwareId, response, rawResponse)
                if (resolvedResponseErrors != null && resolvedResponseErrors.size > 0) {
                    // The errors passed on are the ones from the validation list.
                    completionHandler.invoke(resolvedResponseErrors)
                } else {
                    // Reached when validation yields null or an empty list, so the caller receives
                    // null to mean no errors.
                    completionHandler.invoke(null)
                }
            }
        }
    }
}
