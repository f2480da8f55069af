/*
 * Exposes the API version number as a compile-time constant, currently 1.
 */
package hu.garvibex.gatecontrolapi.util

class ApiSettings {
    companion object {
        const val apiVersion: Int = 1
    }
}
