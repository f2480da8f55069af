/*
 * Tests the home-screen widgets from the launcher's side: placing a widget of either provider,
 * configuring it through GcWidgetConfigureActivity, and reading the views the shadow
 * AppWidgetManager holds for each widget ID. configure() clicks the chosen row and the add button,
 * and text() reads a widget's drawn text. Taps are made either on the drawn widget views or by
 * calling a provider's onReceive with a gate action. The GateControlServer's opened gates show
 * whether a command went out, and activities started from the app context show what a tap opened.
 */
package tell.hu.gcuser.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.activities.IpCameraViewActivity
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.views.widget.GcWidgetConfigureActivity
import tell.hu.gcuser.views.widget.WidgetAlertDialog
import tell.hu.gcuser.views.widget.WidgetProviderToHorizontalUI
import tell.hu.gcuser.views.widget.WidgetProviderToVerticalUI
import tell.hu.gcuser.views.widget.WidgetUpdateManager

/**
 * Inherits LauncherHostTest's per-test fresh install and server; each test places its widgets
 * under its own IDs.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest : LauncherHostTest() {

    /** The launcher opens the configure activity for a placed widget; the user picks a device and adds it. */
    private fun configure(id: Int, row: Int = 0): Activity {
        // Started the way a launcher does after placing a widget, with the widget ID in
        // EXTRA_APPWIDGET_ID.
        val configure = Robolectric.buildActivity(GcWidgetConfigureActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val list = configure.findViewById<RecyclerView>(R.id.device_recycler_view)
        until { list.adapter != null }
        // Views are measured and laid out by hand so the list creates its child rows; rows follow
        // the order in which devices were seeded.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(row).performClick()
        configure.findViewById<View>(R.id.add_button).performClick()
        // Gives the widget time to be redrawn before the caller reads its views.
        AppRun.idle(300)
        return configure
    }

    /**
     * Reads a text view from the views currently drawn for widget id.
     */
    private fun text(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()

    @Test
    fun configuringAWidgetDrawsTheChosenDeviceWithTheGatesTheServerAllows() {
        seed("hw1")
        // hw2 may open only its first gate on the server, though two gates are stored locally.
        seed("hw2", outs = listOf(1, 0))
        val id = place(WidgetProviderToHorizontalUI::class.java, 7)
        // Row 1 is hw2, the second seeded device.
        val configure = configure(id, row = 1)
        // Confirming returns RESULT_OK to the launcher.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        assertEquals("Gate hw2", text(id, R.id.widget_device_name))
        // Gate 1 is shown and gate 2 hidden, following the outs list 1, 0 given to the server and
        // not the two gates stored in the app.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById<View>(R.id.gate1).visibility)
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById<View>(R.id.gate2).visibility)
    }

    @Test
    fun aGateTapOnTheWidgetOpensThatGate() {
        seed("hw1")
        val id = place(WidgetProviderToVerticalUI::class.java, 8)
        configure(id)
        // Clicks the view drawn for gate 2 on the vertical widget; the command reaches the server
        // later, so the test waits.
        widgets.getViewFor(id).findViewById<View>(R.id.widget_gate2).performClick()
        until { opened("hw1").isNotEmpty() }
        assertEquals(listOf(2), opened("hw1"))
    }

    @Test
    fun aCameraTapOnTheWidgetOpensThatCamerasView() {
        seed("hw1", camera = "rtsp://127.0.0.1/yard")
        val id = place(WidgetProviderToHorizontalUI::class.java, 9)
        configure(id)
        // The camera tap starts an intent from the app context, which is then opened as the
        // activity it names.
        widgets.getViewFor(id).findViewById<View>(R.id.widget_cam1).performClick()
        val main = AppRun.open(shadowOf(app).nextStartedActivity).get()
        // the gate screen behind it may ask for permissions first
        val camera = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == IpCameraViewActivity::class.java.name }
        // The camera view receives the seeded camera URL and the device's HWID as extras.
        assertEquals("rtsp://127.0.0.1/yard", camera.getStringExtra(Messages.PASS_URL_TO_CAMERA_SURFACE.toString()))
        assertEquals("hw1", camera.getStringExtra(Messages.PASS_HWID_TO_CAMERA_SURFACE.toString()))
    }

    @Test
    fun aChangedDeviceListRedrawsThePlacedWidgets() {
        seed("hw1")
        val id = place(WidgetProviderToHorizontalUI::class.java, 12)
        configure(id)
        val dao = GCUserRoomDatabase.getDatabase(app).gcDao()
        // Renames the device and its second gate in the stored record.
        dao.updateGC(dao.getGCByHWID("hw1")!!.apply { name = "Barn"; gates!![1].name = "Door" })
        // Passing the full stored list redraws every placed widget for those devices.
        WidgetUpdateManager(app).update(ArrayList(dao.getAllGC()), false)
        AppRun.idle(300)
        // The placed widget now shows the new device name and the new gate 2 name.
        assertEquals("Barn", text(id, R.id.widget_device_name))
        assertEquals("Door", text(id, R.id.widget_gate2_text))
    }

    @Test
    fun theTwoProvidersDrawTheirOwnLayouts() {
        seed("hw1")
        val horizontal = place(WidgetProviderToHorizontalUI::class.java, 10)
        val vertical = place(WidgetProviderToVerticalUI::class.java, 11)
        configure(horizontal)
        configure(vertical)
        // Each provider draws its own layout: horizontal has device_controllers and no gates view,
        // vertical the reverse.
        assertNotNull(widgets.getViewFor(horizontal).findViewById(R.id.device_controllers))
        assertNull(widgets.getViewFor(horizontal).findViewById(R.id.gates))
        assertNotNull(widgets.getViewFor(vertical).findViewById(R.id.gates))
        assertNull(widgets.getViewFor(vertical).findViewById(R.id.device_controllers))
    }

    @Test
    fun withoutNetworkAGateTapOffersToDialTheDevice() {
        seed("hw1")
        noNetwork()
        // Delivers the GATE2 action for hw1 straight to the provider instead of clicking a drawn
        // view.
        WidgetProviderToHorizontalUI().onReceive(app, Intent("GATE2").putExtra("gatekey", "hw1"))
        AppRun.idle(300)
        // Without network, the provider starts WidgetAlertDialog from the app context instead of
        // sending the command.
        val dialog = shadowOf(app).nextStartedActivity
        assertEquals(WidgetAlertDialog::class.java.name, dialog.component!!.className)
        // The alert activity is built from that intent, and its positive button starts the dial.
        val alert = Robolectric.buildActivity(WidgetAlertDialog::class.java, dialog).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(100)
        val dial = shadowOf(alert).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial uses the phone number the device was seeded with.
        assertEquals("tel:+36201234567", dial.dataString)
        // Nothing reaches the server while there is no network.
        assertEquals(emptyList<Int>(), opened("hw1"))
    }

    @Test
    fun aTapOnAGateTheDeviceLacksSendsNothing() {
        // With a single gate, the GATE2 action below names a gate the device lacks.
        seed("hw1", gates = 1)
        WidgetProviderToHorizontalUI().onReceive(app, Intent("GATE2").putExtra("gatekey", "hw1"))
        AppRun.idle(300)
        // A missing gate shows the widget_gate_cannot_be_found toast and sends no command.
        assertEquals(app.getString(R.string.widget_gate_cannot_be_found), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Int>(), opened("hw1"))
    }
}
