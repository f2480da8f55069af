/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package tell.hu.gcuser.ui.gateControl

import androidx.fragment.app.Fragment

private class ThisFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
