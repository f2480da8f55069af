/*
 * A camera login pair whose id defaults to 0.
 */
package tell.hu.gcuser.models

data class CameraUser(
        var id: Int = 0,

        var userName: String,

        var password: String)
