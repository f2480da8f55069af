/*
 * Lists the camera kinds; UNKNOWN is the fallback for any unmatched type string.
 */
package hu.garvibex.gatecontrolapi.enums

enum class GCCameraType {
    SNAPSHOT,
    STREAM,
    UNKNOWN
}
