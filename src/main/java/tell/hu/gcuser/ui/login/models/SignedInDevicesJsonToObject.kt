/*
 * Turns a signed-in-devices string into DeviceLimitationActivityParams by passing it through
 * JsonConverter.transform and then letting Gson map the result.
 */
package tell.hu.gcuser.ui.login.models

import com.google.gson.Gson

import tell.hu.gcuser.helpers.JsonConverter

object SignedInDevicesJsonToObject {

    fun getObject(signedInDevices: String):DeviceLimitationActivityParams{
        val json = JsonConverter.transform(signedInDevices)
        val obj = Gson().fromJson(json, DeviceLimitationActivityParams::class.java)
        return obj
    }
}
