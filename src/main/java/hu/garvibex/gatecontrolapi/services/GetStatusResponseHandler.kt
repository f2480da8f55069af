/*
 * Turns the wrapped response of a get-status request into a GCStatus or an error list. After
 * logging, it checks that the response has both the data and headers keys and validates it against
 * the credentials' hardwareId. It then calls completionHandler once, with the status or with the
 * errors, never with both. A null response, or one missing either key, produces no callback.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCStatus
import hu.garvibex.gatecontrolapi.services.GCApiServices.Companion.responseValidation
import hu.garvibex.gatecontrolapi.util.LogUtils.Companion.showLog
import org.json.JSONObject

internal class GetStatusResponseHandler(
    private val authenticationCredentials: GCAuthenticationCredentials,
    private val completionHandler: (GCStatus?, ArrayList<GCError>?) -> Unit
    ) :
    (JSONObject?, JSONObject?) -> Unit {

    override fun invoke(response: JSONObject?, details: JSONObject?) {
        showLog("$response", LogTypeEnum.RESPONSE)

        if (response != null && response.has(JsonRequestWithHeader.DATA) && response.has(JsonRequestWithHeader.HEADERS)) {
            val data = response.getJSONObject(JsonRequestWithHeader.DATA)
            response.getJSONObject(JsonRequestWithHeader.HEADERS)

            // The credentials are used only for their hardwareId.
            when (val errors = responseValidation(
                authenticationCredentials.hardwareId,
                response,
                details
            )) {
                null -> {
                    completionHandler.invoke(
                        GCStatus.createGCStatus(data),
                        null
                    )
                }
                else -> {
                    // An empty error list is treated like a null one, so the status is built and
                    // passed on.
                    if (errors.size > 0) {
                        completionHandler.invoke(null, errors)
                    } else {
                        completionHandler.invoke(GCStatus.createGCStatus(data), null)
                    }
                }
            }
        }
    }
}
