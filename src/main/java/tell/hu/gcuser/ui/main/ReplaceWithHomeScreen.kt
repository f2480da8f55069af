/*
 * Puts the home screen into the container and onto the back stack, committing even after state is
 * saved.
 */
package tell.hu.gcuser.ui.main

import tell.hu.gcuser.R
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment

internal fun MainActivity.replaceWithHomeScreen() {
    val fragment = HomeScreenFragment.getInstance()
    supportFragmentManager.beginTransaction().replace(R.id.container, fragment, null)
        .addToBackStack(null).commitAllowingStateLoss()
}
