/*
 * Declares one handler per push notification kind, each receiving the message payload as a
 * JSONObject, so a single implementer covers every kind.
 */
package tell.hu.gcuser.notification.interfaces

import org.json.JSONObject

/**
 * Implementers must define all twelve methods, because none has a default body.
 */
interface NotificationTypeInterface {

    fun doorbell(remoteMessage: JSONObject)
    fun simpleInformation(remoteMessage: JSONObject)
    fun gateErrorInOpenOrClose(remoteMessage: JSONObject)
    fun gateError(remoteMessage: JSONObject)
    fun openFailed(remoteMessage: JSONObject)
    fun userChange(remoteMessage: JSONObject)
    fun newRegistration(remoteMessage: JSONObject)
    fun acceptUser(remoteMessage: JSONObject)
    fun deniedUser(remoteMessage: JSONObject)
    fun acceptedUserForAdmin(remoteMessage: JSONObject)
    fun deniedUserForAdmin(remoteMessage: JSONObject)
    fun silentPushHandle(remoteMessage: JSONObject)
}
