/*
 * A Volley JSON request whose parsed result keeps the HTTP headers next to the body. Every
 * response handler in this package checks for the DATA and HEADERS keys that this class writes.
 */
package hu.garvibex.gatecontrolapi.services

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

open class JsonRequestWithHeader(
    method: Int,
    url: String,
    jsonRequest: JSONObject?,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) :
    JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    /**
     * For example, the body {"a":1} with a Content-Type header becomes
     * {"data":{"a":1},"headers":{"Content-Type":"…"}}.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject?> {
        return try {
            // The charset comes from the Content-Type header, falling back to JsonRequest's
            // PROTOCOL_CHARSET when none is given.
            val jsonString = String(
                response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET))
            )

            val mainObject = JSONObject()
            // JSONObject(jsonString) throws JSONException when the body is not a JSON object, for
            // example an array or an empty body, and that exception becomes a ParseError.
            mainObject.put(DATA, JSONObject(jsonString))
            mainObject.put(HEADERS, JSONObject(response.headers))

            // Cache metadata is derived from the original response headers, not from the wrapped
            // object.
            Response.success(mainObject, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (je: JSONException) {
            Response.error(ParseError(je))
        }
    }

    companion object {
        const val DATA = "data"
        const val HEADERS = "headers"
    }
}
