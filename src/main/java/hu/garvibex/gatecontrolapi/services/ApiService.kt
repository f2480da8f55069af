package hu.garvibex.gatecontrolapi.services

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import org.json.JSONObject

/**
 * Sends the API requests on one Volley queue. Every request carries a tag, so the timeout timers
 * can cancel it; a cancelled request calls back nothing.
 */
object ApiService {
    private var requestQueue: RequestQueue? = null

    private fun queue(context: Context): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }

    /**
     * POSTs body as JSON. The callback gets either the response, {"data": body, "headers": {...}},
     * or an error whose "errorCode" is the HTTP status (absent when no HTTP answer came).
     */
    fun post(
        context: Context,
        url: String,
        body: JSONObject,
        headers: Map<String, String>?,
        tag: String,
        callback: (response: JSONObject?, error: JSONObject?) -> Unit
    ) {
        val request = object : JsonRequestWithHeader(Method.POST, url, body,
            { response -> callback(response, null) },
            { error ->
                val errorJson = JSONObject().put("message", error.toString())
                error.networkResponse?.let { errorJson.put("errorCode", it.statusCode) }
                callback(null, errorJson)
            }) {
            override fun getHeaders(): Map<String, String> = headers ?: super.getHeaders()
        }
        request.tag = tag
        // The timeout timers cancel after Timeout.TIMEOUT; a command is never sent twice.
        request.retryPolicy = DefaultRetryPolicy(Timeout.TIMEOUT, 0, 1f)
        queue(context).add(request)
    }

    fun cancelRequestByTag(context: Context, tag: String) {
        queue(context).cancelAll(tag)
    }
}
