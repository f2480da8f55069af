/*
 * Success codes whose toString returns the status string, so CREATED prints "201".
 */
package hu.garvibex.gatecontrolapi.enums

enum class SuccesResponse(private val response: String) {
    SUCCES("200"),
    CREATED("201");

    override fun toString(): String {
        return response
    }
}
