/*
 * Decodes standard Base64 text into a UTF-8 string, and returns an empty string if the charset is
 * reported as unsupported.
 */
package hu.garvibex.gatecontrolapi.helpers

import android.util.Base64
import java.io.UnsupportedEncodingException
import kotlin.text.Charsets

internal object UrlBase64Decoder {

    fun decodeUrl(value: String): String {
        val base64 = Base64.decode(value, Base64.DEFAULT)
        return string@ try {
            String(base64, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }
}
