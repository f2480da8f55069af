/*
 * When its timeout fires, cancels the outstanding change-app-id request by its tag.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface

/**
 * NO User Facing.
 * Internal Class.
 */
@Suppress("EmptyMethod")
class ChangeAppIdTimeoutTimer : TimeoutTimerInterface {
    override fun timeout() {
        // The tag string is the only link to the queued request, and the !! needs
        // GCApiServices.context to be non-null.
        ApiService.cancelRequestByTag(GCApiServices.context!!, "CHANGE_APP_ID")

    }

}
