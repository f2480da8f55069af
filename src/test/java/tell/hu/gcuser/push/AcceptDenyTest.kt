/*
 * Each test plays one side of a registration decision on device hw1 of the test server. The admin
 * phone gets a newRegistration push and opens the request from a notification tap or the in-app
 * dialog. It then accepts or denies, and the test reads the outcome from the server's users and
 * denied maps. The last tests cover another admin's decision and the requester's phone receiving
 * an acceptedUser or deniedUser push.
 */
package tell.hu.gcuser.push

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.notification.RegistrationPushNotificationManager
import tell.hu.gcuser.ui.acceptDenied.AcceptDeniedActivity
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.views.Camera1IconView
import tell.hu.gcuser.views.Camera2IconView
import tell.hu.gcuser.views.Gate1IconView
import tell.hu.gcuser.views.Gate2IconView

/** An admin accepts or denies Bob's registration; the requester's side of the answer. */
@RunWith(RobolectricTestRunner::class)
class AcceptDenyTest : PushTest() {

    @Test
    fun superAdminAcceptsARequestFromTheNotification() {
        seed("hw1") // the app is the device's super admin ("A")
        serverKnowsApp("hw1", "A")
        // The pending entry gives the server a request under bob-app to decide on.
        bobAsks()
        // In the background the push posts a notification instead of a dialog, so active() holds
        // exactly one and tap() returns the intent that starts AcceptDeniedActivity.
        inBackground()
        deliver(newRegistration("bob-app"))
        val screen = Robolectric.buildActivity(AcceptDeniedActivity::class.java, tap(active().single())).setup()
        AppRun.idle()
        val a = screen.get()
        assertEquals("Bob", a.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("+3630111", a.findViewById<TextView>(R.id.phone).text.toString())
        // The super-admin row shows because this app is "A"; the second test shows it gone for
        // "M".
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.permission_superadmin).visibility)
        // the gates and cameras offered: gate 1 and camera 1 on, gate 2 off, camera 2 the device lacks
        assertEquals(listOf(1, 0, 1, 0), listOf(a.findViewById<Gate1IconView>(R.id.gate1_icon_view).getIndex(),
            a.findViewById<Gate2IconView>(R.id.gate2_icon_view).getIndex(), a.findViewById<Camera1IconView>(R.id.camera1_icon_view).getIndex(),
            a.findViewById<Camera2IconView>(R.id.camera2_icon_view).getIndex()))
        // Accepting sends the request's fields back: master "U" and hwname "Other Phone" become
        // the new user's permission and hwName, and out1, out2, cam1, cam2 (1, 0, 1, -1) are
        // stored as outs 1, 0 and cams 1, 0, the same -1-to-0 mapping the icons show.
        a.findViewById<Button>(R.id.accept_btn).performClick()
        AppRun.idle()
        val bob = server.devices["hw1"]!!.users["bob-app"]!!
        assertEquals(listOf("U", "Other Phone"), listOf(bob.permission, bob.hwName))
        assertEquals(listOf(1, 0, 1, 0), bob.outs + bob.cams)
        // The screen finishes itself once the server has accepted.
        assertTrue(a.isFinishing)
    }

    @Test
    fun anAdminOpensTheRequestFromTheDialogAndDeniesItWithAReason() {
        // Permission "M" locally and on the server, so the request is opened without super-admin
        // rights.
        seed("hw1") { permission = "M" }
        serverKnowsApp("hw1", "M")
        bobAsks()
        // MainActivity is started and inBackground is never called, so the push shows an
        // AlertDialog instead of posting a notification.
        val main = AppRun.start()
        deliver(newRegistration("bob-app"))
        val ask = dialog()!!
        assertEquals(listOf("Accept", "Deny", "Close"),
            listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL).map { ask.getButton(it).text })
        // Accept starts AcceptDeniedActivity from MainActivity; Robolectric only records that
        // intent, so the test builds the activity from it after the 200 ms idle.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(200)
        val a = Robolectric.buildActivity(AcceptDeniedActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        AppRun.idle()
        assertEquals("Bob", a.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.permission_superadmin).visibility) // only a super admin grants it

        // Deny opens a reason dialog; OK with an empty field only toasts error_reason_empty and
        // the dialog stays open.
        a.findViewById<Button>(R.id.denied_btn).performClick()
        val reason = ShadowDialog.getLatestDialog()
        reason.findViewById<Button>(R.id.ok_btn).performClick()
        assertEquals(a.getString(R.string.error_reason_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(reason.isShowing)
        reason.findViewById<EditText>(R.id.reasonField).setText("unknown person")
        reason.findViewById<Button>(R.id.ok_btn).performClick()
        // Once sent, the reason is kept under bob-app in the server's denied map and bob-app is
        // never added to users.
        AppRun.idle()
        assertEquals("unknown person", server.devices["hw1"]!!.denied["bob-app"])
        assertFalse("bob-app" in server.devices["hw1"]!!.users)
        assertEquals(a.getString(R.string.successfully_denied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun denyStraightFromTheInAppDialog() {
        seed("hw1")
        serverKnowsApp("hw1", "A")
        bobAsks()
        AppRun.start()
        deliver(newRegistration("bob-app"))
        // The negative button of the in-app dialog skips AcceptDeniedActivity and opens the reason
        // dialog at once.
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.idle(200)
        val reason = ShadowDialog.getLatestDialog()
        reason.findViewById<EditText>(R.id.reasonField).setText("not known")
        reason.findViewById<Button>(R.id.ok_btn).performClick()
        AppRun.idle()
        assertEquals("not known", server.devices["hw1"]!!.denied["bob-app"])
    }

    @Test
    fun anotherAdminsDecisionClearsTheTrackedRegistrationPush() {
        seed("hw1")
        serverKnowsApp("hw1", "A")
        // In the background the newRegistration push is posted and also tracked by hwid in
        // RegistrationPushNotificationManager.
        inBackground()
        deliver(newRegistration("bob-app"))
        assertEquals(listOf("hw1"), RegistrationPushNotificationManager.getRegistrationPushList(AppRun.app).map { it.hwid })
        // Back in front, the deniedUserForAdmins push shows a dialog with its name field filled
        // into the text instead of posting a notification.
        inBackground(false)
        AppRun.start()
        deliver(payload("deniedUserForAdmins", "name" to "Bob"))
        assertEquals("Bob has been denied.", message(dialog()!!))
        // Confirming the dialog removes the earlier notification and empties the tracked list.
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(200)
        assertTrue(active().isEmpty())
        assertTrue(RegistrationPushNotificationManager.getRegistrationPushList(AppRun.app).isEmpty())
    }

    @Test
    fun theRequestersDeviceBecomesActiveWhenAccepted() {
        // waiting for an admin, as the request saved it: no gates or cameras known yet
        seed("hw1") { isActive = false; permission = "U"; gates = arrayListOf(); cameras = arrayListOf() }
        // The server device gets one snapshot camera, which is stored locally under the name
        // "Camera" once the device is accepted.
        server.devices["hw1"]!!.camera.put(JSONObject().put("index", 1).put("type", "snapshot").put("url", "http://127.0.0.1/cam.jpg"))
        val main = AppRun.start()
        // The app becomes a "U" user only after MainActivity started, so the stored gates and
        // camera below appear while the acceptedUser push is handled.
        serverKnowsApp("hw1", "U") // an admin accepted
        // The 2500 ms idle lets the device's config arrive; the two gates come from
        // serverKnowsApp's default outs of 1, 1.
        deliver(payload("acceptedUser", "name" to "Gate hw1", "ip" to "127.0.0.1", "port" to "2030"), 2500)
        assertTrue(stored("hw1").isActive!!)
        assertEquals(listOf("Gate 1", "Gate 2"), stored("hw1").gates!!.map { it.name })
        assertEquals(listOf("Camera"), stored("hw1").cameras!!.map { it.name })
        assertEquals("Body of acceptedUser", ShadowToast.getTextOfLatestToast())

        // The accepted device then works end to end: home row 0 opens GateFragment and tapping
        // gate row 0 sends a command.
        main.get().onNavigationItemSelected(main.get().binding.navView.menu.findItem(R.id.menu1))
        AppRun.idle(300)
        main.get().findViewById<RecyclerView>(R.id.homescreenRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRun.idle()
        assertTrue(main.get().supportFragmentManager.findFragmentById(R.id.container) is GateFragment)
        main.get().findViewById<RecyclerView>(R.id.recyclerViewGate).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRun.idle()
        assertEquals(AppRun.app.getString(R.string.widget_command_has_been_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theRequesterIsToldOfADenial() {
        // hw1 is still waiting for approval, while hw2 is an active device next to it.
        seed("hw1") { isActive = false; permission = "U" }
        seed("hw2")
        val main = AppRun.start()
        // Starting on the menu4 screen makes the switch to HomeScreenFragment after the dialog
        // observable.
        main.get().onNavigationItemSelected(main.get().binding.navView.menu.findItem(R.id.menu4))
        AppRun.idle(300)
        // The msg field appears twice in the dialog text: after the fixed sentence, then in
        // parentheses on a new line.
        deliver(payload("deniedUser", "msg" to "unknown person"))
        assertEquals("Your access request has been denied! unknown person\n(unknown person)", message(dialog()!!))
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        assertTrue(MainActivity.currentFragment is HomeScreenFragment)
    }
}
