package hu.garvibex.gatecontrolapi.enums

enum class GCErrorCode(code: String) {
    DEVICE_OFFLINE("device/offline "), //device is not connected to our server, impossible to open gate
    DEVICE_TIMEOUT("device/timeout "), //our server gave up on waiting for hardware response
    DEVICE_ERROR("device/error "), //hardware responded with some kind of error which makes it impossible to execute command
    DEVICE_PERMISSION("device/permission "), //is the gate allowed to be open by anyone
    DEVICE_OPEN_REPEAT("device/reopened "), //is the gate allowed to be continuously opened
    DEVICE_UNKNOWN_CONFIG("device/config "),
    DEVICE_OLD_VERSION("device/oldversion "),

    PUSH_EMPTY("push/error "),

    SERVER_DENIDE("server/banned "), // this user may not use this gate
    NETWORK_ERROR("app/network "), //unknown network error
    DATA_MISSING("data/missing "),

    VERSION_MISSING("app/version/missing "),
    VERSION_MISMATCH("app/version/mismatch "),
    VERSION_DEPRECATED("app/version/deprecated "),
    SERIALIZATION_ERROR("app/serialization "),


    UNKNOWN(" "); //unknown error

    /**
     * This starts as the constant name, e.g. "DEVICE_OFFLINE". Each enum constant is one shared
     * instance, so assigning this changes it for every user of that constant.
     */
    var keyName: String = name
}
