/*
 * Pairs each device configuration entry with the string key held in stringKey.
 */
package hu.garvibex.gatecontrolapi.enums

enum class GCConfigKey(val stringKey: String) {
    PERMISSION("permission"),
    HARDWARE_PHONE_NUMBER("devicePhoneNumber"),
    CAMERAS("camera"),
    CONTROL_MODE("controlMode"),
    GATES("outputConfig")
}
