/*
 * Room converters that store one CameraUser as a Gson JSON string and rebuild it from that text;
 * unlike the list converters, neither side takes null.
 */
package tell.hu.gcuser.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tell.hu.gcuser.models.CameraUser

class CameraUserConverter {
    @TypeConverter
    fun fromString(value: String): CameraUser {
        val objectType = object : TypeToken<CameraUser>() {}.type
        return Gson().fromJson(value, objectType)
    }

    @TypeConverter
    fun fromObject(cameraUser: CameraUser): String {
        val gson = Gson()
        return gson.toJson(cameraUser)
    }
}
