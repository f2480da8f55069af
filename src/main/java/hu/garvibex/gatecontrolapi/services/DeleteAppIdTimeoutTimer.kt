/*
 * When its timeout fires, cancels the outstanding delete-app-id request by its tag.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface

/**
 * NO User Facing.
 * Internal Class.
 */
@Suppress("EmptyMethod")
class DeleteAppIdTimeoutTimer : TimeoutTimerInterface {
    override fun timeout() {
        // GCApiServices.context must be non-null here, or the !! throws before any cancellation
        // happens.
        ApiService.cancelRequestByTag(GCApiServices.context!!, "DELETE_APP_ID")

    }

}
