package hu.garvibex.gatecontrolapi.extensions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * True if the text parses as a JSON object or array; bare numbers or strings give false.
 */
fun String.isValidJSON(): Boolean {
    return try {
        JSONObject(this) // need to parse this string
        true
    } catch (exp: JSONException) {
        try {
            JSONArray(this) // need to parse this string
            true
        } catch (exp: JSONException) {
            false
        }
    }
}
