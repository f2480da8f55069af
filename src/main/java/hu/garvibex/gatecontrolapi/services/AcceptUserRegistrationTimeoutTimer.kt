/*
 * When the timeout fires, cancels the pending accept-user-registration request through ApiService,
 * using the request's tag string.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface

/**
 * NO User Facing.
 * Internal Class.
 */
@Suppress("EmptyMethod")
class AcceptUserRegistrationTimeoutTimer : TimeoutTimerInterface {
    override fun timeout() {
        // GCApiServices.context must be set before this runs, or the !! throws a
        // NullPointerException.
        ApiService.cancelRequestByTag(GCApiServices.context!!, "ACCEPT_USER_REGISTRATION")

    }
}
