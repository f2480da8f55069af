/*
 * When its timeout fires, cancels the outstanding control-gate request by its tag.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface

/**
 * NO User Facing.
 * Internal Class.
 */
@Suppress("EmptyMethod")
class ControlGateTimeoutTimer : TimeoutTimerInterface {
    override fun timeout() {
        // This throws a NullPointerException if GCApiServices.context has not been set when the
        // timeout runs.
        ApiService.cancelRequestByTag(GCApiServices.context!!, "CONTROL_GATE")

    }

}
