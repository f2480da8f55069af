/*
 * Drawer toggle that refreshes MainActivity's titles and options menu when the drawer starts
 * settling.
 */
package tell.hu.gcuser.ui.main

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import tell.hu.gcuser.R

internal class MainDrawerToggle(private val activity: MainActivity, layout: DrawerLayout) :
    ActionBarDrawerToggle(
        activity, layout,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close
    ) {
    override fun onDrawerStateChanged(newState: Int) {
        if (newState == DrawerLayout.STATE_SETTLING) {
            // Titles refresh only while the drawer indicator is shown, but the menu is always
            // invalidated.
            if (isDrawerIndicatorEnabled) activity.refreshTitles()
            activity.invalidateOptionsMenu()
        }
    }
}
