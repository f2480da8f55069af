/*
 * Turns a bare hardware ID into colon-separated pairs, e.g. "A1B2C3" becomes "A1:B2:C3:" and then
 * "A1:B2:C3" once the trailing colon is cut.
 */
package tell.hu.gcuser.helpers

object QRCodeHelper {
    internal fun setNiceHWID(data: String): String {
        return if (!data.contains(":")) {
            data.replace("(.{2})".toRegex(), "$1:")
        } else
            data
    }

    internal fun getFormattedHWIDFromQRCode(data: String): String {
        // drops everything from the last colon on
        return setNiceHWID(data).substring(0, setNiceHWID(data).lastIndexOf(":"))
    }
}
