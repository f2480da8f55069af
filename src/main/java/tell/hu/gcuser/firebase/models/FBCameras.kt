/*
 * Camera record with every field optional; the all-null defaults also give a no-argument
 * constructor.
 */
package tell.hu.gcuser.firebase.models

data class FBCameras(
    var addWidget: Boolean? = null,
    var description: String? = null,
    var index: Int? = null,
    var name: String? = null,
    var url: String? = null,
    var urlType: String? = null
)
