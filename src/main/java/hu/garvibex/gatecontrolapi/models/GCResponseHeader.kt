package hu.garvibex.gatecontrolapi.models

import org.json.JSONObject

/*
 * This class models a response header of the received response. It holds the version fields
 * of the connected device.
 */
data class GCResponseHeader (var version: String? = "",
                             var maxVersion: String? = "",
                             var minVersion: String? = "",
                             var firmwareVersion: String? = "") {

    companion object {
        /*
        * This method creates a new GCResponseHeader object from a JSONObject
         */
        fun createHeaderFromResponse(jsonObject: JSONObject?) : GCResponseHeader? {
            // A null object gives null rather than an empty header.
            jsonObject ?: return null
            return GCResponseHeader().apply {
                // Keys match exactly, with case and hyphens, as in "Maximum-version". A missing
                // key leaves that field as "".
                if (jsonObject.has("Version")) version = jsonObject.getString("Version")
                if (jsonObject.has("Maximum-version")) maxVersion = jsonObject.getString("Maximum-version")
                if (jsonObject.has("Minimum-version")) minVersion = jsonObject.getString("Minimum-version")
                if (jsonObject.has("Firmware-version")) firmwareVersion = jsonObject.getString("Firmware-version")
            }
        }
    }

}
