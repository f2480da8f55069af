/*
 * Drives whole add-device flows through the app's screens against GateControlServer. Each test
 * checks the screen reached, what the server stored and what the local database holds. A trailing
 * 1 in the QR code leads to PIN registration, and a 0 to a request for access. Signed-in runs
 * expect no local rows, while signed-out runs keep the device locally. Each flow ends by
 * restarting the app and checking that the home list still shows "Front gate".
 */
package tell.hu.gcuser.addDevice

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.successAddDevice.SuccessAddDeviceFragment
import tell.hu.gcuser.ui.userData.UserDataFragment

/** A device added from its QR code, registered with its PIN or by asking an admin. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceJobTest : AddDeviceRun() {
    /**
     * Read on every access, so it shows the database after the flow.
     */
    private val localDevices get() = GCUserRoomDatabase.getDatabase(AppRun.app).gcDao().getAllGC()

    private fun addWithPin() {
        main = AppRun.start()
        // The trailing 1 leads to the PIN path, so the name and PIN screen appears.
        scan("a,b,$HW,1")
        assertTrue(screen is SuccessAddDeviceFragment)
        next("anna", "1234")
        confirm()
        assertTrue(screen is UserDataFragment)
        save()
        assertTrue(screen is GateFragment)
        // The server's only user carries the full name typed on the save screen.
        assertEquals("Anna Kovacs", server.devices[HW]!!.users.values.single().fname)
    }

    private fun askForAccess() {
        main = AppRun.start()
        // With a trailing 0 no PIN is typed. The request waits on the server as pending under name
        // anna, the user list stays empty, and the app returns home.
        scan("a,b,$HW,0")
        next("anna")
        confirm()
        save()
        assertTrue(screen is HomeScreenFragment)
        assertEquals("anna", server.devices[HW]!!.pending.values.single().getString("name"))
        assertTrue(server.devices[HW]!!.users.isEmpty())
    }

    @Test
    fun addsDeviceWithPinNotSignedIn() {
        addWithPin()
        // Signed out, the device is saved locally as active.
        assertEquals(true, localDevices.single().isActive)
        homeAfterRestart().let { assertTrue(it, it.contains("Front gate")) }
    }

    @Test
    fun addsDeviceWithPinSignedIn() {
        signIn()
        addWithPin()
        // Signed in, nothing is saved locally.
        assertTrue(localDevices.isEmpty())
        homeAfterRestart().let { assertTrue(it, it.contains("Front gate")) }
    }

    @Test
    fun asksForAccessNotSignedIn() {
        askForAccess()
        // A pending request is saved locally as inactive.
        assertEquals(false, localDevices.single().isActive)
        homeAfterRestart().let { assertTrue(it, it.contains("Front gate")) }
    }

    @Test
    fun asksForAccessSignedIn() {
        signIn()
        askForAccess()
        assertTrue(localDevices.isEmpty())
        homeAfterRestart().let { assertTrue(it, it.contains("Front gate")) }
    }

    @Test
    fun acceptsDeviceCodesAndRefusesMalformedAndSavedOnes() {
        AppRun.seedLocalDevice(HW)
        main = AppRun.start()
        // A device already saved locally is refused with a toast, and the screen stays on
        // AddNewFragment.
        scan("a,b,$HW")
        assertEquals("Already saved", ShadowToast.getTextOfLatestToast())
        assertTrue(screen is AddNewFragment)
        // Text that is neither a field list nor a MAC address gets incorrect_qr_code.
        scan("hello")
        assertEquals(AppRun.app.getString(R.string.incorrect_qr_code), ShadowToast.getTextOfLatestToast())
        assertTrue(screen is AddNewFragment)
        server.addDevice("A1:B2:C3:D4:E5:F6", "1234") // the id the app makes of the MAC
        scan("A1B2C3D4E5F6") // a bare MAC always takes the PIN
        assertTrue(screen is SuccessAddDeviceFragment)
        next("anna", "1234")
        confirm()
        save()
        assertTrue(screen is GateFragment)
        assertEquals("Anna Kovacs", server.devices["A1:B2:C3:D4:E5:F6"]!!.users.values.single().fname)
    }
}
