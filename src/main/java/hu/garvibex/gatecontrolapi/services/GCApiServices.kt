package hu.garvibex.gatecontrolapi.services

import android.content.Context

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import hu.garvibex.gatecontrolapi.enums.ApiCommand
import hu.garvibex.gatecontrolapi.enums.GCConfigKey
import hu.garvibex.gatecontrolapi.enums.GCErrorCode
import hu.garvibex.gatecontrolapi.enums.GCStatusKey
import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.helpers.GateControlApiUrl
import hu.garvibex.gatecontrolapi.helpers.TimerHelper
import hu.garvibex.gatecontrolapi.manager.BroadcastReceiverDataManager
import hu.garvibex.gatecontrolapi.models.GCAcceptedUser
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCConfig
import hu.garvibex.gatecontrolapi.models.GCDeniedUser
import hu.garvibex.gatecontrolapi.models.GCDevice
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCRegisteredUser
import hu.garvibex.gatecontrolapi.models.GCResponseHeader
import hu.garvibex.gatecontrolapi.models.GCStatus
import hu.garvibex.gatecontrolapi.models.GCUser
import hu.garvibex.gatecontrolapi.util.LogUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GCApiServices {

    companion object {
        /**
         * Exposed as a static field, so Java callers can assign GCApiServices.context directly.
         * That is the route the error message in contextHasToBeSetted points to, as an alternative
         * to init.
         */
        @JvmField
        var context : Context? = null

        /**
         * Initialize the Gate Control API
         *
         * @param context instance of the android context
         * @param isDebug send information log
         */
        fun init(context: Context, isDebug: Boolean) {
            // The context is kept in a static field and reused by every request and broadcast.
            // Passing an application context avoids holding on to an Activity.
            this.context = context
            LogUtils.isLogging = isDebug
        }

        /**
         * Registration of the push token
         *
         *@param appId your appId that you use
         *@param pushToken push token of the specified push server
         *@param isAccount true account registration, false control registration
         *@param completionHandler callback with the errors from the api
         */
        fun pushTokenRegistration(
            appId: String,
            pushToken: String,
            isAccount: Boolean,
            completionHandler: (errors: ArrayList<GCError>?) -> Unit
        ) {
            // Throws before anything is posted if init has not stored a context.
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("appId", appId)
            jsonObject.put("pushToken", pushToken)
            // OS and appName are fixed values for every registration sent from this library.
            jsonObject.put("OS", "Android")
            jsonObject.put("appName", "GateControlUser")
            // isAccount chooses between an account registration (true) and a control registration
            // (false) for the same push token.
            jsonObject.put("isAccount", isAccount)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.REGISTER_ENDPOINT.stringKey),
                jsonObject,
                null,
                "PUSH_TOKEN_REGISTRATION",
                respond(PushTokenRegistrationResponseHandler(completionHandler), completionHandler)
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, PushTokenRegistrationTimeoutHandler()).start()
        }

        /**
         * Deregistration of the push token
         *
         * @param appId your appId that you use
         * @param pushToken push token of the specified push server
         * @param isAccount true account registration, false control registration
         * @param completionHandler callback with the errors from the api
         */
        fun pushTokenDeRegistration(
            appId: String,
            pushToken: String,
            isAccount: Boolean,
            completionHandler: (errors: ArrayList<GCError>?) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("appId", appId)
            jsonObject.put("pushToken", pushToken)
            // The deregistration must send the same isAccount value as the matching registration,
            // so that the right registration is removed.
            jsonObject.put("isAccount", isAccount)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.DEREGISTER_ENDPOINT.stringKey),
                jsonObject,
                null,
                "PUSH_TOKEN_DEREGISTRATION",
                respond(PushTokenDeRegistrationResponseHandler(completionHandler), completionHandler)
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, PushTokenDeRegistrationTimeoutHandler()).start()
        }

        /**
         * Sends the delete account request for the given appId.
         *
         * @param appId your appId that you use
         * @param completionHandler callback with the errors from the api
         */
        @Throws(JSONException::class)
        fun pushDeleteAccount(
            appId: String,
            completionHandler: (errors: ArrayList<GCError>?) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("appId", appId)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.DELETE_ACCOUNT.stringKey),
                jsonObject,
                null,
                "DELETE_ACCOUNT",
                respond(PushDeleteAccountResponseHandler(completionHandler), completionHandler)
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, PushDeleteAccountTimeoutHandler()).start()
        }

        /**
         * Get the info of the registered users in the gate
         *
         * @param gcAuthenticationCredentials phone info and appId
         * @param completionHandler callback with the registed users from the gate control and List of Error
         */
        fun getUsers(
            gcAuthenticationCredentials: GCAuthenticationCredentials,
            completionHandler: (
                users: ArrayList<GCUser>,
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            // Every command-endpoint request shares the same shape: "cmd" plus the hwId, appId and
            // hwName identity fields.
            jsonObject.put("cmd", ApiCommand.GET_USERS.stringKey)
            jsonObject.put("hwId", gcAuthenticationCredentials.hardwareId)
            jsonObject.put("name", gcAuthenticationCredentials.userName)
            jsonObject.put("appId", gcAuthenticationCredentials.applicationId)
            jsonObject.put("hwName", gcAuthenticationCredentials.deviceInfo)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "GET_USERS",
                respond(GetUsersResponseHandler(gcAuthenticationCredentials, completionHandler), { completionHandler(ArrayList(), it) })
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, GetUsersTimeoutHandler()).start()
        }

        /**
         * Registration of a device with a request
         *
         * @param gcAuthenticationCredentials phone info and appId
         * @param gcRegisteredUser user that wants to register
         * @param callback callback with the registed device from the gate control, Response Header and List of Error
         */
        fun deviceRegistrationWithRequest(
            gcAuthenticationCredentials: GCAuthenticationCredentials,
            gcRegisteredUser: GCRegisteredUser,
            callback: (
                device: GCDevice?,
                responseHeaderData: GCResponseHeader?,
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.REQUEST_REGISTRATION.stringKey)
            jsonObject.put("hwId", gcAuthenticationCredentials.hardwareId)
            jsonObject.put("appId", gcAuthenticationCredentials.applicationId)
            jsonObject.put("hwName", gcAuthenticationCredentials.deviceInfo)
            // Both registration paths send the same user fields; only the "cmd" value and the
            // password differ.
            jsonObject.put("name", gcRegisteredUser.userName)
            jsonObject.put("fname", gcRegisteredUser.fname)
            jsonObject.put("phnr", gcRegisteredUser.phoneNumber)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "DEVICE_REGISTRATION",
                respond(DeviceRegistrationWithRequestResponseHandler(gcAuthenticationCredentials, callback), { callback(null, null, it) })
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, DeviceRegistrationWithRequestTimeoutTimer()).start()
        }

        /**
         * Registration of a device with a password
         *
         * @param authenticationCredentials phone info and appId
         * @param user user that wants to register
         * @param password registration password of the gate
         * @param completionHandler callback with the registed device from the gate control and List of Error
         */
        fun deviceRegistrationWithPassword(
            authenticationCredentials: GCAuthenticationCredentials,
            user: GCRegisteredUser,
            password: String,
            completionHandler: (
                device: GCDevice?,
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.REGISTRATION.stringKey)
            jsonObject.put("hwId", authenticationCredentials.hardwareId)
            jsonObject.put("appId", authenticationCredentials.applicationId)
            jsonObject.put("hwName", authenticationCredentials.deviceInfo)
            jsonObject.put("name", user.userName)
            jsonObject.put("fname", user.fname)
            jsonObject.put("phnr", user.phoneNumber)
            jsonObject.put("pwd", password)

            // The password is masked in the logged copy
            LogUtils.showLog(JSONObject(jsonObject.toString()).put("pwd", "***").toString(), LogTypeEnum.JSON)

            // The masked log line was built from a reparsed copy, so jsonObject still holds the
            // real "pwd" that is posted here.
            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "DEVICE_REGISTRATION",
                respond(DeviceRegistrationWithPasswordResponseHandler(authenticationCredentials, completionHandler), { completionHandler(null, it) })
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, DeviceRegistrationWithPasswordTimeoutTimer()).start()
        }

        /**
         * Accept a user that is in the registration list of the gate
         *
         * @param authenticationCredentials phone info and appId
         * @param user user that wants to register
         * @param completionHandler callback with the errors from the api
         */
        fun acceptUserRegistration(
            authenticationCredentials: GCAuthenticationCredentials,
            user: GCAcceptedUser,
            completionHandler: (
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.ACCEPT_REGISTRATION.stringKey)
            jsonObject.put("hwId", authenticationCredentials.hardwareId)
            jsonObject.put("appId", authenticationCredentials.applicationId)
            jsonObject.put("hwName", authenticationCredentials.deviceInfo)
            jsonObject.put("name", user.name)
            jsonObject.put("phnr", user.phone)
            // The permission is sent under the key "master" using its stringKey.
            jsonObject.put("master", user.permission.stringKey)
            jsonObject.put("acceptedAppId", user.appId)
            jsonObject.put("acceptedHwName", user.hwName)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            // Both gates are always sent as out1 and out2 with the value 0 or 1. For example,
            // gateIndexes = [2] gives out1 = 0 and out2 = 1. Indexes outside 1..2 are
            // ignored.
            for (i in 1..2) {
                if (user.gateIndexes.contains(i)) {
                    jsonObject.put("out$i", 1)
                } else {
                    jsonObject.put("out$i", 0)
                }
            }

            // The camera flags follow the same rule as the gates. For example,
            // cameraIndexes = [] gives cam1 = 0 and cam2 = 0.
            for (i in 1..2) {
                if (user.cameraIndexes.contains(i)) {
                    jsonObject.put("cam$i", 1)
                } else {
                    jsonObject.put("cam$i", 0)
                }
            }

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "ACCEPT_USER_REGISTRATION",
                respond(AcceptUserRegistrationResponseHandler(authenticationCredentials, completionHandler), completionHandler)
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, AcceptUserRegistrationTimeoutTimer()).start()
        }

        /**
         * Denie a user that is in the registration list of the gate
         *
         * @param authenticationCredentials phone info and appId
         * @param user user that wants to register
         * @param completionHandler callback with the errors from the api
         */
        fun denieUserRegistration(
            authenticationCredentials: GCAuthenticationCredentials,
            user: GCDeniedUser,
            completionHandler: (
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.DENIE_REGISTRATION.stringKey)
            jsonObject.put("hwId", authenticationCredentials.hardwareId)
            jsonObject.put("appId", authenticationCredentials.applicationId)
            jsonObject.put("hwName", authenticationCredentials.deviceInfo)
            jsonObject.put("name", user.name)
            // "deniedAppId" identifies the denied user, while "appId" identifies the caller.
            jsonObject.put("deniedAppId", user.appId)
            jsonObject.put("msg", user.reason)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "DENIE_USER_REGISTRATION",
                respond(DenieUserRegistrationResponseHandler(authenticationCredentials, completionHandler), completionHandler)
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, DenieUserRegistrationTimeoutTimer()).start()
        }

        /**
         * Controlling a connected gate
         *
         * @param user phone info and appId
         * @param gateIndex control gate index
         * @param reOpenTimeout optional re-open timeout in seconds
         * @param completionHandler callback with the errors from the api
         */
        fun controlGate(
            user: GCAuthenticationCredentials,
            gateIndex: Int,
            reOpenTimeout: Int? = null,
            completionHandler: (
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.OPEN.stringKey)
            jsonObject.put("hwId", user.hardwareId)
            jsonObject.put("appId", user.applicationId)
            jsonObject.put("hwName", user.deviceInfo)
            // gateIndex is sent as is, without a range check here.
            jsonObject.put("gateNum", gateIndex)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            // "reOpenTimeoutSec" is sent only when a timeout is given. Otherwise the key is absent
            // and the gate applies its own behaviour.
            if (null != reOpenTimeout) {
                jsonObject.put("reOpenTimeoutSec", reOpenTimeout)
            }
            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "CONTROL_GATE",
                respond(ControlGateResponseHandler(user, completionHandler), completionHandler)
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, ControlGateTimeoutTimer()).start()

        }

        /**
         * Request for all status if no parmeters are passed, otherwise specified status.
         *
         * @param authenticationCredentials phone info and appId
         * @param statusKeys get only the specified status
         * @param completionHandler callback with the status of the Gate Control Device and List of Errors
         */
        fun getStatus(
            authenticationCredentials: GCAuthenticationCredentials,
            fcmTokenHash: String?,
            statusKeys: ArrayList<GCStatusKey>? = ArrayList(),
            completionHandler: (
                status: GCStatus?,
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.STATUS.stringKey)
            jsonObject.put("hwId", authenticationCredentials.hardwareId)

            // Placeholder query, replaced below
            jsonObject.put("query", "[]")
            // "tokenHash" is sent only when it is given. A null value leaves the key out rather
            // than sending a JSON null.
            if (null != fcmTokenHash) {
                jsonObject.put("tokenHash", fcmTokenHash)
            }
            jsonObject.put("appId", authenticationCredentials.applicationId)
            jsonObject.put("hwName", authenticationCredentials.deviceInfo)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            // The "query" value set above is always overwritten below. An empty statusKeys
            // sends an empty array, which per the method's contract asks for all statuses.
            val array = JSONArray()
            // This loop dereferences statusKeys with !!. Callers rely on the default empty
            // list rather than passing null.
            for (i in statusKeys!!) {
                array.put(i.stringKey)
            }
            if (array.length() > 0) {
                jsonObject.put("query", array)
            } else {
                jsonObject.put("query", JSONArray())
            }

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "GET_STATUS",
                respond(GetStatusResponseHandler(authenticationCredentials, completionHandler), { completionHandler(null, it) })
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, GetStatusTimeoutHandler()).start()
        }

        /**
         * Request for the configuration
         *
         * @param authenticationCredentials phone info and appId
         * @param specifiedKeys keys to the configuration request
         * @param callback callback with the configuration and Errors
         */
        fun getConfig(
            authenticationCredentials: GCAuthenticationCredentials,
            specifiedKeys: ArrayList<GCConfigKey>? = ArrayList(),
            callback: (
                config: GCConfig?,
                responseHeaderData: GCResponseHeader?,
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.CONFIGURATION.stringKey)
            jsonObject.put("hwId", authenticationCredentials.hardwareId)
            jsonObject.put("appId", authenticationCredentials.applicationId)
            jsonObject.put("hwName", authenticationCredentials.deviceInfo)

            // An empty specifiedKeys list sends an empty "query" array, the same as getStatus
            // does.
            val array = JSONArray()
            for (i in specifiedKeys!!) {
                array.put(i.stringKey)
            }
            if (array.length() > 0) {
                jsonObject.put("query", array)
            } else {
                jsonObject.put("query", JSONArray())
            }

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "GET_CONFIG",
                respond(GetConfigResponseHandler(authenticationCredentials, callback), { callback(null, null, it) })
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, GetConfigTimeoutTimer()).start()

        }

        /**
         * Sends the delete appId command for the given credentials.
         * @param credentials: data to be modified
         * @param completionHandler callback with the Errors from the Gate Control or API
         */
        fun deleteAppID(
            credentials: GCAuthenticationCredentials,
            completionHandler: (
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.DELETE_APP_ID.stringKey)
            jsonObject.put("hwId", credentials.hardwareId)
            jsonObject.put("appId", credentials.applicationId)
            jsonObject.put("hwName", credentials.deviceInfo)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "DELETE_APP_ID",
                respond(DeleteAppIdResponseHandler(credentials, completionHandler), completionHandler)
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, DeleteAppIdTimeoutTimer()).start()
        }

        /**
         * changeAppId is here to change your appId. Call the method with this parameters:
         * @param credentials: data to be modified
         * @param newAppId:   this will be the new appID
         * @param completionHandler callback with the Errors from the Gate Control or API
         */
        fun changeAppId(
            credentials: GCAuthenticationCredentials,
            newAppId: String,
            completionHandler: (
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {

            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.CHANGE_APP_ID.stringKey)
            jsonObject.put("hwId", credentials.hardwareId)
            jsonObject.put("appId", credentials.applicationId)
            jsonObject.put("hwName", credentials.deviceInfo)
            // The current appId still goes in "appId" so the caller is identified; the replacement
            // value goes in "newAppId".
            jsonObject.put("newAppId", newAppId)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "CHANGE_APP_ID",
                respond(ChangeAppIdResponseHandler(credentials, completionHandler), completionHandler)
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, ChangeAppIdTimeoutTimer()).start()
        }

        /**
         * Get the other device status
         * @param authenticationCredentials phone info and appId
         * @param hwIds hardware ids of the devices
         * @param completionHandler callback with the list of the specified Gate Control Devices and List of Errors
         */
        @Throws(JSONException::class)
        fun getStates(
            authenticationCredentials: GCAuthenticationCredentials,
            hwIds: ArrayList<String>,
            completionHandler: (
                devices: ArrayList<GCDevice>?,
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.GET_STATES.stringKey)
            jsonObject.put("appId", authenticationCredentials.applicationId)
            jsonObject.put("hwName", authenticationCredentials.deviceInfo)

            // The request body carries the hwIds array but not the caller's own "hwId". An empty
            // list sends an empty array.
            val array = JSONArray()
            for (i in hwIds) {
                array.put(i)
            }
            if (array.length() > 0) {
                jsonObject.put("hwIds", array)
            } else {
                jsonObject.put("hwIds", JSONArray())
            }

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "GET_STATES",
                respond(GetStatesResponseHandler(authenticationCredentials, completionHandler), { completionHandler(null, it) })
            )

            TimerHelper.timerForTimeout(Timeout.TIMEOUT, GetStatesTimeoutHandler()).start()
        }

        /**
         * Stops status flow
         * @param authenticationCredentials phone info and appId
         * @param completionHandler callback with the Errors from the API or Gate Control
         */
        fun stopStates(
            authenticationCredentials: GCAuthenticationCredentials,
            tokenHash: String?,
            completionHandler: (
                errors: ArrayList<GCError>?
            ) -> Unit
        ) {
            contextHasToBeSetted(context)

            val jsonObject = JSONObject()
            jsonObject.put("cmd", ApiCommand.STOP_STATUS.stringKey)
            jsonObject.put("hwId", authenticationCredentials.hardwareId)
            if (null != tokenHash) {
                jsonObject.put("tokenHash", tokenHash)
            }
            jsonObject.put("appId", authenticationCredentials.applicationId)
            jsonObject.put("hwName", authenticationCredentials.deviceInfo)

            LogUtils.showLog(jsonObject.toString(), LogTypeEnum.JSON)

            ApiService.post(
                context!!,
                GateControlApiUrl.createURLWithRequests(ApiCommand.COMMAND_ENDPOINT.stringKey),
                jsonObject,
                null,
                "STOP_STATES",
                respond(StopStatesResponseHandler(authenticationCredentials, completionHandler), completionHandler)
            )
        }

        /**
         * Check if the response have error.
         * @param jsonObject response
         * @return true if the response has a non-empty error array, false otherwise
         */
        @Throws(JSONException::class)
        fun validateResponse(jsonObject: JSONObject?): Boolean {
            // True only when the "error" array exists and is non-empty. An empty array, or a
            // missing key, counts as no error. getJSONArray throws JSONException if "error" holds
            // something other than an array.
            return jsonObject != null && jsonObject.has("error") && jsonObject.getJSONArray(
                "error"
            ).length() > 0
        }

        /**
         * Validate the response from the callback
         * @param hwId hardware id of the device, used for the firmware check
         * @param response response json object
         * @param error error json object if there is error
         * @return A List of the errors.
         */
        fun responseValidation(
            hwId:String? = null,
            response: JSONObject?,
            error: JSONObject?
        ): ArrayList<GCError>? {

            // The error object is checked before the response, so a 404 errorCode wins even when a
            // response body is also present. Any other errorCode, or an error with no errorCode,
            // falls through to the response checks below.
            if(null != error){
                if(error.has("errorCode")){
                    val errorCode = error.getInt("errorCode")
                    // A 404 is reported as a deprecated API version. The app is told through a
                    // local "BAD_VERSION" broadcast carrying {"error":"deprecated"}, and the
                    // caller receives a single VERSION_DEPRECATED error.
                    if(errorCode == 404){
                        val jsonObject = JSONObject()
                        jsonObject.put("error", "deprecated")
                        LocalBroadcastManager.getInstance(context!!).sendBroadcast(
                            BroadcastReceiverDataManager.setIntentToReceiver(
                                context!!,
                                "BAD_VERSION",
                                jsonObject.toString()
                            )
                        )
                        return arrayListOf(
                            GCError(
                                GCErrorCode.VERSION_DEPRECATED.keyName,
                                ""
                            )
                        )
                    }
                }
            }

            // A null response with no 404 error becomes a single SERIALIZATION_ERROR. This also
            // covers a transport error that has no errorCode.
            if (response == null) {
                return arrayListOf(
                    GCError(
                        GCErrorCode.SERIALIZATION_ERROR.keyName,
                        ""
                    )
                )
            } else {

                // getJSONObject throws JSONException when "data" or "headers" is absent. Nothing
                // here catches it, so the exception propagates into the ApiService callback.
                // Because of this, the success branches in the callers can read both keys again
                // without a check.
                val data = response.getJSONObject("data")
                val headers = response.getJSONObject("headers")

                // A missing version header returns VERSION_MISSING as the only error. In that case
                // the firmware check and the server's own "error" array are both skipped. The !!
                // requires createHeaderFromResponse to give a non-null header here.
                versionValidation(GCResponseHeader.createHeaderFromResponse(headers)!!)
                    ?.let { return arrayListOf(it) }

                // This runs after the version check, including when the version does not start
                // with "1". With no hwId (the push token and account calls pass none), it
                // broadcasts nothing.
                firmwareCheck(hwId, GCResponseHeader.createHeaderFromResponse(headers))


                // The server's error array is returned as is and can be empty. Callers treat an
                // empty list the same as null, meaning success.
                if (data != null && data.has("error")) {
                    val errorObj = data.getJSONArray("error")
                    return GCError.getErrors(errorObj)
                } else {
                    // Null means no errors. The response handlers pass it on, so completion
                    // handlers receive null errors on success.
                    return null
                }
            }
        }

        @Throws(JSONException::class)
        private fun firmwareCheck(
            hwId: String?,
            headerData: GCResponseHeader?
        ) {
            // Nothing is broadcast without both an hwId and a parsed header. The three version
            // reads below also return silently if any of them is null, so a "FIRMWARE_STATUS"
            // broadcast only goes out with all four fields set.
            if(null == hwId || null == headerData){
                return
            }

            val currentVersion = headerData.maxVersion ?: return
            val minVersion = headerData.minVersion ?: return
            val maxVersion = headerData.firmwareVersion ?: return


            val jsonObject = JSONObject()
            jsonObject.put("hwId", hwId)
            jsonObject.put("maxVersion", currentVersion)
            jsonObject.put("minVersion", minVersion)
            jsonObject.put("currentVersion", maxVersion)

            LocalBroadcastManager.getInstance(context!!).sendBroadcast(
                BroadcastReceiverDataManager.setIntentToReceiver(
                    context!!,
                    "FIRMWARE_STATUS",
                    jsonObject.toString()
                )
            )

        }

        @Throws(JSONException::class)
        private fun versionValidation(version: GCResponseHeader): GCError? {
            // A missing version is an error; createHeaderFromResponse leaves it "" then. Any other
            // version passes, and the only effect is an optional broadcast.
            return if (version.version.isNullOrEmpty()) {
                GCError(
                    GCErrorCode.VERSION_MISSING.keyName,
                     ""
                )
            } else {
                val versionString = version.version!!
                // This is a prefix check, so "1.4" and also "10.0" count as the supported major
                // version. "2.0" sends a local "NEW_API" broadcast with {"error":"new"}, but no
                // error is returned and the request still succeeds.
                if (!versionString.startsWith("1")) {
                    val jsonObject = JSONObject()
                    jsonObject.put("error", "new")

                    LocalBroadcastManager.getInstance(context!!).sendBroadcast(
                        BroadcastReceiverDataManager.setIntentToReceiver(
                            context!!,
                            "NEW_API",
                            jsonObject.toString()
                        )
                    )
                }
                return null

            }
        }

        /**
         * Each call's response goes through its response handler. A request that got no response
         * (an HTTP error, such as the 404 of a deprecated version, or an unreadable body) reaches
         * onError with the errors of responseValidation.
         */
        private fun respond(
            handler: (JSONObject?, JSONObject?) -> Unit,
            onError: (errors: ArrayList<GCError>?) -> Unit
        ): (JSONObject?, JSONObject?) -> Unit = { response, error ->
            if (response != null) handler(response, error)
            else onError(responseValidation(response = response, error = error))
        }

        /**
         * Every public request calls this first. It fails fast with a descriptive
         * NullPointerException before any request is built, rather than failing later at
         * `context!!`.
         */
        private fun contextHasToBeSetted(context: Context?) {
            if(null == context){
                throw NullPointerException("Context is null.You have to set first the context before use the library. Use this line start in the onCreate()/onCreateView(): " +
                        "GCApiServices.context = applicationContext/GCApiServices.context = context")
            }
        }

    }

}
