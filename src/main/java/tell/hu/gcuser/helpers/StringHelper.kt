package tell.hu.gcuser.helpers

object StringHelper {
    /** Whether the camera URL is kept, Base64-encoded: only one with text in it. */
    fun checkForEncode(url: String): Boolean = url.isNotBlank()
}
