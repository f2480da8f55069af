package tell.hu.gcuser.gate

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.enums.PushType
import tell.hu.gcuser.notification.FCMNotificationService
import tell.hu.gcuser.services.ConfigDownloadService
import tell.hu.gcuser.services.UnknowGateControlParams
import tell.hu.gcuser.utils.ConfigDownloadState
import tell.hu.gcuser.utils.constans.LogConstans

/** The gate screen of the start screen's only device. */
@RunWith(RobolectricTestRunner::class)
class GateScreenTest : GateStandInTest() {

    /**
     * The toast text expected when a command has been accepted.
     */
    private val sent get() = app.getString(R.string.widget_command_has_been_sent)

    @Test
    fun opensAGateAndFollowsItsStatusUntilTheScreenIsLeft() {
        val device = seed("hw1")
        val main = startOnGateScreen()
        waitFor("the status at start") { limitState(main, 0) == "On" }
        // The seeded device has two gates.
        assertEquals(2, gates(main).adapter!!.itemCount)
        assertEquals("Gate 1", row(gates(main), 0).findViewById<TextView>(R.id.gateItemOneName).text.toString())

        row(gates(main), 0).performClick()
        waitFor("the command's answer") { ShadowToast.getTextOfLatestToast() == sent }
        // The tap on gate 1 set its first limit switch at the server to 1.
        assertEquals(1, synchronized(server) { device.limitSwitch[0] })

        swipe(main.get().findViewById(R.id.gateRefreshLayout))
        // The swipe fetches the state after the command, now shown as Off.
        waitFor("the status on swipe") { limitState(main, 0) == "Off" }

        Robolectric.setupService(FCMNotificationService::class.java).onMessageReceived(
            RemoteMessage.Builder("gc").setData(mapOf("type" to "statusChanges", "hwId" to "hw1",
                "limitSwitch" to """{"limitSwitch1":0,"limitSwitch2":0,"timeStampEpochTimeMs":1}""",
                "deviceStatus" to """{"gsm":20,"supplyVoltage":12000,"in1":0,"in2":0,"in3":0,"in4":0,"out1":0,"out2":0}""",
                "deviceFriendlyName" to "hw1", "lastIp" to "127.0.0.1", "lastMsgEpochTimeMs" to "1", "pingTimeMs" to "1")).build()
        )
        // The push sets both limit switches to 0, which the screen shows as On.
        waitFor("the status push") { limitState(main, 0) == "On" }

        // Pausing leaves the screen, which sends stopStates.
        main.pause()
        // Without an account no status is sent to a token, and the server says so to stopStates.
        waitFor("the answer to stopStates") {
            ShadowLog.getLogsForTag(LogConstans.apiErrorLog).any { "no status is sent to this token" in it.msg }
        }
    }

    @Test
    fun controlGateErrorsShowTheAppsMessages() {
        val device = seed("hw1")
        val main = startOnGateScreen()

        // With the device removed from the server, the command must end in the offline message.
        synchronized(server) { server.devices.remove("hw1") }
        row(gates(main), 0).performClick()
        waitFor("the offline message") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.device_offline) }

        synchronized(server) { server.devices["hw1"] = device }
        row(gates(main), 0).performClick()
        waitFor("the command's answer") { ShadowToast.getTextOfLatestToast() == sent }
        // A second tap straight after an accepted command gets the reopened message formatted with
        // 10.
        row(gates(main), 0).performClick()
        waitFor("the reopened message") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.device_reopened, 10) }
    }

    @Test
    fun gatesWithoutLimitSwitchesShowNoStateAndAskForNone() {
        seed("hw1", limitSwitches = false)
        val main = startOnGateScreen()
        swipe(main.get().findViewById(R.id.gateRefreshLayout))
        AppRun.idle()
        // A gate without limit switches shows no state text at all.
        assertNull(limitState(main, 0))
    }

    @Test
    fun withoutNetworkATapDialsTheDevice() {
        seed("hw1")
        val main = startOnGateScreen()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // With no active network, a tap on a gate falls back to dialling.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        while (shadowOf(main.get()).nextStartedActivity != null) Unit // the permission requests at start

        // Gate 2 is scrolled into view so that its row exists before the tap.
        gates(main).scrollToPosition(1)
        AppRun.idle(300)
        row(gates(main), 1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(300)
        val dial = shadowOf(main.get()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Gate 2 of a device in control mode 1 is dialled with the #31# prefix.
        assertEquals("#31#+36201234567", dial.data!!.schemeSpecificPart)
    }

    @Test
    fun userChangeReloadsTheGatesOfTheNewConfig() {
        val device = seed("hw1")
        val main = startOnGateScreen()
        synchronized(server) { device.outputConfig.getJSONObject(1).put("enable", 0) }

        // What MainActivity does on a "uchange" push: the config download ends in the USER_CHANGE broadcast.
        ConfigDownloadState.isRunConfigDownload = true
        // Runs the same download a USER_CHANGE push starts; the flag set above must be cleared
        // once the download ends.
        ConfigDownloadService(app, "hw1").downloadConfig(null, UnknowGateControlParams("hw1", PushType.USER_CHANGE.toString(), "hwid", "hw1")) {}
        // The output disabled at the server leaves one gate after the reload.
        waitFor("the reloaded gates") { gates(main).adapter!!.itemCount == 1 }
        assertFalse(ConfigDownloadState.isRunConfigDownload)
    }
}
