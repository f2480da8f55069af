/*
 * Cancels queued GET_STATES requests when the timer fires; GCApiServices.context must be set
 * first, or the !! throws.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface
import hu.garvibex.gatecontrolapi.services.GCApiServices.Companion.context

class GetStatesTimeoutHandler: TimeoutTimerInterface {
    override fun timeout() {
        ApiService.cancelRequestByTag(
            context = context!!,
            tag = RequestTags.GET_STATES
        )
    }
}
