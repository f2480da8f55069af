/*
 * Parses an exact lowercase type string into GCURLType; any other string, including mixed case,
 * becomes UNKNOWN.
 */
@file:JvmName("GCURLTypeKt")

package tell.hu.gcuser.enums

fun String.getGCURLType(): GCURLType{
    return when(this){
        "snapshot" -> GCURLType.SNAPSHOT
        "stream" -> GCURLType.STREAM
        else -> GCURLType.UNKNOWN
    }
}
