/*
 * Groups slash-prefixed device command path strings as compile-time constants on a companion
 * object.
 */
package hu.garvibex.gatecontrolapi.enums

class DeviceCommand{
    companion object {
        const val REOPENED = "/reopened"
        const val ERROR = "/error"
        const val TIMEOUT = "/timeout"
        const val OFFLINE = "/offline"
        const val PERMISSION = "/permission"
    }
}
