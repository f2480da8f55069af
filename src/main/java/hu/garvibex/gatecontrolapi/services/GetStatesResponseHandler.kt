/*
 * Turns the wrapped response of a get-states request into either a device state list or an error
 * list for the caller. The handler logs the response and then checks that the response is non-null
 * and carries both the data and headers keys that JsonRequestWithHeader builds. It then runs
 * responseValidation with the credentials' hardwareId and calls completionHandler once, with
 * devices or with errors. A null response, or one missing either key, produces no callback at all.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDevice
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.services.GCApiServices.Companion.responseValidation
import hu.garvibex.gatecontrolapi.util.LogUtils.Companion.showLog
import org.json.JSONObject

/**
 * Implements the Kotlin function type, so an instance can be passed directly wherever a (response,
 * details) callback is expected.
 */
internal class GetStatesResponseHandler(
    private val authenticationCredentials: GCAuthenticationCredentials,
    private val completionHandler: (gcDeviceArrayList: ArrayList<GCDevice>?, errors: ArrayList<GCError>?) -> Unit
) :
    (JSONObject?, JSONObject?) -> Unit {

    override fun invoke(response: JSONObject?, details: JSONObject?) {
        showLog("$response", LogTypeEnum.RESPONSE)

        if (response != null && response.has(JsonRequestWithHeader.DATA) && response.has(JsonRequestWithHeader.HEADERS)) {
            // Data is read before validation so both success branches and the error branch can use
            // it.
            val data = response.getJSONObject(JsonRequestWithHeader.DATA)

            // A null result and an empty list both count as success, and only a non-empty list is
            // reported as failure.
            when (val errors = responseValidation(
                authenticationCredentials.hardwareId,
                response,
                details
            )) {
                null -> {
                    completionHandler.invoke(
                        GCDevice.createDeviceStateList(data),
                        null
                    )
                }
                else -> {
                    // For example, if validation returns two errors and data holds an "error"
                    // array with one item, the caller gets only the parsed item.
                    if (errors.size > 0) {
                        // The errors passed on come from the body's "error" array when present,
                        // otherwise from the validation list.
                        val errorList = data?.optJSONArray("error")
                        completionHandler.invoke(null, if (errorList != null) GCError.getErrors(errorList) else errors)
                    } else {
                        completionHandler.invoke(
                            GCDevice.createDeviceStateList(
                                data
                            ), null
                        )
                    }
                }
            }
        }
    }
}
