/*
 * Reads optional limitSwitch1/limitSwitch2 integers from JSON into booleans that are true only
 * when the value is 0.
 */
package tell.hu.gcuser.models

import org.json.JSONObject

data class LimitSwitch(
        var limitSwitchOne: Boolean? = false,
        var limitSwitchTwo: Boolean? = false
) {

    companion object {
        fun createLimitSwitch(jsonObject: JSONObject?): LimitSwitch? {
            val ls = LimitSwitch()
            // Null input yields null, and a missing key keeps its default of false.
            if (jsonObject == null) {
                return null
            }
            if (jsonObject.has("limitSwitch1")) {
                ls.limitSwitchOne = (jsonObject.getInt("limitSwitch1") == 0)
            }
            if (jsonObject.has("limitSwitch2")) {
                ls.limitSwitchTwo = (jsonObject.getInt("limitSwitch2") == 0)
            }

            return ls
        }
    }
}
