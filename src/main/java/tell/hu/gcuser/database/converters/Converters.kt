/*
 * Hand-written org.json conversions for Room: a JSONArray is stored as its text, and stored text
 * is parsed back into Camera or Gate lists one element at a time. Each parser reads a fixed set of
 * keys from every element, so a missing key or a wrong value type throws JSONException and the
 * whole parse fails rather than skipping that element.
 */
package tell.hu.gcuser.database.converters

import androidx.room.TypeConverter
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate

object Converters {

    @TypeConverter
    @JvmStatic
    fun cameraListToString(list: JSONArray): String {
        return list.toString()
    }

    @TypeConverter
    @JvmStatic
    @Throws(JSONException::class)
    fun camerasStringToList(cameras: String): ArrayList<Camera> {
        // Malformed text fails here with JSONException before any list is built, while "[]" gives
        // back an empty list.
        val jSonCameras = JSONArray(cameras)
        val cameraList: ArrayList<Camera> = arrayListOf()
        if (jSonCameras.length() > 0){
            for(i in 0 until jSonCameras.length()){
                val jsonCamera = jSonCameras.getJSONObject(i)
                val name = jsonCamera.getString("name")
                val link = jsonCamera.getString("link")
                val desc = jsonCamera.getString("desc")
                val cameraType = jsonCamera.getString("cameraType")
                cameraList.add(Camera(name = name, link = link, desc = desc, cameraType = cameraType))
            }
        }
        return cameraList
    }

    @TypeConverter
    @JvmStatic
    @Throws(JSONException::class)
    fun gatesStringToList(gates: String): ArrayList<Gate> {
        val jSonGates = JSONArray(gates)
        val gateList: ArrayList<Gate> = arrayListOf()
        if (jSonGates.length() > 0){
            for(i in 0 until jSonGates.length()){
                val jsonGate = jSonGates.getJSONObject(i)
                // index must be an integer value and limitSwitchStatus a boolean; any other value
                // makes the getters throw and ends the parse.
                val index = jsonGate.getInt("index")
                val name = jsonGate.getString("name")
                val desc = jsonGate.getString("desc")
                val limitSwitchStatus = jsonGate.getBoolean("limitSwitchStatus")
                gateList.add(Gate(index = index, name = name, desc = desc, limitSwitchStatus = limitSwitchStatus))
            }
        }
        return gateList
    }

}
