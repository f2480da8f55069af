/*
 * Turns the wrapped response of a get-users request into a GCUser list or an error list. After
 * logging, it checks that the response has both the data and headers keys and validates it against
 * the credentials' hardwareId. It then calls completionHandler once, and the user list argument is
 * never null. A null response, or one missing either key, produces no callback.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCUser
import hu.garvibex.gatecontrolapi.services.GCApiServices.Companion.responseValidation
import hu.garvibex.gatecontrolapi.util.LogUtils.Companion.showLog
import org.json.JSONObject

internal class GetUsersResponseHandler(
    private val gcAuthenticationCredentials: GCAuthenticationCredentials,
    private val completionHandler: (gcUserArrayList: ArrayList<GCUser>, errors: ArrayList<GCError>?) -> Unit
    ) :
    (JSONObject?, JSONObject?) -> Unit {

    override fun invoke(response: JSONObject?, details: JSONObject?) {
        showLog("$response", LogTypeEnum.RESPONSE)

        if (response != null && response.has(JsonRequestWithHeader.DATA) && response.has(JsonRequestWithHeader.HEADERS)) {
            val data = response.getJSONObject(JsonRequestWithHeader.DATA)

            when (val errors = responseValidation(
                gcAuthenticationCredentials.hardwareId,
                response,
                details
            )) {
                // Success needs data to hold a "users" array, because getJSONArray throws
                // JSONException when the key is absent or not an array.
                null -> {
                    completionHandler.invoke(
                        GCUser.getUserList(data.getJSONArray("users")),
                        null
                    )
                }
                else -> {
                    if (errors.size > 0) {
                        // Failure passes an empty list, not null, because the callback's first
                        // parameter is non-nullable.
                        completionHandler.invoke(arrayListOf(), errors)
                    } else {
                        completionHandler.invoke(
                            GCUser.getUserList(data.getJSONArray("users")),
                            null
                        )
                    }
                }
            }
        }
    }
}
