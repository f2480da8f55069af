package tell.hu.gcuser.models

import org.json.JSONObject

/**
 * The technical part of a new-registration push: who asks (appId, hwName) and which outputs and
 * cameras the device has. For out1, out2, cam1 and cam2, null means enabled, 0 disabled and -1
 * that the device lacks it.
 */
data class AcceptUserTechicalModel(
    var appId: String? = null,
    var hwName: String? = null,
    var cam1: Int? = null,
    var cam2: Int? = null,
    var out1: Int? = null,
    var out2: Int? = null
) {
    companion object {
        /**
         * Returns null when the push carries no appid. A missing or null number stays null.
         */
        fun createAcceptUserTechicalModel(json: JSONObject): AcceptUserTechicalModel? {
            if (!json.has("appid")) return null
            fun intOrNull(key: String) = if (json.isNull(key)) null else json.optInt(key)
            return AcceptUserTechicalModel(
                appId = json.getString("appid"),
                hwName = json.optString("hwname"),
                cam1 = intOrNull("cam1"),
                cam2 = intOrNull("cam2"),
                out1 = intOrNull("out1"),
                out2 = intOrNull("out2")
            )
        }
    }
}
