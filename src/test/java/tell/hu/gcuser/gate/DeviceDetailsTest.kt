package tell.hu.gcuser.gate

import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tell.hu.gcuser.R
import tell.hu.gcuser.notification.FCMNotificationService
import tell.hu.gcuser.ui.deviceDetailsStatus.DeviceDetailsStatusActivity

/** The device details behind the edit screen's "device details" button. */
@RunWith(RobolectricTestRunner::class)
class DeviceDetailsTest : GateStandInTest() {

    @Test
    fun showsTheStatusOfTheDeviceAndRefreshesIt() {
        val device = seed("hw1")
        val main = startOnGateScreen()
        main.get().findViewById<View>(R.id.toolbarLeftIcon).performClick()
        // The details button becomes visible only once the edit screen has been shown.
        waitFor("the details button") { main.get().findViewById<View>(R.id.device_details_btn).isShown }
        main.get().findViewById<View>(R.id.device_details_btn).performClick()
        // The details activity is built from the intent the main activity started.
        val details = open(DeviceDetailsStatusActivity::class.java, shadowOf(main.get()).nextStartedActivity)
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()

        waitFor("the status") { text(R.id.gcStatusLastIpValue) == "127.0.0.1" }
        assertEquals(listOf("hw1", "1.2.0", "Off"), listOf(text(R.id.gcStatusNameValue), text(R.id.gcStatusFirmwareValue), text(R.id.gcStatusIn1Value)))

        // Setting the first limit switch to 1 at the server, under its lock, must read as On after
        // the refresh.
        synchronized(server) { device.limitSwitch[0] = 1 }
        swipe(details.findViewById(R.id.refreshLayout))
        waitFor("the refreshed status") { text(R.id.gcStatusIn1Value) == "On" }

        // A status push without deviceStatus or firmware keeps the firmware shown.
        Robolectric.setupService(FCMNotificationService::class.java).onMessageReceived(RemoteMessage.Builder("gc").setData(mapOf(
            "type" to "statusChanges", "hwId" to "hw1", "limitSwitch" to "{}", "lastIp" to "10.0.0.2")).build())
        // The new last IP shows that the push was applied before the firmware is checked.
        waitFor("the status push") { text(R.id.gcStatusLastIpValue) == "10.0.0.2" }
        assertEquals("1.2.0", text(R.id.gcStatusFirmwareValue))
    }
}
