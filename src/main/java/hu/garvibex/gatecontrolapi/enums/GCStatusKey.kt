/*
 * Pairs each status field, such as firmware version or ping time, with the string key held in
 * stringKey.
 */
package hu.garvibex.gatecontrolapi.enums

enum class GCStatusKey(val stringKey: String) {
    LIMIT_SWITCH("limitSwitch"),
    FIRMWARE_VERSION("fwVersion"),
    LAST_IP("lastIp"),
    IP_ORGANIZATION("ipOrganization"),
    DEVICE_FRIENDLY_NAME("deviceFriendlyName"),
    PING_TIMES("pingTimeMs"),
    LAST_MSG_EPOCH_TIMES("lastMsgEpochTimeMs"),
}
