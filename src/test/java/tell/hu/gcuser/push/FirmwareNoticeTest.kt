package tell.hu.gcuser.push

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R

/** The firmware notice: a device answer carries the firmware headers (stand-in: 1.2.0, newest 1.3.0). */
@RunWith(RobolectricTestRunner::class)
class FirmwareNoticeTest : PushTest() {

    @Test
    fun theHomeListShowsASuperAdminThatTheDeviceNeedsAnUpdate() {
        seed("hw1")
        serverKnowsApp("hw1", "A")
        val main = AppRun.start() // the gate screen asks the device's status
        assertEquals(listOf(true, "1.2.0", "1.3.0"), stored("hw1").run { listOf(needUpdate, currentFirmwareVersion, maxFirmwareVersion) })
        main.get().onNavigationItemSelected(main.get().binding.navView.menu.findItem(R.id.menu1))
        AppRun.idle()
        val home = AppRun.describe(main.get())
        assertTrue(home, home.contains("Update available"))
    }

    @Test
    fun theGateScreenTellsAnAdminOfTheNewFirmware() {
        seed("hw1") { permission = "M" }
        serverKnowsApp("hw1", "M")
        AppRun.start().pause().stop().destroy()
        AppRun.start() // the next time the gate screen opens
        assertEquals("New firmware is available for the device (1.2.0 → 1.3.0).", ShadowToast.getTextOfLatestToast())
    }
}
