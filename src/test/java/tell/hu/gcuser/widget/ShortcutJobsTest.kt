/*
 * Tests the app's pinned and dynamic launcher shortcuts as a launcher would drive them. The
 * LauncherHostTest helpers seed each device both in the app and on the GateControlServer and
 * report which gates the server opened. pin() runs ShortcutConfigureActivity with
 * ACTION_CREATE_SHORTCUT and adds one picked row, and tap() builds the activity a shortcut intent
 * is meant for and lets it run. The tests then read ShortcutManager's pinned and dynamic lists and
 * the server's opened gates, covering relabelling after a rename or a gate-list change, no
 * network, a missing gate and an unknown device.
 */
package tell.hu.gcuser.widget

import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.activities.IpCameraViewActivity
import tell.hu.gcuser.activities.ShortcutHelperActivity
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.views.shortcut.ServiceActivity
import tell.hu.gcuser.views.shortcut.ShortcutConfigureActivity
import tell.hu.gcuser.views.widget.WidgetAlertDialog
import tell.hu.gcuser.views.widget.WidgetUpdateManager

/**
 * Inherits setup and teardown from LauncherHostTest, so every test here runs with a fresh install,
 * a running server and the gatecontrol.url property set.
 */
@RunWith(RobolectricTestRunner::class)
class ShortcutJobsTest : LauncherHostTest() {
    /**
     * Fetched from the app on each access, so the pinned and dynamic lists read below are always
     * the current ones.
     */
    private val shortcuts get() = app.getSystemService(ShortcutManager::class.java)

    /** The launcher's "create shortcut": the user picks a gate from the list and adds it. */
    private fun pin(row: Int) {
        val configure = Robolectric.buildActivity(ShortcutConfigureActivity::class.java, Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get()
        val list = configure.findViewById<RecyclerView>(R.id.shortcut_device_list)
        // The list's adapter may be set only after setup, so until() waits up to ten seconds for
        // it.
        until { list.adapter != null }
        // Views are measured and laid out by hand so the list creates its child rows; with one
        // seeded two-gate device, row 0 is Gate 1 and row 1 is Gate 2, as the tests below show.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(row).performClick()
        configure.findViewById<View>(R.id.shortcut_add_button).performClick()
        // Adding the picked gate finishes the configure activity.
        assertTrue(configure.isFinishing)
    }

    /** The launcher starts a shortcut's intent; the started activity runs and finishes. */
    private fun tap(intent: Intent, activity: Class<out AppCompatActivity> = ServiceActivity::class.java): AppCompatActivity {
        // buildActivity uses the given class, so each caller names the activity the intent is
        // meant for; ServiceActivity is the default.
        val started = Robolectric.buildActivity(activity, intent).setup().get()
        AppRun.idle()
        return started
    }

    @Test
    fun aPinnedGateShortcutOpensThatGate() {
        seed("hw1")
        pin(row = 1)
        val pinned = shortcuts.pinnedShortcuts.single()
        // The device name Gate hw1 is shortened to Gate hw... on the first line, with the gate
        // name on the second.
        assertEquals("Gate hw...\nGate 2", pinned.shortLabel.toString())
        // The started activity finishes at once and the gate opens later, so the test waits on the
        // server.
        assertTrue(tap(pinned.intent!!).isFinishing)
        until { opened("hw1").isNotEmpty() }
        // Row 1 must open gate 2 and no other gate.
        assertEquals(listOf(2), opened("hw1"))
    }

    @Test
    fun renamingADeviceRelabelsItsPinnedShortcuts() {
        seed("hw1")
        pin(row = 0)
        val dao = GCUserRoomDatabase.getDatabase(app).gcDao()
        val device = dao.getGCByHWID("hw1")!!
        device.name = "Barn"
        device.gates!![0].name = "Door"
        dao.updateGC(device)
        // An update with a null list still relabels the pinned shortcut from the stored device.
        WidgetUpdateManager(app).update(null, false)
        AppRun.idle(300)
        // Both the device name and gate 1's name changed, so the label becomes Barn over Door.
        assertEquals("Barn\nDoor", shortcuts.pinnedShortcuts.single().shortLabel.toString())
    }

    @Test
    fun devicesWithTheShortcutFlagGetLauncherShortcutsThatOpenAGateOrACamera() {
        // One gate, one camera URL and the shortcut flag set, so both a gate shortcut and a camera
        // shortcut are expected.
        seed("hw1", gates = 1, camera = "rtsp://127.0.0.1/yard", shortcuts = 1)
        AppRun.start()
        // Keyed by target class, which assumes one dynamic shortcut per class; associateBy keeps
        // only the last shortcut for a repeated key.
        val dynamic = shortcuts.dynamicShortcuts.associateBy { it.intent!!.component!!.className }
        // The gate shortcut goes through ShortcutHelperActivity, which finishes and starts a
        // further intent; running that intent is what sends the command.
        val helper = tap(dynamic.getValue(ShortcutHelperActivity::class.java.name).intent!!, ShortcutHelperActivity::class.java)
        assertTrue(helper.isFinishing)
        tap(shadowOf(helper).nextStartedActivity)
        until { opened("hw1").isNotEmpty() }
        assertEquals(listOf(1), opened("hw1"))
        val camera = dynamic.getValue(IpCameraViewActivity::class.java.name).intent!!
        // The camera shortcut carries the camera URL and the device's HWID as extras.
        assertEquals("rtsp://127.0.0.1/yard", camera.getStringExtra(Messages.PASS_URL_TO_CAMERA_SURFACE.toString()))
        assertEquals("hw1", camera.getStringExtra(Messages.PASS_HWID_TO_CAMERA_SURFACE.toString()))
    }

    @Test
    fun withoutNetworkAGateShortcutOffersToDialTheDevice() {
        seed("hw1")
        noNetwork()
        // Starts the helper directly with hwId and index extras, then runs the intent it starts
        // next.
        val service = tap(Intent(app, ShortcutHelperActivity::class.java).putExtra("hwId", "hw1").putExtra("index", 1), ShortcutHelperActivity::class.java)
        tap(shadowOf(service).nextStartedActivity)
        // The dial offer is started from the application context, so it is read from the app's
        // shadow and not from an activity's.
        val dialog = shadowOf(app).nextStartedActivity
        assertEquals(WidgetAlertDialog::class.java.name, dialog.component!!.className)
        // Without network, nothing reaches the server.
        assertEquals(emptyList<Int>(), opened("hw1"))
    }

    @Test
    fun aShortcutToAGateTheDeviceLacksSendsNothing() {
        seed("hw1", gates = 1)
        // gateindex is passed as a string; 2 names a gate the one-gate device does not have.
        tap(Intent(app, ServiceActivity::class.java).putExtra("gatekey", "hw1").putExtra("gateindex", "2"))
        assertEquals(app.getString(R.string.shortcut_gate_cannot_be_found), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Int>(), opened("hw1"))
    }

    @Test
    fun aShortcutToADeviceNotStoredHereShowsItCannotBeFound() {
        // hw9 is never seeded, so no stored device matches the shortcut.
        tap(Intent(app, ServiceActivity::class.java).putExtra("gatekey", "hw9").putExtra("gateindex", "1"))
        assertEquals(app.getString(R.string.shortcut_device_cannot_be_found), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDeviceWithNoCameraListStillGetsItsGateShortcuts() {
        seed("hw1", shortcuts = 1)
        val dao = GCUserRoomDatabase.getDatabase(app).gcDao()
        // The stored device gets a null camera list.
        dao.updateGC(dao.getGCByHWID("hw1")!!.apply { cameras = null })
        AppRun.start()
        val gates = shortcuts.dynamicShortcuts.filter { it.intent!!.component!!.className == ShortcutHelperActivity::class.java.name }
        // Both gates still get a ShortcutHelperActivity shortcut despite the null camera list.
        assertEquals(2, gates.size)
    }

    @Test
    fun aPinnedShortcutKeepsItsGateWhenTheGateListIsReordered() {
        seed("hw1")
        pin(row = 1)
        val dao = GCUserRoomDatabase.getDatabase(app).gcDao()
        // The gate list now holds only gate index 2, renamed Door, at list position 0.
        dao.updateGC(dao.getGCByHWID("hw1")!!.apply { gates = arrayListOf(Gate(index = 2, isEnabled = true, name = "Door")) })
        WidgetUpdateManager(app).update(ArrayList(dao.getAllGC()), false)
        AppRun.idle(300)
        // The pinned shortcut follows gate index 2 and not list position 1, so its label picks up
        // Door.
        assertEquals("Gate hw...\nDoor", shortcuts.pinnedShortcuts.single().shortLabel.toString())
    }
}
