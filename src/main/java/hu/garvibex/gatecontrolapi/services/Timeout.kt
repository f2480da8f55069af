/*
 * Holds the shared compile-time constant TIMEOUT, whose unit its callers define.
 */
package hu.garvibex.gatecontrolapi.services

object Timeout {
    const val TIMEOUT = 25000
}
