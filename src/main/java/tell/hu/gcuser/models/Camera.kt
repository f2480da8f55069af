/*
 * Holds one camera's settings (address, type, preview options, the belongGCIndex link and an
 * optional login) as a data class that can go through Java serialization. The secondary
 * constructor decodes a Base64 URL into link. The extra accessors write the same backing
 * properties, so either route changes one shared state.
 */
package tell.hu.gcuser.models

import android.util.Base64
import java.io.Serializable

/**
 * Defaults give index and belongGCIndex -1 and isShowOnlyWiFi 1, while shouldShowPreview starts as
 * null rather than 0.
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
    : Serializable {
    /** From a device config: the URL comes Base64-encoded (urlB64) and is kept decoded in link. */
    constructor(type: String, urlB64: String, index: Int, previewTime: Int? = 0, shouldShowPreview: Int? = null) :
            this(index = index, link = String(Base64.decode(urlB64, Base64.DEFAULT)), cameraType = type,
                    previewTime = previewTime, shouldShowPreview = shouldShowPreview)

    /**
     * An alias with no field of its own, so reads and writes through either name see one value.
     */
    var showOnlyWiFi: Int
        @JvmName("showOnlyWiFi") get() = isShowOnlyWiFi
        @JvmName("showOnlyWiFi") set(value) { isShowOnlyWiFi = value }

    // Java-style accessors the edit screen calls; other JVM names keep them apart from the properties' own
    @JvmName("belongGCIndexTo") fun setBelongGCIndex(value: Int?) { belongGCIndex = value }
    @JvmName("shouldShowPreviewTo") fun setShouldShowPreview(value: Int?) { shouldShowPreview = value }
    @JvmName("previewTimeTo") fun setPreviewTime(value: Int?) { previewTime = value }
    @JvmName("cameraUserNameTo") fun setCameraUserName(value: String?) { cameraUserName = value }
    @JvmName("cameraUserPasswordTo") fun setCameraUserPassword(value: String?) { cameraUserPassword = value }
    @JvmName("showOnlyWiFiTo") fun setShowOnlyWiFi(value: Int) { isShowOnlyWiFi = value }
    @JvmName("showOnlyWiFiValue") fun isShowOnlyWiFi() = isShowOnlyWiFi
}
