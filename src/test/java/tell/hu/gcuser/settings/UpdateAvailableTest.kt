/*
 * Checks that a deprecated app ID makes MainActivity show UpdateAvailableFragment, and that this
 * screen's button opens the store page. Each test gets a fresh install and a GateControlServer on
 * a loopback port. Its URL reaches the app through the gatecontrol.url system property, which
 * stopServer clears again.
 */
package tell.hu.gcuser.settings

import android.content.Intent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.BuildConfig
import tell.hu.gcuser.R
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.ui.updateAvailable.UpdateAvailableFragment

/** The gate-control server answers 404 to a deprecated app; the update screen's button opens the store page. */
@RunWith(RobolectricTestRunner::class)
class UpdateAvailableTest {
    private val server = GateControlServer()

    @Before
    fun startServer() {
        AppRun.freshInstall()
        server.start().addDevice("hw1", "1234")
        // Set after the server starts, so the URL carries the port it actually bound; cleared in
        // stopServer so that later tests do not reach a stopped server.
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("gatecontrol.url")
    }

    @Test
    fun aDeprecatedAppShowsTheUpdateScreenWhoseButtonOpensTheStorePage() {
        // Marks this install's own app ID as deprecated, so the server answers its requests with
        // 404.
        server.deprecatedAppIds.add(AndroidAppIDManager.getAppID(AppRun.app))
        AppRun.seedLocalDevice("hw1")
        val main = AppRun.start().get()
        val end = System.currentTimeMillis() + 10_000
        // Polls in 200 ms idle steps for at most ten seconds, because the update screen appears
        // only after the server's answer; the next line fails if it never did.
        while (main.supportFragmentManager.findFragmentById(R.id.container) !is UpdateAvailableFragment && System.currentTimeMillis() < end) AppRun.idle(200)
        assertEquals(UpdateAvailableFragment::class.java, main.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)

        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(R.id.updateBtn).performClick()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${BuildConfig.APPLICATION_ID}", store.dataString)
    }
}
