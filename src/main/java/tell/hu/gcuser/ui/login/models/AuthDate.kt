/*
 * Holds a timestamp as separate seconds and nanoseconds strings.
 */
package tell.hu.gcuser.ui.login.models

data class AuthDate(var _nanoseconds: String, var _seconds: String)
