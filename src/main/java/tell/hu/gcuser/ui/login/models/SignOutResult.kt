/*
 * Holds a sign-out result as one nullable SUCCESS string, null by default.
 */
package tell.hu.gcuser.ui.login.models

data class SignOutResult(
    var SUCCESS: String? = null
) {}
