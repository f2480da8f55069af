/*
 * Gives the GCApiServices tests a fresh GateControlServer for each test, plus helpers that turn
 * callback calls into plain return values. startStandIn starts the server, adds hw1 with PIN 1234,
 * points the library at it through the gatecontrol.url system property and only then calls init.
 * stopStandIn stops the server and clears the property.
 */
package hu.garvibex.gatecontrolapi.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDevice
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCRegisteredUser
import hu.garvibex.gatecontrolapi.models.GCUser
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.gatecontrol.GateControlServer

/** Runs the library against the gate-control stand-in, which holds device "hw1" with PIN 1234. */
abstract class StandInTest {
    protected lateinit var server: GateControlServer

    @Before
    fun startStandIn() {
        server = GateControlServer().start()
        server.addDevice("hw1", "1234")
        // The property is set before init, and the port is whichever one the started server
        // reports.
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
        GCApiServices.init(RuntimeEnvironment.getApplication(), false)
    }

    @After
    fun stopStandIn() {
        server.stop()
        System.clearProperty("gatecontrol.url")
    }

    /**
     * The name field is left empty; tests that need a name build their own credentials.
     */
    protected fun cred(appId: String, hwId: String = "hw1") = GCAuthenticationCredentials(hwId, appId, "", "Test Phone")

    /** Waits for one completion; Volley delivers on the main looper. */
    protected fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val results = ArrayList<T>()
        call { results.add(it) }
        // Polls for at most 10 s, idling the main looper each round because Volley delivers there.
        val end = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The last idle runs anything still queued. single() fails the test when no result, or
        // more than one, arrived.
        shadowOf(Looper.getMainLooper()).idle()
        return results.single()
    }

    protected fun errorsOf(call: ((ArrayList<GCError>?) -> Unit) -> Unit) = await(call)

    /** The device's first user becomes its super admin. */
    protected fun registerWithPin(appId: String, name: String = "Anna", pin: String = "1234") =
        await<Pair<GCDevice?, ArrayList<GCError>?>> { done ->
            GCApiServices.deviceRegistrationWithPassword(cred(appId), GCRegisteredUser(name, "$name Full", "+3611", GCUser()), pin) { d, e -> done(d to e) }
        }

    /**
     * The returned list fills as broadcasts arrive, so call this before the call under test.
     */
    protected fun broadcasts(action: String): List<Intent> {
        val received = ArrayList<Intent>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent) }
        }, IntentFilter(action))
        return received
    }
}
