/*
 * Firestore gate record; the all-null defaults provide the no-argument constructor that object
 * mapping needs.
 */
package tell.hu.gcuser.firebase.models

import com.google.firebase.firestore.PropertyName

data class FBGates(
    var addWidget: Boolean? = null,
    var controlProtectionTime: Int? = null,
    var description: String? = null,
    var index: Int? = null,
    @get:PropertyName("isEnabled")
    @set:PropertyName("isEnabled")
    var isEnabled: Boolean? = null,
    @get:PropertyName("isLimitSwitchEnabled")
    @set:PropertyName("isLimitSwitchEnabled")
    var isLimitSwitchEnabled: Boolean? = null,
    var name: String? = null
)
