/*
 * Checks the rules applied to every answer: version headers, firmware broadcasts, body error
 * arrays and the request timeout. A test changes one server field (deprecatedAppIds, version or
 * delayMs), makes one call and checks the errors handed back or the local broadcasts caught by
 * broadcasts(). The receiver is registered before the call, so the broadcast is not missed.
 */
package hu.garvibex.gatecontrolapi.services

import android.os.Looper
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCStatus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules every answer goes through, with the stand-in answering. */
@RunWith(RobolectricTestRunner::class)
class ResponseValidationTest : StandInTest() {

    /**
     * Opens gate 1 as app1 on the given hardware id and returns only the errors.
     */
    private fun openGate(hwId: String = "hw1") = errorsOf { GCApiServices.controlGate(cred("app1", hwId), 1, null, it) }

    @Test
    fun deprecatedAppGetsVersionDeprecatedAndBadVersionBroadcast() {
        val badVersion = broadcasts("BAD_VERSION")
        server.deprecatedAppIds.add("app1")
        // A deprecated app id gets VERSION_DEPRECATED as its only error. The BAD_VERSION
        // broadcast's DATA_KEY holds JSON whose error field is "deprecated".
        assertEquals(listOf("VERSION_DEPRECATED"), errorsOf { GCApiServices.pushTokenRegistration("app1", "t", true, it) }!!.map { it.code })
        assertEquals("deprecated", JSONObject(badVersion.single().getStringExtra("DATA_KEY")!!).getString("error"))
    }

    @Test
    fun missingVersionGivesVersionMissing() {
        registerWithPin("app1")
        // Setting the server's version to null makes the open fail with VERSION_MISSING only.
        server.version = null
        assertEquals(listOf("VERSION_MISSING"), openGate()!!.map { it.code })
    }

    @Test
    fun missingVersionGivesVersionMissingForStatesAndAppIdCalls() {
        registerWithPin("app1")
        // The hash is started while the version is still set, so stopStates later has something to
        // stop.
        await<GCStatus?> { done -> GCApiServices.getStatus(cred("app1"), "hash1") { s, _ -> done(s) } }
        server.version = null
        val states = await<ArrayList<GCError>?> { done -> GCApiServices.getStates(cred("app1"), arrayListOf("hw1")) { _, e -> done(e) } }
        assertEquals(listOf("VERSION_MISSING"), states!!.map { it.code })
        assertEquals(listOf("VERSION_MISSING"), errorsOf { GCApiServices.stopStates(cred("app1"), "hash1", it) }!!.map { it.code })
        assertEquals(listOf("VERSION_MISSING"), errorsOf { GCApiServices.changeAppId(cred("app1"), "app9", it) }!!.map { it.code })
    }

    @Test
    fun newApiVersionIsBroadcastAndTheCallGoesOn() {
        val newApi = broadcasts("NEW_API")
        registerWithPin("app1")
        // A newer version "2.0" does not fail the call. It only sends one NEW_API broadcast.
        server.version = "2.0"
        assertNull(openGate())
        assertEquals(1, newApi.size)
    }

    @Test
    fun firmwareHeadersOfADeviceCallAreBroadcast() {
        val firmware = broadcasts("FIRMWARE_STATUS")
        registerWithPin("app1")
        // The PIN registration alone is a device call. Its firmware headers arrive as one
        // FIRMWARE_STATUS broadcast carrying hwId and the max, min and current versions.
        val data = JSONObject(firmware.single().getStringExtra("DATA_KEY")!!)
        assertEquals(listOf("hw1", "1.3.0", "1.0.0", "1.2.0"), listOf("hwId", "maxVersion", "minVersion", "currentVersion").map { data.getString(it) })
    }

    @Test
    fun bodyErrorArrayGivesItsErrors() {
        // hw9 is unknown to the server. The error array in its answer body comes back unchanged,
        // as a GCError with code and message.
        assertEquals(listOf(GCError("device/offline", "the device is not connected")), openGate("hw9"))
    }

    @Test
    fun timeoutCancelsTheRequest() {
        registerWithPin("app1")
        // The server holds its answer for 1000 ms. The main looper is advanced by Timeout.TIMEOUT,
        // then the test waits 2.5 s of real time for the late answer and idles again.
        server.delayMs = 1000
        val answers = ArrayList<ArrayList<GCError>?>()
        GCApiServices.controlGate(cred("app1"), 1, null) { answers.add(it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Timeout.TIMEOUT.toLong()))
        Thread.sleep(2500)
        shadowOf(Looper.getMainLooper()).idle()
        // No callback may have run: once the timeout has passed, a late answer is not delivered.
        assertTrue(answers.isEmpty())
    }
}
