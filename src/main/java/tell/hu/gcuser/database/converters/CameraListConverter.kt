/*
 * Room converters that turn a Camera list into one Gson JSON string and back, so the whole list
 * fits in a single column.
 */
package tell.hu.gcuser.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tell.hu.gcuser.models.Camera

class CameraListConverter {
    @TypeConverter
    fun fromString(value: String?): ArrayList<Camera>? {
        // The TypeToken subclass keeps the Camera element type that generic erasure would
        // otherwise drop.
        val listType = object : TypeToken<ArrayList<Camera>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<Camera>?): String? {
        val gson = Gson()
        return list?.let { gson.toJson(it) }
    }
}
