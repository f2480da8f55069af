/*
 * Tests MainActivity's navigation drawer and back handling after a fresh install with two local
 * devices, hw1 and hw2, and a GateControlServer reached through the gatecontrol.url property.
 * tap() calls onNavigationItemSelected directly with a menu item, lets 300 ms of work run and
 * returns the fragment now in R.id.container. back() sends a back press through the dispatcher the
 * same way.
 */
package tell.hu.gcuser.ui.main

import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.appInfo.AppInfoFragment
import tell.hu.gcuser.ui.cameraTest.CameraTestFragment
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.help.HelpFragment
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.ui.profile.ProfileFragment
import tell.hu.gcuser.ui.settings.AppSettingsFragment

/** The drawer's items and the back button, from the app's start with two devices saved locally. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private lateinit var server: GateControlServer
    private lateinit var main: MainActivity

    /**
     * The server and the property are set before the app starts, so its first requests already
     * reach this server.
     */
    @Before
    fun startWithTwoDevices() {
        server = GateControlServer().start()
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
        AppRun.freshInstall()
        AppRun.seedLocalDevice("hw1")
        AppRun.seedLocalDevice("hw2")
        main = AppRun.start().get()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("gatecontrol.url")
    }

    private fun screen(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    private fun tap(item: Int): Fragment? {
        // Calls the activity's listener with the real menu item instead of opening the drawer and
        // clicking it.
        main.onNavigationItemSelected(main.binding.navView.menu.findItem(item))
        AppRun.idle(300)
        return screen()
    }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        AppRun.idle(300)
    }

    @Test
    fun eachMenuItemOpensItsScreen() {
        val screens = listOf(R.id.menu1 to HomeScreenFragment::class.java, R.id.menu2 to AddNewFragment::class.java,
            R.id.menu3 to AppSettingsFragment::class.java, R.id.menu4 to CameraTestFragment::class.java,
            R.id.menu5 to LoginFragment::class.java, R.id.menu6 to HelpFragment::class.java,
            R.id.menu7 to AppInfoFragment::class.java)
        // Items are tapped one after another without returning home in between, so each screen
        // must open from whatever screen the previous item left.
        for ((item, screen) in screens) assertEquals(screen, tap(item)?.javaClass)
    }

    @Test
    fun menu5OpensProfileWhenSignedIn() {
        // Creating a user through FirebaseLoginManager.auth signs it in; after that, menu5 must
        // open ProfileFragment, whereas the first test expects LoginFragment when signed out.
        FirebaseLoginManager.auth.createUserWithEmailAndPassword("drawer.menu5@example.com", "secret1")
        AppRun.idle(300)
        assertTrue(tap(R.id.menu5) is ProfileFragment)
    }

    @Test
    fun backGoesHomeFromDrawerScreenAndAsksToExitFromHome() {
        tap(R.id.menu2)
        // From a drawer screen, back returns to the home list instead of leaving the app.
        back()
        assertTrue(screen() is HomeScreenFragment)
        // From home, back asks before exiting, with an alert whose message is exit_describe.
        back()
        assertEquals(main.getString(R.string.exit_describe), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
