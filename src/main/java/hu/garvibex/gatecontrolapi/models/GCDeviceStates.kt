/*
 * Turns a device status JSON object into a GCDeviceStates: the companion factory starts from a
 * default instance and overwrites only the fields whose keys appear in the response.
 */
package hu.garvibex.gatecontrolapi.models

import org.json.JSONObject

/**
 *  Class that models all hardware states of the device.
 *  Values missing from the response keep their defaults.
 */
data class GCDeviceStates(var gsmSignalStrength: Int? = -1,
                          var power: Int? = -1,
                          var input1State: Int? = 0,
                          var input2State: Int? = 0,
                          var input3State: Int? = 0,
                          var input4State:  Int? = 0,
                          var output1State: Int? = 0,
                          var output2State: Int? = 0,
                          var connectedInterface: String? = "") {


    companion object {

        /**
             * static method to initialize a GCDeviceStates object from a JSON response
             *
             */
        fun createGCDeviceState(response: JSONObject?): GCDeviceStates? {
            // A null response yields null, not a default-filled object.
            response ?: return null

            // Starts from the defaults: -1 for signal and power, 0 for each input and output, and
            // an empty interface name.
            return GCDeviceStates().apply {
                // Each read is guarded by has(), since getInt throws JSONException on an absent
                // key; e.g. {"gsm":18} sets gsmSignalStrength to 18 and leaves power at -1.
                if(response.has("gsm")) gsmSignalStrength = response.getInt("gsm")
                if(response.has("supplyVoltage")) power = response.getInt("supplyVoltage")
                if(response.has("in1")) input1State = response.getInt("in1")
                if(response.has("in2")) input2State = response.getInt("in2")
                if(response.has("in3")) input3State = response.getInt("in3")
                if(response.has("in4")) input4State = response.getInt("in4")
                if(response.has("out1")) output1State = response.getInt("out1")
                if(response.has("out2")) output2State = response.getInt("out2")
                if(response.has("if")) connectedInterface = response.getString("if")
            }
        }
    }

}
