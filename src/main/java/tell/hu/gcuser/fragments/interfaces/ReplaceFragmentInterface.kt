/*
 * Callback for asking a host to replace the shown fragment, optionally under a tag.
 */
package tell.hu.gcuser.fragments.interfaces

import androidx.fragment.app.Fragment

interface ReplaceFragmentInterface {
    fun swapFragment(fragment: Fragment, tag: String? = null)
}
