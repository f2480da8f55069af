/*
 * Maps only the exact strings "snapshot" and "stream" to GCCameraType; any other string, such as
 * "Stream", yields UNKNOWN.
 */
@file:JvmName("GCCameraTypeKt")

package hu.garvibex.gatecontrolapi.enums

fun String.getGCCameraType(): GCCameraType =
    when(this) {
        "snapshot" -> GCCameraType.SNAPSHOT
        "stream" -> GCCameraType.STREAM
        else -> GCCameraType.UNKNOWN
    }
