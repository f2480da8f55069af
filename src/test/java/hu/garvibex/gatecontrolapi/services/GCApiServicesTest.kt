/*
 * Checks each GCApiServices call against a GateControlServer that StandInTest starts fresh for
 * every test, holding device hw1 with PIN 1234. Most tests first register app1 by PIN, which makes
 * it the device's super admin. They then make one call and assert both the answer and what the
 * server now holds, such as push tokens, pending requests or users. Every callback call goes
 * through await, so each step has finished before the next line runs. That order matters because a
 * later call often depends on state an earlier one left on the server.
 */
package hu.garvibex.gatecontrolapi.services

import hu.garvibex.gatecontrolapi.enums.GCPermission
import hu.garvibex.gatecontrolapi.enums.GCStatusKey
import hu.garvibex.gatecontrolapi.models.GCAcceptedUser
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCConfig
import hu.garvibex.gatecontrolapi.models.GCDeniedUser
import hu.garvibex.gatecontrolapi.models.GCDevice
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCRegisteredUser
import hu.garvibex.gatecontrolapi.models.GCResponseHeader
import hu.garvibex.gatecontrolapi.models.GCStatus
import hu.garvibex.gatecontrolapi.models.GCUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One test for each GCApiServices call, answered by the gate-control stand-in. */
@RunWith(RobolectricTestRunner::class)
class GCApiServicesTest : StandInTest() {

    /**
     * Registers appId by request, with no PIN. The triple keeps device, header and errors, so a
     * test can tell a pending request (null device and null errors) from an accepted one or a
     * refusal.
     */
    private fun request(appId: String) = await<Triple<GCDevice?, GCResponseHeader?, ArrayList<GCError>?>> { done ->
        GCApiServices.deviceRegistrationWithRequest(cred(appId), GCRegisteredUser("Bela", "Bela Full", null, GCUser()), callback = { d, h, e -> done(Triple(d, h, e)) })
    }

    /**
     * Passes an empty key list unless the test names keys, and null as the hash. Only the status
     * is kept; the callback's second argument is dropped.
     */
    private fun status(appId: String, keys: ArrayList<GCStatusKey> = arrayListOf()) =
        await<GCStatus?> { done -> GCApiServices.getStatus(cred(appId), null, keys) { s, _ -> done(s) } }

    /**
     * Opens gate 1 of hw1 for appId and returns only the error list, which is null when the call
     * succeeded.
     */
    private fun openGate(appId: String, reOpenTimeout: Int? = null) = errorsOf { GCApiServices.controlGate(cred(appId), 1, reOpenTimeout, it) }

    @Test
    fun pushTokenRegistration() {
        // The server records each push token with its flag as "token/flag" under the app id, so
        // registering token1 with true leaves "token1/true" under app1.
        assertNull(errorsOf { GCApiServices.pushTokenRegistration("app1", "token1", true, it) })
        assertEquals(setOf("token1/true"), server.pushTokens["app1"])
    }

    @Test
    fun pushTokenDeRegistration() {
        errorsOf { GCApiServices.pushTokenRegistration("app1", "token1", false, it) }
        // The first deregistration succeeds. The second one, for the same token, answers
        // push/error, which shows the first removed it.
        assertNull(errorsOf { GCApiServices.pushTokenDeRegistration("app1", "token1", false, it) })
        assertEquals("push/error", errorsOf { GCApiServices.pushTokenDeRegistration("app1", "token1", false, it) }!![0].code)
    }

    @Test
    fun pushDeleteAccount() {
        errorsOf { GCApiServices.pushTokenRegistration("app1", "token1", true, it) }
        // After the account is deleted, the token registered above is gone, so deregistering it
        // fails with push/error.
        assertNull(errorsOf { GCApiServices.pushDeleteAccount("app1", it) })
        assertEquals("push/error", errorsOf { GCApiServices.pushTokenDeRegistration("app1", "token1", true, it) }!![0].code)
    }

    @Test
    fun getUsers() {
        registerWithPin("app1", "Anna")
        registerWithPin("app2", "Bela")
        // app3 is not registered, and the credentials carry "Bela" where cred() puts an empty
        // string. The expected list holds only Bela's full name, not both users of hw1.
        val users = await<ArrayList<GCUser>> { done ->
            GCApiServices.getUsers(GCAuthenticationCredentials("hw1", "app3", "Bela", "Test Phone")) { u, _ -> done(u) }
        }
        assertEquals(listOf("Bela Full"), users.map { it.fullName })
    }

    @Test
    fun deviceRegistrationWithPassword() {
        val (device, errors) = registerWithPin("app1")
        assertNull(errors)
        // The first PIN registration on a device gets SUPER_ADMIN, with both of its gates enabled.
        assertEquals(GCPermission.SUPER_ADMIN, device!!.permission)
        assertEquals(listOf(true, true), device.gates.map { it.isEnabled })
        // A second app with the wrong PIN "0000" is refused with device/error.
        assertEquals("device/error", registerWithPin("app2", pin = "0000").second!![0].code)
    }

    @Test
    fun deviceRegistrationWithRequest() {
        val (device, header, errors) = request("app2")
        // Until an admin accepts, a request returns no device and no error, yet the header already
        // carries firmware version 1.2.0.
        assertNull(device)
        assertNull(errors)
        assertEquals("1.2.0", header!!.firmwareVersion)
    }

    @Test
    fun acceptUserRegistration() {
        registerWithPin("app1")
        // app2's request must come first, so there is a pending entry for app1 to accept.
        request("app2")
        val user = GCAcceptedUser("Bela", "+3612", GCPermission.USER, arrayListOf(1), arrayListOf(), "app2", "Test Phone")
        assertNull(errorsOf { GCApiServices.acceptUserRegistration(cred("app1"), user, it) })
        // Asking again after acceptance returns the device. The gate list [1] given at acceptance
        // leaves only the first of the two gates enabled.
        val device = request("app2").first!!
        assertEquals(GCPermission.USER, device.permission)
        assertEquals(listOf(true, false), device.gates.map { it.isEnabled })
    }

    @Test
    fun denieUserRegistration() {
        registerWithPin("app1")
        request("app2")
        assertNull(errorsOf { GCApiServices.denieUserRegistration(cred("app1"), GCDeniedUser("Bela", "app2", "unknown"), it) })
        // Denying with reason "unknown" bans app2: its next request fails with server/banned, with
        // the reason as the message.
        assertEquals(GCError("server/banned", "unknown"), request("app2").third!![0])
    }

    @Test
    fun controlGate() {
        registerWithPin("app1")
        assertNull(openGate("app1", 60))
        // After an open with a 60 reopen timeout, limit switch one reads false.
        assertFalse(status("app1")!!.limitSwitch!!.limitSwitchOne)
        // A second open within that timeout is refused with device/reopened.
        assertEquals("device/reopened", openGate("app1", 60)!![0].code)
    }

    @Test
    fun getStatus() {
        registerWithPin("app1")
        val status = status("app1", arrayListOf(GCStatusKey.FIRMWARE_VERSION))!!
        // Asking only for FIRMWARE_VERSION returns that field and leaves limitSwitch null.
        assertEquals("1.2.0", status.firmwareVersion)
        assertNull(status.limitSwitch)
    }

    @Test
    fun getConfig() {
        registerWithPin("app1")
        // getConfig's callback has three arguments; only the config is kept.
        val config = await<GCConfig?> { done -> GCApiServices.getConfig(cred("app1"), callback = { c, _, _ -> done(c) }) }!!
        assertEquals(GCPermission.SUPER_ADMIN, config.permission)
        assertEquals(2, config.gates!!.size)
    }

    @Test
    fun deleteAppID() {
        registerWithPin("app1")
        assertNull(errorsOf { GCApiServices.deleteAppID(cred("app1"), it) })
        // After deleteAppID, the same credentials lose access and the open fails with
        // device/permission.
        assertEquals("device/permission", openGate("app1")!![0].code)
    }

    @Test
    fun changeAppId() {
        registerWithPin("app1")
        assertNull(errorsOf { GCApiServices.changeAppId(cred("app1"), "app9", it) })
        // After the change, the new id opens the gate while the old one gets device/permission.
        assertNull(openGate("app9"))
        assertEquals("device/permission", openGate("app1")!![0].code)
    }

    @Test
    fun getStates() {
        registerWithPin("app1")
        val devices = await<ArrayList<GCDevice>?> { done -> GCApiServices.getStates(cred("app1"), arrayListOf("hw1", "hw9")) { d, _ -> done(d) } }
        // hw9 is not on the server, so its entry carries device/offline, while hw1's error list is
        // empty. Every entry's errors list must be non-null for this mapping to work.
        assertEquals(listOf("hw1" to null, "hw9" to "device/offline"), devices!!.map { it.hardwareId to it.errors!!.firstOrNull()?.code })
    }

    @Test
    fun stopStates() {
        registerWithPin("app1")
        // A status call with hash1 starts the states that stopStates ends. Stopping the same hash
        // a second time answers data/missing.
        await<GCStatus?> { done -> GCApiServices.getStatus(cred("app1"), "hash1") { s, _ -> done(s) } }
        assertNull(errorsOf { GCApiServices.stopStates(cred("app1"), "hash1", it) })
        assertEquals("data/missing", errorsOf { GCApiServices.stopStates(cred("app1"), "hash1", it) }!![0].code)
    }
}
