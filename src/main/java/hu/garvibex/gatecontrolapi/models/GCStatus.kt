/*
 * Builds a GCStatus from a JSON object by copying each key that is present into the matching
 * property of a default-constructed instance. Nested limit switch and device status objects go to
 * their own factory methods, and keys absent from the JSON leave the constructor defaults in
 * place.
 */
package hu.garvibex.gatecontrolapi.models

import org.json.JSONObject

data class GCStatus(var limitSwitch: GCLimitSwitchStatus? = null,
                    var firmwareVersion: String? = "",
                    var lastIp: String? = "",
                    var ipOrganization: String? = "",
                    var hardwareFriendlyName: String? = "",
                    var pingTimeMs: Int? = 0,
                    var lastMessageTimestamp: Long? = 0,
                    var deviceStatus: GCDeviceStates? = null) {
    companion object {
        fun createGCStatus(response: JSONObject?): GCStatus? {
            // A null response gives null rather than an empty status, so callers must handle a
            // null result.
            if (response == null) return null
            val status = GCStatus()
            if (response.has("limitSwitch")) {
                status.limitSwitch = GCLimitSwitchStatus.createGCLimitSwitchStatus(response.getJSONObject("limitSwitch"))
            }
            // Several JSON keys differ from the property names: fwVersion fills firmwareVersion,
            // deviceFriendlyName fills hardwareFriendlyName and lastMsgEpochTimeMs fills
            // lastMessageTimestamp.
            if (response.has("fwVersion")) {
                status.firmwareVersion = response.getString("fwVersion")
            }
            if (response.has("lastIp")) {
                status.lastIp = response.getString("lastIp")
            }
            if (response.has("ipOrganization")) {
                status.ipOrganization = response.getString("ipOrganization")
            }
            if (response.has("deviceFriendlyName")) {
                status.hardwareFriendlyName = response.getString("deviceFriendlyName")
            }
            if (response.has("pingTimeMs")) {
                status.pingTimeMs = response.getInt("pingTimeMs")
            }
            if (response.has("lastMsgEpochTimeMs")) {
                // Epoch time in milliseconds; it stays 0 when the key is missing.
                status.lastMessageTimestamp = response.getLong("lastMsgEpochTimeMs")
            }
            if (response.has("deviceStatus")) {
                status.deviceStatus = GCDeviceStates.createGCDeviceState(response.getJSONObject("deviceStatus"))
            }
            return status
        }
    }
}
