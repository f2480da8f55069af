package tell.hu.gcuser.gate

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.localdata.CameraLinkCertificationDataStore
import tell.hu.gcuser.localdata.models.CameraLinkCertification
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.gateControlEditActivity.GcEditActivity
import tell.hu.gcuser.ui.gcIconChooser.GCIconChooserActivity
import tell.hu.gcuser.ui.main.MainActivity

/** The edit screen behind the gate screen's gear, its item editor and its icon chooser. */
@RunWith(RobolectricTestRunner::class)
class GateEditTest : GateStandInTest() {

    /**
     * The edit screen counts as open once its name field shows the seeded name Gate hw1.
     */
    private fun openEdit(): ActivityController<MainActivity> {
        val main = startOnGateScreen()
        main.get().findViewById<View>(R.id.toolbarLeftIcon).performClick()
        waitFor("the edit screen") { main.get().findViewById<EditText>(R.id.name_edit_text).text.toString() == "Gate hw1" }
        return main
    }

    /**
     * Finds a view of the main activity by id, typed by the caller.
     */
    private fun <T : View> ActivityController<MainActivity>.view(id: Int): T = get().findViewById(id)

    @Test
    fun savesNameDescriptionAndShortcutFlagAndKeepsThemAfterARestart() {
        seed("hw1")
        val main = openEdit()
        main.view<EditText>(R.id.name_edit_text).setText("Garage")
        main.view<EditText>(R.id.desc_edit_text).setText("Back yard")
        main.view<CheckBox>(R.id.shortcut_check_box).isChecked = true
        main.view<View>(R.id.save_btn).performClick()
        // A save returns to the gate screen with the new name as its title.
        waitFor("the gate screen") { screen(main) is GateFragment && title(main) == "Garage" }

        // The activity is torn down and the static GateFragment.gateControl cleared, so the
        // restarted screen must read the name from storage rather than from memory.
        main.pause().stop().destroy()
        GateFragment.gateControl = null
        val again = startOnGateScreen()
        waitFor("the saved name after a restart") { title(again) == "Garage" }
        val saved = dao.getGCByHWID("hw1")!!
        assertEquals("Back yard", saved.description)
        // The ticked shortcut checkbox is stored as 1.
        assertEquals(1, saved.isShowShortCuts)
    }

    @Test
    fun itemEditorKeepsGateAndCameraSettings() {
        seed("hw1", camera = true)
        val main = openEdit()

        val gate = editItem(main, R.id.recycler_view_for_gates)
        gate.findViewById<EditText>(R.id.item_name_edit_text).setText("Front")
        gate.findViewById<EditText>(R.id.gc_edit_item_desc_edit_text).setText("Street side")
        // Spinner position 5 must be stored as a reopen timeout of 30, as checked below.
        gate.findViewById<Spinner>(R.id.reopen_sec_spinner).setSelection(5)
        save(main, gate)

        val camera = editItem(main, R.id.recycler_view_for_cameras)
        camera.findViewById<EditText>(R.id.user_name_edit_text).setText("admin")
        camera.findViewById<EditText>(R.id.password_edit_text).setText("secret")
        save(main, camera)

        val saved = dao.getGCByHWID("hw1")!!
        assertEquals(listOf("Front", "Street side", 30), saved.gates!![0].let { listOf(it.name, it.desc, it.reOpenTimeout) })
        assertEquals(listOf("admin", "secret"), saved.cameras!![0].let { listOf(it.cameraUserName, it.cameraUserPassword) })
    }

    @Test
    fun cameraSavedUnchangedKeepsItsWifiOnlyFlag() {
        seed("hw1", camera = true)
        // The seeded camera starts with the flag at 1, so a save without changes must not clear
        // it.
        assertEquals(1, dao.getGCByHWID("hw1")!!.cameras!![0].isShowOnlyWiFi)
        val main = openEdit()
        save(main, editItem(main, R.id.recycler_view_for_cameras))
        assertEquals(1, dao.getGCByHWID("hw1")!!.cameras!![0].isShowOnlyWiFi)
    }

    /** Taps the first row of a list of the edit screen; the item editor covers the screen, as on a phone. */
    private fun editItem(main: ActivityController<MainActivity>, list: Int): GcEditActivity {
        waitFor("the rows") { row(main.view(list), 0).isShown }
        row(main.view<RecyclerView>(list), 0).performClick()
        // The main activity is paused by hand, because starting the editor under Robolectric does
        // not move it through its lifecycle.
        main.pause()
        return open(GcEditActivity::class.java, shadowOf(main.get()).nextStartedActivity)
    }

    /** Saves and goes back to the edit screen, which downloads the config again. */
    private fun save(main: ActivityController<MainActivity>, item: GcEditActivity) {
        // Gives the editor time to settle before the save tap.
        AppRun.idle(300)
        item.findViewById<View>(R.id.save_btn).performClick()
        waitFor("the item editor to close") { item.isFinishing }
        // The download started on resume is over once its progress dialog is no longer showing.
        main.resume()
        waitFor("the config download") { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun swipeDownloadsTheConfig() {
        val device = seed("hw1")
        val main = openEdit()
        // Disabling the second output and changing the phone number at the server; after the swipe
        // the gate list must drop to one row and the new number must be stored.
        synchronized(server) { device.outputConfig.getJSONObject(1).put("enable", 0); device.devicePhoneNumber = "+36301112222" }
        swipe(main.view(R.id.refreshLayout))
        waitFor("the new config") { main.view<RecyclerView>(R.id.recycler_view_for_gates).adapter!!.itemCount == 1 }
        assertEquals("+36301112222", dao.getGCByHWID("hw1")!!.phoneNumber)
    }

    @Test
    fun askingPermissionAgainSendsTheRegistrationRequest() {
        // Seeded as inactive, the device's home row is expected to offer the ask-permission
        // button.
        val device = seed("hw1", active = false)
        val main = start()
        val home = main.view<RecyclerView>(R.id.homescreenRecyclerView)
        waitFor("the home row") { row(home, 0).isShown }
        row(home, 0).performClick()
        waitFor("the ask-permission button") { main.view<View>(R.id.new_perm_btn).isShown }
        main.view<View>(R.id.new_perm_btn).performClick()
        waitFor("the request at the server") { synchronized(server) { appId in device.pending } }
        // The pending request at the server carries the user name Anna.
        assertEquals("Anna", synchronized(server) { device.pending.getValue(appId).getString("name") })
    }

    @Test
    fun deleteRemovesTheDeviceHereAtTheServerAndItsCameraCredentials() {
        val device = seed("hw1")
        val certifications = CameraLinkCertificationDataStore(app)
        // Credentials for hw1 are stored first, so their removal can be checked after the delete.
        runBlocking { certifications.setCameraCertificationByGateControl(arrayListOf(), CameraLinkCertification("hw1", "admin", "secret")) {} }
        val main = openEdit()
        main.view<View>(R.id.delete_device).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Deleting the only device leaves the add-new screen on show.
        waitFor("the add-new screen") { screen(main) is AddNewFragment }
        assertNull(dao.getGCByHWID("hw1"))
        // The app id must also disappear from the device's users at the server.
        waitFor("deleteAppID at the server") { synchronized(server) { appId !in device.users } }
        waitFor("the camera credentials removed") { runBlocking { certifications.cameraCertifications.first() }!!.contains("hw1").not() }
    }

    @Test
    fun chosenIconIsSavedAndShown() {
        seed("hw1")
        val main = openEdit()
        main.view<View>(R.id.icon_chooser_button).performClick()
        // The chooser is started for a result, so that result is handed back by hand below.
        val request = shadowOf(main.get()).nextStartedActivityForResult
        val chooser = open(GCIconChooserActivity::class.java, request.intent)
        AppRun.idle(300)
        // Grid child 5 is expected to be icon05, which the checks below look for.
        chooser.findViewById<GridView>(R.id.gc_icon_grid_view).getChildAt(5).performClick()
        assertEquals(true, chooser.isFinishing)

        // Delivers the chooser's result code and intent to the main activity, as a return from the
        // chooser would.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        waitFor("the saved icon") { dao.getGCByHWID("hw1")!!.icon == R.drawable.icon05 }
        assertEquals(R.drawable.icon05, shadowOf(main.view<ImageView>(R.id.current_icon).drawable).createdFromResId)
    }
}
