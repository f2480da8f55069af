/*
 * With the process reported as cached, each push type posts one notification on
 * NOTIFICATION_CHANNEL_ID. The tests check that notification's title, its text, the activity its
 * content intent starts, and how many stay active. Pushes are delivered with short or zero idle,
 * and the notifications are read back through the shadow NotificationManager.
 */
package tell.hu.gcuser.push

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.notification.FCMNotificationService
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.main.MainActivity

/** Pushes with the app in the background: what each push posts, the tap on it, and the cap on notifications. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : PushTest() {

    @Test
    fun inTheBackgroundEachPushPostsItsNotification() {
        // No device is seeded here, yet every type still posts, filled from the payload's own
        // fields.
        inBackground()
        val gateText = "The gate could not be opened: Body of "
        val expected = listOf(
            // type, title, text, the screen a tap opens
            listOf("newRegistration", "Gate newRegistration", "Body of newRegistration - Bob", "AcceptDeniedActivity"),
            listOf("acceptedUser", "Gate acceptedUser", "Body of acceptedUser - Bob", "MainActivity"),
            listOf("deniedUser", "Gate deniedUser", "Body of deniedUser. too late - Bob", "MainActivity"),
            listOf("acceptedUserForAdmins", "Gate acceptedUserForAdmins", "Body of acceptedUserForAdmins - Bob", "MainActivity"),
            listOf("deniedUserForAdmins", "Gate deniedUserForAdmins", "Body of deniedUserForAdmins - Bob", "MainActivity"),
            listOf("uchange", "Gate uchange", "Body of uchange - Bob", "MainActivity"),
            listOf("doorbell", "Gate doorbell", "Body of doorbell - Bob", "MainActivity"),
            listOf("gateError", "Gate gateError", "Body of gateError - Bob", "MainActivity"),
            listOf("openFailed", "Gate openFailed", "Body of openFailed - Bob", "MainActivity"),
            listOf("gateErrorInOpen1", "GC PRO hw1", gateText + "gateErrorInOpen1 - Bob", "MainActivity"),
            listOf("gateErrorInOpen2", "GC PRO hw1", gateText + "gateErrorInOpen2 - Bob", "MainActivity"),
            listOf("gateErrorInClose1", "GC PRO hw1", gateText + "gateErrorInClose1 - Bob", "MainActivity"),
            listOf("gateErrorInClose2", "GC PRO hw1", gateText + "gateErrorInClose2 - Bob", "MainActivity"),
            listOf("somethingNew", "Gate somethingNew", "Body of somethingNew - Bob", "MainActivity"))
        // Titles are checked only up to " (", where the app appends more. Texts are body, " - "
        // and name. The four gateErrorIn types use "GC PRO" and the simid as title and put the
        // gate-error sentence before the body. deniedUser adds its msg after a period.
        for ((type, title, text, screen) in expected) {
            // Cancelling first leaves only this round's notification, so single() fails if a type
            // posts none or more than one.
            notifications.cancelAll()
            // newRegistration uses its full payload and is the one type whose tap opens
            // AcceptDeniedActivity; the unknown somethingNew type still posts like the rest.
            deliver(if (type == "newRegistration") newRegistration("other") else payload(type, "name" to "Bob", "msg" to "too late"), 0)
            val n = active().single()
            assertEquals(type, FCMNotificationService.NOTIFICATION_CHANNEL_ID, n.channelId)
            assertTrue("$type: ${title(n)}", title(n).startsWith("$title ("))
            assertEquals(type, text, text(n))
            assertEquals(type, screen, tap(n).component!!.className.substringAfterLast('.'))
        }
        notifications.cancelAll()
        // statusChanges, unlike every type above, posts no notification.
        deliver(payload("statusChanges", "hwId" to "hw1", "limitSwitch" to "{\"limitSwitch1\":1}"), 0)
        assertTrue(active().isEmpty())
    }

    @Test
    fun aPushWithoutABodyPostsItsNotificationWithAnEmptyText() {
        seed("hw1")
        inBackground()
        // Removing the body key gives an empty text, while the title is built as usual.
        deliver(payload("doorbell") - "body", 0)
        val n = active().single()
        assertTrue(title(n), title(n).startsWith("Gate doorbell ("))
        assertEquals("", text(n))
    }

    @Test
    fun tappingANotificationOpensItsOwnPushsGate() {
        seed("hw1")
        seed("hw2")
        serverKnowsApp("hw1", "A")
        inBackground()
        deliver(payload("doorbell"))
        // The later push is for hw2, so the older doorbell's own intent must still open hw1, not
        // the newest push's device.
        deliver(payload("gateErrorInOpen1", "simid" to "hw2", "message" to "stuck"))
        val older = active().single { text(it).startsWith("Body of doorbell") }
        val main = AppRun.open(tap(older))
        assertTrue(AppRun.describe(main.get()), MainActivity.currentFragment is GateFragment)
        assertEquals("hw1", GateFragment.gateControl!!.hardwareId)
    }

    @Test
    fun moreThanFourCancelTheOldestAndWarn() {
        inBackground()
        // Notification ids start at 1 and rise by one per push.
        for (i in 1..5) deliver(payload("doorbell"), 0)
        assertEquals(listOf(1, 2, 3, 4, 5), activeIds())
        // With five active, the sixth push cancels id 1, posts id 6 and adds the WARNING_MSG_CODE
        // notification.
        deliver(payload("doorbell"), 0)
        assertEquals(listOf(2, 3, 4, 5, 6, FCMNotificationService.WARNING_MSG_CODE), activeIds())
    }
}
