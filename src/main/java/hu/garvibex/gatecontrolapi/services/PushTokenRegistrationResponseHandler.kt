/*
 * Reports the outcome of push token registration as an error list, where null means success. After
 * logging, it checks for the data and headers keys and validates the response without a hardware
 * id. A null response, or one missing either key, produces no callback.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.services.GCApiServices.Companion.responseValidation
import hu.garvibex.gatecontrolapi.util.LogUtils.Companion.showLog
import org.json.JSONObject

internal class PushTokenRegistrationResponseHandler(
    private val completionHandler: (errors: ArrayList<GCError>?) -> Unit
    ) : (JSONObject?, JSONObject?) -> Unit {

    override fun invoke(response: JSONObject?, details: JSONObject?) {
        showLog("$response", LogTypeEnum.RESPONSE)

        if (response != null && response.has(JsonRequestWithHeader.DATA) && response.has(JsonRequestWithHeader.HEADERS)) {
            when (val errors = responseValidation(null, response, details)) {
                null -> {
                    completionHandler.invoke(null)
                }
                else -> {
                    // Collapsing an empty list to null means callers only need a null check to
                    // detect success.
                    completionHandler.invoke(if (errors.size > 0) errors else null)
                }
            }
        }
    }
}
