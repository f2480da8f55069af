/*
 * Turns the server reply to a deny-user-registration call into one completion callback carrying
 * either the validation errors or null. It first checks that data and headers are JSON objects and
 * only then validates them.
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
internal class DenieUserRegistrationResponseHandler(
        private val authenticationCredentials: GCAuthenticationCredentials,
        private val completionHandler: (errors: ArrayList<GCError>?) -> Unit
) : (JSONObject?, JSONObject?) -> Unit {
    override fun invoke(response: JSONObject?, rawResponse: JSONObject?) {
        LogUtils.showLog("$response", LogTypeEnum.RESPONSE)

        // If the response is null, or either required key is missing, the method returns and the
        // completion handler is not invoked.
        if (response != null) {
            if (response.has("data") && response.has("headers")) {

                // Both must be JSON objects, otherwise a JSONException is thrown
                response.getJSONObject("data")
                response.getJSONObject("headers")
                // Validation runs only if both lookups above succeeded, because a JSONException
                // from either one leaves invoke with no callback.
                val resolvedResponseErrors: ArrayList<GCError>? = GCApiServices.responseValidation(authenticationCredentials.hardwareId, response, rawResponse)
                if (resolvedResponseErrors != null && resolvedResponseErrors.size > 0) {
                    completionHandler.invoke(resolvedResponseErrors)
                } else {
                    // A null list and an empty list are treated alike, and the handler gets null.
                    completionHandler.invoke(null)
                }
            }
        }
    }
}
