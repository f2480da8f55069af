/*
 * Holds the string tags attached to requests, which the timeout handlers pass to
 * ApiService.cancelRequestByTag to cancel matching requests. Each value equals its constant's
 * name, so a tag stays readable in logs.
 */
package hu.garvibex.gatecontrolapi.services

class RequestTags {
    companion object {
        const val STOP_STATES = "STOP_STATES"
        const val DELETE_APP_ID = "DELETE_APP_ID"
        const val CONTROL_GATE = "CONTROL_GATE"
        const val DEVICE_REGISTRATION = "DEVICE_REGISTRATION"
        const val CHANGE_APP_ID = "CHANGE_APP_ID"
        const val GET_USERS = "GET_USERS"
        const val GET_STATES = "GET_STATES"
        const val GET_STATUS = "GET_STATUS"
        const val GET_CONFIG = "GET_CONFIG"
        const val DENIE_USER_REGISTRATION = "DENIE_USER_REGISTRATION"
        const val ACCEPT_USER_REGISTRATION = "ACCEPT_USER_REGISTRATION"
        const val PUSH_TOKEN_REGISTRATION = "PUSH_TOKEN_REGISTRATION"
        const val PUSH_TOKEN_DEREGISTRATION = "PUSH_TOKEN_DEREGISTRATION"
        const val DELETE_ACCOUNT = "DELETE_ACCOUNT"
    }
}
