/*
 * Error codes whose toString returns the numeric code string, so IncorrectPassword gives "103".
 */
package hu.garvibex.gatecontrolapi.enums

enum class ProApiError(private val errorCode: String) {
    ConnectionFailed("300"),
    IncorrectPassword("103");

    override fun toString(): String {
        return errorCode
    }
}
