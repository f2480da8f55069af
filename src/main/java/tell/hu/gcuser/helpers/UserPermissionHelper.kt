/*
 * Maps a one-letter permission code to a string resource id; any other code, lowercase included,
 * gives permission_denied.
 */
package tell.hu.gcuser.helpers

import tell.hu.gcuser.R

object UserPermissionHelper {

    fun getPermissionName(perm: String) = when (perm) {
        "A" -> R.string.permission_a
        "U" -> R.string.permission_u
        "M" -> R.string.permission_m
        "P" -> R.string.permission_p
        else -> R.string.permission_denied
    }

}
