/*
 * Mutable minimum lengths, read by the validators each time they are called.
 */
package hu.garvibex.gatecontrolapi.helpers

internal class ExtensionsHelper {
    companion object {
        var USERNAME_LENGTH = 5
        var PASSWORD_LENGTH = 5
    }
}
