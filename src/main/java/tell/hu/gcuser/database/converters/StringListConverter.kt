package tell.hu.gcuser.database.converters

import androidx.room.TypeConverter
import kotlin.jvm.JvmStatic

object StringListConverter {
    @TypeConverter
    @JvmStatic
    fun fromListToString(list: ArrayList<String>): String{
        // Writes the bracketed list form, e.g. [a, b].
        return list.toString()
    }

    @JvmStatic
    @TypeConverter
    fun fromStringToList(stringArray: String): ArrayList<String>{
        // Strips the brackets and splits on every ", " separator; "" gives one empty string.
        return ArrayList<String>(stringArray.removePrefix("[").removeSuffix("]").split(", "))
    }
}
