package tell.hu.gcuser.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl

/** The launcher's side of the widget and shortcut jobs, against the gate-control stand-in. */
abstract class LauncherHostTest {
    protected lateinit var server: GateControlServer
    protected val app get() = AppRun.app

    @Before
    fun startStandIn() {
        server = GateControlServer().start()
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
        AppRun.freshInstall()
    }

    @After
    fun stopStandIn() {
        server.stop()
        System.clearProperty("gatecontrol.url")
    }

    /** A device saved in the app and known to the stand-in, where this app may open the gates in [outs]. */
    protected fun seed(hwId: String, gates: Int = 2, outs: List<Int> = listOf(1, 1), camera: String? = null, shortcuts: Int = 0) {
        server.addDevice(hwId, "1234").users[AndroidAppIDManager.getAppID(app)] =
            GateControlServer.User("u1", "Anna", "Anna Full", "+3611", "Phone", "A", outs, listOf(1, 1))
        val device = GateControl(name = "Gate $hwId", hardwareId = hwId, permission = "A", phoneNumber = "+36201234567",
            isActive = true, isShowShortCuts = shortcuts)
        device.gates = ArrayList((1..gates).map { Gate(index = it, isEnabled = true, name = "Gate $it") })
        device.cameras = ArrayList(listOfNotNull(camera).map { Camera(name = "Yard", index = 1, link = it) })
        GCUserRoomDatabase.getDatabase(app).gcDao().addNewGC(device)
    }

    /** The launcher places a widget of [provider] under [id]. */
    protected fun place(provider: Class<*>, id: Int): Int {
        val info = AppWidgetProviderInfo().apply { this.provider = ComponentName(app, provider) }
        widgets.addInstalledProvider(info)
        widgets.bindAppWidgetId(id, info.provider)
        return id
    }

    protected val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    protected fun noNetwork() =
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    /** Lets the app run until [done] holds, for at most ten seconds. */
    protected fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) AppRun.idle(100)
    }

    /** The gates the stand-in has opened on [hwId]. */
    protected fun opened(hwId: String) = server.devices.getValue(hwId).lastOpened.keys.sorted()
}
