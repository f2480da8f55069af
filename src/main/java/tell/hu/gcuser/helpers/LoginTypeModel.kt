package tell.hu.gcuser.helpers

import android.graphics.Bitmap
import tell.hu.gcuser.enums.LoginTypeEnum

/**
 * Only checked (also read as selected) is mutable. Since this is a data class, toggling it changes
 * equals and hashCode.
 */
data class LoginTypeModel(var checked:Boolean, val type: LoginTypeEnum, val image:Bitmap, val text:String = "") {
    var selected: Boolean
        get() = checked
        set(value) { checked = value }
    val icon get() = image
}
