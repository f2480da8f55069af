/*
 * Pairs each permission level with the one-letter code held in stringKey.
 */
package hu.garvibex.gatecontrolapi.enums

enum class GCPermission(val stringKey: String) {
    USER("U"),
    ADMIN("M"),
    SUPER_ADMIN("A"),
    NOT_ACCEPTED("P"),
    UNKNOWN("")
}
