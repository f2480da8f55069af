/*
 * Holds a hardware id plus a username and password, each defaulting to empty.
 */
package tell.hu.gcuser.localdata.models

data class CameraLinkCertification(
    var hardwareId: String = "",
    var username: String = "",
    var password: String = ""
)
