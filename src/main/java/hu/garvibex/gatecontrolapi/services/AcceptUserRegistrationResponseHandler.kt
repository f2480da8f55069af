/*
 * Turns the server reply to an accept-user-registration call into one completion callback that
 * carries either the validation errors or null. The checking itself is left to
 * GCApiServices.responseValidation, which is keyed by the hardware id in the stored credentials.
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
@Suppress("EmptyMethod")
internal class AcceptUserRegistrationResponseHandler(
        private val authenticationCredentials: GCAuthenticationCredentials,
        private val completionHandler: (errors: ArrayList<GCError>?) -> Unit
) : (JSONObject?, JSONObject?) -> Unit {
    override fun invoke(response: JSONObject?, rawResponse: JSONObject?) {
        LogUtils.showLog("$response", LogTypeEnum.RESPONSE)

        // If the response is null, or lacks the data key or the headers key, nothing more happens
        // and the completion handler is not called.
        if (response != null) {
            if (response.has("data") && response.has("headers")) {

                val resolvedResponseErrors: ArrayList<GCError>? = GCApiServices.responseValidation(authenticationCredentials.hardwareId, response, rawResponse)
                // A null list and an empty list both count as having no errors, so the handler
                // then gets null and never an empty list.
                if (resolvedResponseErrors != null && resolvedResponseErrors.size > 0) {
                    completionHandler.invoke(resolvedResponseErrors)
                } else {
                    completionHandler.invoke(null)
                }
            }
        }
    }
}
