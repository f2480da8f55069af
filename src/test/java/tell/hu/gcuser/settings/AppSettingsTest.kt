/*
 * The tests start the app as a fresh install and open settings through drawer item menu3. They
 * drive its language spinner, dark-mode switch and drag-sortable device list. Each effect is then
 * checked in the configuration, the database, the signed-in account's Firestore documents or the
 * home list. Drags go straight to the ItemTouchHelper callback, and the tall screen keeps every
 * row bound so view holders can be found by position.
 */
package tell.hu.gcuser.settings

import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentSnapshot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.helpers.ItemData
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.services.GateControlService
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.settings.AppSettingsFragment
import java.util.Locale

/** Settings (drawer menu3) and the voice action, from the app's start. A tall screen shows every device row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppSettingsTest {
    /**
     * Captured when JUnit builds the test instance, before any test runs, so restore() can undo a
     * language change.
     */
    private val locale = Locale.getDefault()

    @Before
    fun fresh() {
        AppRun.freshInstall()
        // the spinner selects and reports as Android's does, with its selected row
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun restore() {
        System.clearProperty("robolectric.useRealSpinnerSelection")
        Locale.setDefault(locale)
        // Signing out keeps the account created in one test from carrying into the next.
        FirebaseLoginManager.auth.signOut()
    }

    /**
     * Valid only while menu3 shows AppSettingsFragment; the cast in shown() throws otherwise.
     */
    private fun settings(main: MainActivity): AppSettingsFragment {
        AppRun.drawer(main, R.id.menu3)
        return shown(main)
    }

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.container) as AppSettingsFragment

    /** Calls the ItemTouchHelper callback's onMove as a drag from row [from] over row [to] does. */
    private fun drag(settings: AppSettingsFragment, from: Int, to: Int) {
        val list = settings.requireView().findViewById<RecyclerView>(R.id.appSettingsRecyclerView)
        // ItemTouchHelper registers itself as an item decoration when attached, so it is found
        // among the decorations; last() takes the most recently attached one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().last()
        // The callback field is private, so reflection reads mCallback; calling onMove directly
        // reorders without simulating touch events.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Both rows must be laid out, otherwise findViewHolderForAdapterPosition returns null and
        // the !! throws.
        callback.onMove(list, list.findViewHolderForAdapterPosition(from)!!, list.findViewHolderForAdapterPosition(to)!!)
        AppRun.idle()
    }

    private fun homeTitles(main: MainActivity): List<String> {
        AppRun.drawer(main, R.id.menu1)
        val rows = main.findViewById<RecyclerView>(R.id.homescreenRecyclerView)
        // Reads every row by adapter position, which needs all rows bound on the tall screen.
        return (0 until rows.adapter!!.itemCount).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.homeScreenItemTitle).text.toString()
        }
    }

    /**
     * The order as the database keeps it: hardware ids sorted by their position field.
     */
    private fun savedOrder() = GCUserRoomDatabase.getDatabase(AppRun.app).gcDao().getAllGC().sortedBy { it.position }.map { it.hardwareId }

    @Test
    fun languageChoiceAppliesItsLocaleAndSurvivesARestart() {
        val main = AppRun.start().get()
        val spinner = settings(main).requireView().findViewById<Spinner>(R.id.language_spinner)
        // The row is chosen by its ItemData name "DE", not by index.
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as ItemData).name == "DE" })
        AppRun.idle()
        assertEquals("de", main.resources.configuration.locales[0].language)

        // A second start must read the choice back into both the configuration locale and the
        // spinner's selected row.
        val again = AppRun.start().get()
        assertEquals("de", again.resources.configuration.locales[0].language)
        assertEquals("DE", (settings(again).requireView().findViewById<Spinner>(R.id.language_spinner).selectedItem as ItemData).name)
    }

    @Test
    fun darkModeSwitchesTheThemeAndComesBackToSettings() {
        val main = AppRun.start().get()
        val light = settings(main)
        val lightText = light.requireView().findViewById<TextView>(R.id.appsettings_order_of_items_textview).currentTextColor
        // The switch recreates the screen: the fragment shown afterwards is a new instance, still
        // settings, with the switch on and another text color.
        light.requireView().findViewById<CompoundButton>(R.id.darkModeSwitch).performClick()
        AppRun.idle()

        val dark = shown(main)
        assertNotSame(light, dark)
        assertEquals(true, dark.requireView().findViewById<CompoundButton>(R.id.darkModeSwitch).isChecked)
        assertNotEquals(lightText, dark.requireView().findViewById<TextView>(R.id.appsettings_order_of_items_textview).currentTextColor)
    }

    @Test
    fun draggingADeviceSavesTheOrderLocallyAndTheHomeListFollows() {
        val dao = GCUserRoomDatabase.getDatabase(AppRun.app).gcDao()
        listOf("hw1", "hw2", "hw3").forEach { AppRun.seedLocalDevice(it) }
        // numbered 1, 2, 3 as the first start's migration leaves local devices
        dao.getAllGC().forEach { it.position = it.hardwareId!!.last().digitToInt(); dao.updateGC(it) }
        val main = AppRun.start().get()

        // Dragging row 0 over row 1 swaps the first two, giving hw2, hw1, hw3 in the database and
        // on the home list.
        drag(settings(main), 0, 1)
        assertEquals(listOf("hw2", "hw1", "hw3"), savedOrder())
        assertEquals(listOf("Gate hw2", "Gate hw1", "Gate hw3"), homeTitles(main))
    }

    @Test
    fun draggingADeviceWhenSignedInSavesTheSortIndexesToTheAccount() {
        FirebaseLoginManager.auth.createUserWithEmailAndPassword("reorder@example.com", "secret1")
        // The sign-in needs this idle to finish before devices are saved and auth.uid is read.
        AppRun.idle(300)
        listOf("hw1", "hw2", "hw3").forEach { hw ->
            val device = GateControl(name = "Gate $hw", hardwareId = hw, permission = "A", isActive = true,
                gates = arrayListOf(Gate(index = 1, isEnabled = true, name = "Gate 1")))
            GateControlService(AppRun.app, hw).saveGateControl(device) {}
        }
        val main = AppRun.start().get()

        drag(settings(main), 0, 1)
        val docs = HashMap<String, Any?>()
        // Reads every device document under the account's uid and keeps its sortIndex by document
        // id; the listener runs only during the idle that follows.
        FirestoreDatabaseManager.getInstance().getFirestoreDB(AppRun.app).collection(FireBaseConstants.GATE_CONTROL_TABLE)
            .document(FirebaseLoginManager.auth.uid!!).collection(FireBaseConstants.DEVICES_TABLE).get()
            .addOnSuccessListener { it.documents.forEach { d: DocumentSnapshot -> docs[d.id] = d.data!!["sortIndex"] } }
        AppRun.idle(300)
        // Values are compared as Long because Firestore may return another Number type; after the
        // swap hw2 is 1, hw1 is 2 and hw3 is 3.
        assertEquals(mapOf("hw2" to 1L, "hw1" to 2L, "hw3" to 3L), docs.mapValues { (it.value as Number).toLong() })
        assertEquals(listOf("Gate hw2", "Gate hw1", "Gate hw3"), homeTitles(main))
    }

    @Test
    fun voiceActionStaysHiddenAndSwitchedOff() {
        SharedPreferenceHelper.defaultPrefs(AppRun.app).edit().putBoolean("VOICE_ACTION", true).commit()
        listOf("hw1", "hw2").forEach { AppRun.seedLocalDevice(it) }
        val main = AppRun.start().get()
        assertEquals(View.GONE, main.supportActionBar!!.customView.findViewById<View>(R.id.toolbarLeftIcon).visibility)

        assertEquals(View.GONE, settings(main).requireView().findViewById<View>(R.id.voiceActionSwitch).visibility)
        // Read with a default of true, the false shows the app overwrote the stored true rather
        // than the key being absent.
        assertFalse(SharedPreferenceHelper.defaultPrefs(AppRun.app).getBoolean("VOICE_ACTION", true))
    }
}
