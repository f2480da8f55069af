/*
 * When its timeout fires, cancels the outstanding device-registration request by its tag.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface

@Suppress("EmptyMethod")
class DeviceRegistrationWithPasswordTimeoutTimer : TimeoutTimerInterface {
    override fun timeout() {
        // DeviceRegistrationWithRequestTimeoutTimer uses the same tag, so the two registration
        // requests cannot be told apart by tag.
        ApiService.cancelRequestByTag(GCApiServices.context!!, "DEVICE_REGISTRATION")

    }

}
