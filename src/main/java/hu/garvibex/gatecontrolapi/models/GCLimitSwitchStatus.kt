package hu.garvibex.gatecontrolapi.models

import org.json.JSONObject

/**
 * This data class models the limit switch status of the gate.
 */
data class GCLimitSwitchStatus(var limitSwitchOne: Boolean, var limitSwitchTwo: Boolean, var timestamp: Long) {

    companion object {

        /**
         * Initializes a GCLimitSwitchStatus object from a JSONObject
         */
        fun createGCLimitSwitchStatus(response: JSONObject?): GCLimitSwitchStatus? {
            // All three keys are required; a missing one throws.
            response ?: return null
            // A switch reads true only when its value is 0; any other number gives false.
            val limitSwitchOne = response.getInt("limitSwitch1") == 0
            val limitSwitchTwo = response.getInt("limitSwitch2") == 0
            val timeStamp = response.getLong("timeStampEpochTimeMs")

            return GCLimitSwitchStatus(limitSwitchOne, limitSwitchTwo, timeStamp)
        }
    }
}
