package tell.hu.gcuser.helpers

import android.graphics.Bitmap
import tell.hu.gcuser.enums.LoginTypeEnum

/**
 * Only isSelected is mutable. Since this is a data class, toggling it changes equals and hashCode.
 */
data class LoginTypeModel(var isSelected:Boolean, val type: LoginTypeEnum, val icon:Bitmap, val name:String = "")
