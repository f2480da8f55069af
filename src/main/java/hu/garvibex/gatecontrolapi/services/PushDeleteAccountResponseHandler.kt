/*
 * Reports the outcome of a delete-account request as an error list, where null means success.
 * After logging, it checks for the data and headers keys and validates the response without a
 * hardware id. A null response, or one missing either key, produces no callback.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.util.LogUtils.Companion.showLog
import org.json.JSONObject

internal class PushDeleteAccountResponseHandler(
    private val completionHandler: (errors: ArrayList<GCError>?) -> Unit
    ) : (JSONObject?, JSONObject?) -> Unit {
    override fun invoke(response: JSONObject?, details: JSONObject?) {
        showLog("$response", LogTypeEnum.RESPONSE)

        if (response != null && response.has(JsonRequestWithHeader.DATA) && response.has(JsonRequestWithHeader.HEADERS)) {
            when (val errors = GCApiServices.responseValidation(null, response, details)) {
                null -> {
                    completionHandler.invoke(null)
                }
                else -> {
                    // An empty error list is treated as success, so the caller never receives an
                    // empty list.
                    if (errors.size > 0) {
                        completionHandler.invoke(errors)
                    } else {
                        completionHandler.invoke(null)
                    }
                }
            }
        }
    }
}
