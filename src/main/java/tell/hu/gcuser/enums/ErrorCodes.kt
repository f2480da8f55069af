/*
 * Maps three device error kinds to their slash-separated string codes.
 */
package tell.hu.gcuser.enums

enum class ErrorCodes(val value: String){
    OLDVERSION("device/oldversion"),
    REOPENED("device/reopened"),
    PERMISSION("device/permission")
}
