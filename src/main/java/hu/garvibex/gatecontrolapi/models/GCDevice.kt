/*
 * Parses device JSON responses into GCDevice values and lists. One path builds per-device error
 * states from a result array. Another builds a full device only when all five configuration keys
 * are present, and passes camera and gate parsing to list helpers that GCConfig also calls. The
 * gate helper uses controlMode to decide whether each output becomes a gate or only the first
 * becomes a single enabled gate.
 */
package hu.garvibex.gatecontrolapi.models

import hu.garvibex.gatecontrolapi.enums.GCPermission
import hu.garvibex.gatecontrolapi.enums.getGCCameraType
import hu.garvibex.gatecontrolapi.enums.getGCPermission
import hu.garvibex.gatecontrolapi.exceptions.toBoolean
import hu.garvibex.gatecontrolapi.extensions.isValidJSON
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

data class GCDevice (
    var hardwareId: String = "",
    var permission: GCPermission = GCPermission.UNKNOWN,
    var hardwarePhoneNumber: String = "",
    var cameras: ArrayList<GCCamera> = arrayListOf(),
    var controlMode: Int = 0,
    var gates: ArrayList<GCGate> = arrayListOf(),
    var errors: ArrayList<GCError>? = null
) {
    companion object{
        @JvmStatic
        fun createDeviceStateList(jsonObject: JSONObject?): ArrayList<GCDevice>?{
            if(jsonObject== null) return null
            val deviceList: ArrayList<GCDevice> = arrayListOf()
            // Without a result key the list comes back empty, not null; null is returned only for
            // a null input.
            if(jsonObject.has("result")){
                val results = jsonObject.getJSONArray("result")
                // Each result must carry hwId and an error array; a missing key makes org.json
                // throw rather than skip the entry.
                for(index in 0..results.length()-1){
                    val result = results.getJSONObject(index)
                    val hwId = result.getString("hwId")
                    val errorsJSON: JSONArray = result.getJSONArray("error")
                    val errors = getErrorsForSates(errorsJSON)
                    deviceList.add(GCDevice(hwId, errors = errors))
                }
            }
            return deviceList
        }

        /**
         * Maps each element's code and message into a GCError in array order; an empty array gives
         * an empty list.
         */
        private fun getErrorsForSates(jsonArray: JSONArray?): ArrayList<GCError>? {
            if(jsonArray== null) return null
            val errors: ArrayList<GCError> = arrayListOf()
            for (index in 0..jsonArray.length()-1){
                val jsonObject: JSONObject = jsonArray.getJSONObject(index)
                val code = jsonObject.getString("code")
                val message = jsonObject.getString("message")
                errors.add(GCError(code, message))
            }
            return errors
        }

        /** Creates a GCDevice from a response that contains all device parameters. */
        fun createGCDevice(hwId:String?="", response: JSONObject?): GCDevice? {
            if(response== null) return null
            // The check returns null only for a null input, which was ruled out above, so the !!
            // does not throw here; passing it lets the getters below find every required key.
            if(!checkResponseContainsAllParams(response)!!) return null
            val responseStr: String = response.toString()
            if(!responseStr.isValidJSON()) return null
            // A hwId in the response takes precedence over the argument. If the argument is null
            // and the response has no hwId, the !! at the return throws.
            val hardwareId = if(response.has("hwId")) response.getString("hwId") else hwId
            val permissionStr = response.getString("permission")
            val permission: GCPermission = permissionStr.getGCPermission()
            val phoneNumber: String = response.getString("devicePhoneNumber")
            // getJSONArray throws rather than returning null, and both helpers return null only
            // for a null array, so these !! hold.
            val cameras: ArrayList<GCCamera> = getGCCameraList(response.getJSONArray("camera"))!!
            val controlMode: Int = response.getInt("controlMode")
            val gates: ArrayList<GCGate> = getGCGateList(response.getJSONArray("outputConfig"), response.getInt("controlMode"))!!
            return GCDevice(hardwareId!!, permission, phoneNumber, cameras, controlMode, gates)
        }

        /**
         * Overload for callers without a separate hardware id, leaving hwId at its empty default.
         */
        fun createGCDevice(jsonObject: JSONObject?): GCDevice? {
            return createGCDevice(response = jsonObject)
        }

        fun getGCCameraList(jsonArray: JSONArray?): ArrayList<GCCamera>? {
            val cameraList: ArrayList<GCCamera> = arrayListOf()
            if(jsonArray == null) return null

            // Entries with an empty url are dropped before index and type are read, so they need
            // no such keys. For example, three entries with one blank url give two cameras.
            for (index in 0..jsonArray.length()-1){
                val cameraJSONObject = jsonArray.getJSONObject(index)
                val ip = cameraJSONObject.getString("url")
                if (ip.isNotEmpty()){
                    val index = cameraJSONObject.getInt("index")
                    val typeStr = cameraJSONObject.getString("type")
                    val cameraType = typeStr.getGCCameraType()
                    cameraList.add(GCCamera(index, cameraType, ip))
                }
            }
            return cameraList
        }

        /**
         * Mode 1 is used only when the caller omits the argument. Mode 0 and negative modes match
         * neither branch and yield an empty list.
         */
        fun getGCGateList(jsonArray: JSONArray?, controlMode: Int = 1): ArrayList<GCGate>? {
            val gateList: ArrayList<GCGate> = arrayListOf()
            if(jsonArray== null) return null
            if(controlMode == 1 || controlMode == 2){
                for (index in 0..jsonArray.length() - 1){
                    val gateJSONObject = jsonArray.getJSONObject(index)
                    // Limit-switch values 1 and 2 both count as having a switch; any other value,
                    // such as 0, means none.
                    val hasLimitSwitch = gateJSONObject.getInt("hasLimitSwitch")
                    gateList.add(GCGate(gateJSONObject.getInt("index"),
                        gateJSONObject.getInt("enable").toBoolean(),
                        (hasLimitSwitch == 1 || hasLimitSwitch == 2)))
                }
            }
            else if(controlMode>=3){
                // Modes 3 and above collapse the outputs into one gate, numbered 1 and marked
                // enabled, and take the limit switch from the first entry only; an empty array
                // gives no gate.
                if(jsonArray.length()>0){
                    val gateJSONObject = jsonArray.getJSONObject(0)
                    val hasLimitSwitch = gateJSONObject.getInt("hasLimitSwitch")
                    gateList.add(GCGate(
                        1,
                        true,
                        (hasLimitSwitch == 1 || hasLimitSwitch == 2))
                    )
                }
            }
            return gateList
        }

        /**
         * Returns true when all five device keys appear among the response's keys, whatever extra
         * keys exist. Only presence is tested, not the values' types.
         */
        private fun checkResponseContainsAllParams(response: JSONObject?): Boolean?{
            if(response== null) return null
            val deviceParams: MutableList<String> = arrayOf("permission", "devicePhoneNumber", "camera", "controlMode", "outputConfig").toMutableList()
            val keys = response.keys()
            val responseParams: ArrayList<String> = arrayListOf<String>()
            while (keys.hasNext()){
                responseParams.add(keys.next())
            }
            return responseParams.containsAll(deviceParams)
        }

    }
}
