/*
 * Room converters that turn a Gate list into one Gson JSON string and back; a null list or null
 * text maps to null.
 */
package tell.hu.gcuser.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tell.hu.gcuser.models.Gate

class GateListConverter {
    @TypeConverter
    fun fromString(value: String?): ArrayList<Gate>? {
        val listType = object : TypeToken<ArrayList<Gate>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<Gate>?): String? {
        val gson = Gson()
        return list?.let { gson.toJson(it) }
    }
}
