/*
 * Checks which fragment MainActivity first puts in R.id.container when launched, depending on the
 * stored devices, the sign-in state and the GateControlServer's answers. Each test starts a server
 * on a loopback port, points the app at it through gatecontrol.url and resets to a fresh install;
 * stop() undoes the server and the property. Several tests call AppRun.start() more than once to
 * see what a later launch does with what an earlier one stored.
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
import org.robolectric.android.controller.ActivityController
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.ui.updateAvailable.UpdateAvailableFragment

/** The first screen the app opens, from the launcher, by what is stored and what the server said. */
@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    private lateinit var server: GateControlServer

    @Before
    fun freshInstall() {
        server = GateControlServer().start()
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
        AppRun.freshInstall()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("gatecontrol.url")
    }

    private fun screen(main: ActivityController<MainActivity>): Fragment? =
        main.get().supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun freshInstallOpensLogin() {
        // With nothing stored and nobody signed in, the first screen is login.
        assertTrue(screen(AppRun.start()) is LoginFragment)
    }

    @Test
    fun oneActiveDeviceOpensItsGateAndTwoOpenTheList() {
        AppRun.seedLocalDevice("hw1")
        // A single active device skips the list and opens its gate, passing the device's HWID as
        // the PASS_HWID argument.
        val gate = screen(AppRun.start())
        assertTrue(gate is GateFragment)
        assertEquals("hw1", gate!!.requireArguments().getString(Messages.PASS_HWID.toString()))

        // A second device added before the next launch makes the list the first screen.
        AppRun.seedLocalDevice("hw2")
        assertTrue(screen(AppRun.start()) is HomeScreenFragment)
    }

    @Test
    fun startStoresTheLocalDevicesGatesOnce() {
        AppRun.seedLocalDevice("hw1")
        // Two launches must still leave only the seeded device's two gates, so a later start must
        // not store them again.
        AppRun.start()
        AppRun.start()
        assertEquals(listOf("Gate 1", "Gate 2"), GCUserRoomDatabase.getDatabase(AppRun.app).gcGateDao().getAllGate().map { it.name })
    }

    @Test
    fun firstStartGivesOlderDevicesPositionsAndTheirRemappedIcons() {
        val dao = GCUserRoomDatabase.getDatabase(AppRun.app).gcDao()
        // as the older version left them: no position, icons of its own numbering
        listOf(R.drawable.czech, R.drawable.design_fab_background, R.drawable.common_google_signin_btn_text_light).forEachIndexed { i, icon ->
            AppRun.seedLocalDevice("hw$i")
            dao.updateGC(dao.getGCByHWID("hw$i")!!.apply { this.icon = icon })
        }
        assertTrue(screen(AppRun.start()) is HomeScreenFragment)
        // After the first start, hw0 to hw2 hold positions 1 to 3 in seeding order, and each old
        // icon is replaced by the drawable paired with it below; for example, czech becomes
        // icon25.
        val stored = listOf("hw0", "hw1", "hw2").map { dao.getGCByHWID(it)!! }
        assertEquals(listOf(1, 2, 3), stored.map { it.position })
        assertEquals(listOf(R.drawable.icon25, R.drawable.icon17, R.drawable.icon16), stored.map { it.icon })
    }

    @Test
    fun signedInWithNoDeviceOpensAddNew() {
        // Signed in but with no device, the first screen is AddNew.
        FirebaseLoginManager.auth.createUserWithEmailAndPassword("start.no.device@example.com", "secret1")
        assertTrue(screen(AppRun.start()) is AddNewFragment)
    }

    @Test
    fun newApiFromServerOpensUpdateScreenNextStart() {
        // The server reports API version 2.0 in its answers.
        server.version = "2.0"
        AppRun.seedLocalDevice("hw1")
        // The gate screen's status request is answered with the new API version.
        val first = AppRun.start()
        // Waits until the app has saved NEED_UPDATE_APP in TCC_PREFS, then destroys the first
        // activity so that the next start is a separate launch.
        AppRun.idleUntil { AppRun.app.getSharedPreferences("TCC_PREFS", 0).getBoolean("NEED_UPDATE_APP", false) }
        first.pause().stop().destroy()

        // Only the launch after the flag was saved opens the update screen.
        assertTrue(screen(AppRun.start()) is UpdateAvailableFragment)
    }

    @Test
    fun badVersionFromServerOpensUpdateScreen() {
        server.deprecatedAppIds.add(AndroidAppIDManager.getAppID(AppRun.app))
        AppRun.seedLocalDevice("hw1")
        // The gate screen's status request is answered 404.
        val main = AppRun.start()
        // A 404 switches to the update screen within the same launch; idleUntil's result is
        // asserted so that a timeout fails the test.
        assertTrue(AppRun.idleUntil { screen(main) is UpdateAvailableFragment })
    }
}
