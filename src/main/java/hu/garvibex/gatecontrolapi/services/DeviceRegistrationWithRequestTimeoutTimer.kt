/*
 * When its timeout fires, cancels the pending request-based device registration by its tag.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface

/**
 * Internal Not User Facing Class.
 */
@Suppress("EmptyMethod")
class DeviceRegistrationWithRequestTimeoutTimer : TimeoutTimerInterface {
    override fun timeout() {
        // This tag is shared with DeviceRegistrationWithPasswordTimeoutTimer, and the call needs
        // GCApiServices.context to be non-null.
        ApiService.cancelRequestByTag(GCApiServices.context!!, "DEVICE_REGISTRATION")
    }
}
