/*
 * Logs the PUSH_TOKEN_DEREGISTRATION tag, then cancels queued requests carrying it when the timer
 * fires. GCApiServices.context must be set first, or !! throws.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface
import hu.garvibex.gatecontrolapi.services.GCApiServices.Companion.context
import hu.garvibex.gatecontrolapi.util.LogUtils.Companion.showLog

class PushTokenDeRegistrationTimeoutHandler: TimeoutTimerInterface {
    override fun timeout() {
        showLog(("timeout ${RequestTags.PUSH_TOKEN_DEREGISTRATION}"), LogTypeEnum.DEFAULT_GC_API_LOG)
        ApiService.cancelRequestByTag(
            context = context!!,
            tag = RequestTags.PUSH_TOKEN_DEREGISTRATION
        )
    }
}
