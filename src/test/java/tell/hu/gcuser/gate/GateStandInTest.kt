package tell.hu.gcuser.gate

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.main.MainActivity
import java.util.concurrent.TimeUnit

/** The app against the gate-control stand-in, with devices saved locally and registered there for this app. */
abstract class GateStandInTest {
    protected lateinit var server: GateControlServer
    protected val app get() = AppRun.app
    protected val dao get() = GCUserRoomDatabase.getDatabase(app).gcDao()
    protected val appId get() = AndroidAppIDManager.getAppID(app)
    private val started = ArrayList<ActivityController<*>>()

    @Before
    fun startStandIn() {
        server = GateControlServer().start()
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
        // The database and the gate screen's device outlive a test in the same sandbox, not a new process.
        AppRun.freshInstall()
        GateFragment.gateControl = null
    }

    @After
    fun stopStandIn() {
        // The app's screens of this test end with it, so none of them answers the next test's broadcasts.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
        System.clearProperty("gatecontrol.url")
    }

    /** A device as a registration leaves it: saved here, and on the server with this app as its admin if active. */
    protected fun seed(hwId: String, active: Boolean = true, limitSwitches: Boolean? = null, camera: Boolean = false): GateControlServer.Device {
        AppRun.seedLocalDevice(hwId, active)
        dao.updateGC(dao.getGCByHWID(hwId)!!.apply {
            phoneNumber = "+36201234567"; userName = "Anna"; controlMode = 1
            cameras = if (camera) arrayListOf(Camera(name = "Yard", index = 1, link = "http://127.0.0.1/cam.jpg")) else arrayListOf()
            gates!!.forEach { it.isLimitSwitchAvailable = limitSwitches }
        })
        return server.addDevice(hwId, "1234").apply {
            if (active) users[appId] = GateControlServer.User("u1", "Anna", "Anna Full", "+3611", "Phone", "A", listOf(1, 1), listOf(1, 1))
            if (camera) this.camera.put(JSONObject().put("index", 1).put("type", "snapshot").put("url", "http://127.0.0.1/cam.jpg"))
        }
    }

    /** Runs the main looper until the condition holds (a view not laid out yet counts as not yet); the server answers on its own threads. */
    protected fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!(try { condition() } catch (e: NullPointerException) { false })) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Starts the app as the launcher does. */
    protected fun start() = AppRun.start().also { started.add(it) }

    /** Opens the activity the app asked for with this intent. */
    protected fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().also { started.add(it) }.get()

    protected fun screen(main: ActivityController<MainActivity>): Fragment? =
        main.get().supportFragmentManager.findFragmentById(R.id.container)

    protected fun title(main: ActivityController<MainActivity>) = main.get().findViewById<TextView>(R.id.toolbarText).text.toString()

    /** Row i of a list, as laid out. */
    protected fun row(list: RecyclerView, i: Int): View = list.findViewHolderForAdapterPosition(i)!!.itemView

    /** The gate tiles of the screen shown now. */
    protected fun gates(main: ActivityController<MainActivity>) = main.get().findViewById<RecyclerView>(R.id.recyclerViewGate)

    /** The limit-switch state a gate tile shows, or null. */
    protected fun limitState(main: ActivityController<MainActivity>, i: Int): String? =
        row(gates(main), i).findViewById<TextView>(R.id.gateItemOptional).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /** A pull-to-refresh gesture: the layout calls its refresh listener. */
    protected fun swipe(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** The gate screen of the only device, its gates shown. */
    protected fun startOnGateScreen(): ActivityController<MainActivity> {
        val main = start()
        waitFor("the gate tiles") { row(gates(main), 0).isShown }
        return main
    }
}
