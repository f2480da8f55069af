/*
 * Holds the app version string as one shared, mutable value.
 */
package tell.hu.gcuser.utils

object AppVersion {
    var APP_VERSION = "1.0.0"
}
