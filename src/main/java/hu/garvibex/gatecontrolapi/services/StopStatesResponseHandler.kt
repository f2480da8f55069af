/*
 * Reports the outcome of a stop-states request as an error list, where null means success. Unlike
 * the other handlers, it neither logs nor checks for the data and headers keys. It passes the
 * response to responseValidation even when it is null, and calls completionHandler on every
 * invocation.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.services.GCApiServices.Companion.responseValidation
import org.json.JSONObject

internal class StopStatesResponseHandler(
    private val authenticationCredentials: GCAuthenticationCredentials,
    private val completionHandler: (errors: ArrayList<GCError>?) -> Unit
    ) :
    (JSONObject?, JSONObject?) -> Unit {

    override fun invoke(response: JSONObject?, details: JSONObject?) {

        val data = response?.getJSONObject(JsonRequestWithHeader.DATA)


        // Validation uses the credentials' hardwareId, and a null result means success.
        when (val errors = responseValidation(authenticationCredentials.hardwareId, response, details)) {
            null -> {
                completionHandler.invoke(null)
            }
            else -> {
                // An empty error list is passed on as null, so the caller sees success.
                completionHandler.invoke(
                    if (errors.size > 0) {
                        // The errors passed on are the ones from the validation list.
                        errors
                    } else {
                        null
                    }
                )
            }
        }
    }

}
