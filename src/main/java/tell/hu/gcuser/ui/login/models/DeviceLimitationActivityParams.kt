/*
 * Says whether login is allowed, with a document id and the signed-in devices.
 */
package tell.hu.gcuser.ui.login.models

import com.google.gson.annotations.SerializedName

import tell.hu.gcuser.helpers.SignedInDevice

data class DeviceLimitationActivityParams(
    val canLogin:Boolean = false,
    val docId:String = "",
    @SerializedName("logedInUsers") val signedInDevices: ArrayList<SignedInDevice> = arrayListOf()
)
