package tell.hu.gcuser.models

import java.io.Serializable

/**
 * Implements Serializable, and every field has a default, so Camera() is valid with index -1.
 */
data class Camera(
        var id: Int = 0,

        var name: String = "Camera",

        var index: Int = -1,

        var link: String = "",

        var desc: String = "",

        var cameraType: String = "",

        var shouldShowPreview: Int? = null,

        var belongGCIndex: Int? = -1,

        var previewTime: Int? = 0,

        var isShowOnlyWiFi: Int = 1,

        var cameraUserName: String? = null,

        var cameraUserPassword: String? = null
        )
    : Serializable
