/*
 * Each test starts MainActivity in front and delivers one push for hw1. It then checks the in-app
 * reaction: the dialog's text and buttons, where each button leads, and what the push changes in
 * the stored device or the gate screen. Devices are seeded and registered on the test server
 * before the start, except where a test changes the server afterwards to model an admin's change.
 */
package tell.hu.gcuser.push

import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.activities.IpCameraViewActivity
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.main.MainActivity

/** Pushes with MainActivity in front: the app's dialogs and refreshes instead of notifications. */
@RunWith(RobolectricTestRunner::class)
class PushInAppTest : PushTest() {

    @Test
    fun inFrontAGateErrorShowsItsDialogAndOpensTheGate() {
        seed("hw1")
        seed("hw2")
        serverKnowsApp("hw1", "A")
        val main = AppRun.start()
        // In front the gate error posts no notification, and its message field is appended to the
        // dialog's fixed text.
        deliver(payload("gateErrorInClose2", "message" to "stuck"))
        assertTrue(active().isEmpty())
        assertEquals("The gate could not be opened: stuck", message(dialog()!!))
        // Two devices are seeded, so GateFragment opening on hw1 shows the choice follows the
        // push's simid.
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        assertTrue(AppRun.describe(main.get()), MainActivity.currentFragment is GateFragment)
        assertEquals("hw1", GateFragment.gateControl!!.hardwareId)
    }

    @Test
    fun userChangeRefreshesTheDeviceConfigFromTheServer() {
        seed("hw1")
        serverKnowsApp("hw1", "A")
        val main = AppRun.start()
        // Because the server changes only after the start, only the uchange push can bring outs 1,
        // 0 into the stored gates, read back as enable true, false.
        serverKnowsApp("hw1", "U", outs = listOf(1, 0)) // an admin took gate 2 away
        deliver(payload("uchange", "fwVersion" to "9100"))
        assertEquals("Body of uchange", message(dialog()!!))
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The 2500 ms idle covers the server round trip that follows the confirmed dialog.
        AppRun.idle(2500)
        assertEquals("U", stored("hw1").permission)
        assertEquals(listOf(true, false), stored("hw1").gates!!.map { it.enable })
        assertTrue(AppRun.describe(main.get()), MainActivity.currentFragment is GateFragment)
        assertEquals("U", GateFragment.gateControl!!.permission) // the gate screen holds the refreshed device
    }

    @Test
    fun statusChangesUpdateTheGateScreen() {
        seed("hw1")
        serverKnowsApp("hw1", "A")
        val main = AppRun.start()
        assertTrue(AppRun.describe(main.get()).contains("texts: [Gate hw1, Gates, Gate 1, On]"))
        // Both limit switches at 1 turn the first gate's label from On to Off in place, with no
        // dialog.
        deliver(payload("statusChanges", "hwId" to "hw1", "limitSwitch" to "{\"limitSwitch1\":1,\"limitSwitch2\":1}"))
        assertTrue(AppRun.describe(main.get()).contains("texts: [Gate hw1, Gates, Gate 1, Off]"))
        assertEquals(null, dialog())
    }

    @Test
    fun doorbellOffersToOpenTheGateOrShowTheCamera() {
        // hw1 gets a camera whose link must reach the camera screen; hw2 makes the device choice
        // depend on simid.
        seed("hw1") { cameras = arrayListOf(Camera(name = "Yard", index = 1, link = "rtsp://127.0.0.1:1/yard")) }
        seed("hw2")
        serverKnowsApp("hw1", "A")
        val main = AppRun.start()
        deliver(payload("doorbell", "fwVersion" to "9100"))
        val bell = dialog()!!
        assertEquals("Body of doorbell", message(bell))
        assertEquals(listOf("Open device", "Show camera picture", "Close"),
            listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL).map { bell.getButton(it).text })
        // "Show camera picture" starts IpCameraViewActivity with hw1's camera link as the
        // PASS_URL_TO_CAMERA_SURFACE extra.
        bell.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.idle(200)
        val camera = shadowOf(main.get()).nextStartedActivity
        assertEquals(IpCameraViewActivity::class.java.name, camera.component!!.className)
        assertEquals("rtsp://127.0.0.1:1/yard", camera.getStringExtra(Messages.PASS_URL_TO_CAMERA_SURFACE.toString()))

        // A second doorbell is needed because the first dialog was closed by its camera button.
        deliver(payload("doorbell", "fwVersion" to "9100"))
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        assertTrue(MainActivity.currentFragment is GateFragment)
        assertEquals("hw1", GateFragment.gateControl!!.hardwareId)
    }
}
