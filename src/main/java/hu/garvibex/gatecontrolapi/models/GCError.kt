/*
 * Converts an API error array into a list of GCError code/message pairs.
 */
package hu.garvibex.gatecontrolapi.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Class that models the API error response.
 */
data class GCError(var code:String, var message:String) {

    companion object {

        /**
         * This method extracts the errors from the JSONArray
         */
        fun getErrors(jsonArray: JSONArray?): ArrayList<GCError>? {
            val errors = ArrayList<GCError>()
            // Null and empty arrays both return null rather than an empty list.
            if(jsonArray == null || jsonArray?.length() == 0) {
                return null
            }

            // Each element needs code and message keys, or a JSONException aborts the whole parse.
            for(i in 0 until jsonArray!!.length()) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                val code: String = jsonObject.getString("code")
                val message: String = jsonObject.getString("message")
                errors.add(GCError(code, message))
            }

            return errors
        }
    }
}
