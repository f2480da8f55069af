/*
 * Swaps the container's fragment for the home screen on the back stack, committing even after
 * state is saved, and returns the commit id.
 */
package tell.hu.gcuser.activities

import tell.hu.gcuser.R
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment

internal fun MainActivity.openHomeScreenWork(): Int =
    supportFragmentManager.beginTransaction()
        .replace(R.id.container, HomeScreenFragment.getInstance(), null)
        .addToBackStack(null)
        .commitAllowingStateLoss()
