package tell.hu.gcuser.push

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Process
import com.google.firebase.messaging.RemoteMessage
import hu.garvibex.gatecontrolapi.services.GCApiServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.notification.FCMNotificationService
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.utils.ConfigDownloadState

/**
 * Pushes as FCM (the host) hands them to the app's service, the gate-control stand-in with device hw1, and the
 * system's part: the app in the background or in front, the notification sound, a tap on a notification.
 */
abstract class PushTest {
    protected lateinit var server: GateControlServer
    private val crashes = ArrayList<Throwable>()
    protected val dao get() = GCUserRoomDatabase.getDatabase(AppRun.app).gcDao()

    @Before
    fun startPushTest() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) } // on a phone the app would stop
        // a new process: the database object and these process-wide fields outlive a test's application
        AppRun.freshInstall()
        ConfigDownloadState.isRunConfigDownload = false
        GateFragment.gateControl = null
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS)
        // the phone's notification sound, which the app plays while it is in front
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
            ShadowMediaPlayer.MediaInfo(500, 0))
        server = GateControlServer().start()
        server.addDevice("hw1", "1234")
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
        GCApiServices.init(AppRun.app, false)
    }

    @After
    fun stopPushTest() {
        server.stop()
        System.clearProperty("gatecontrol.url")
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals("the app crashed", listOf<Throwable>(), crashes)
    }

    fun payload(type: String, vararg extra: Pair<String, String>) =
        mapOf("type" to type, "simid" to "hw1", "title" to "Gate $type", "body" to "Body of $type") + extra

    /** A newRegistration push as the server sends it to the device's admins: Bob asks from another phone. */
    fun newRegistration(appId: String) = payload("newRegistration",
        "ip" to "127.0.0.1", "port" to "2030", "isNewUser" to "true", "appid" to appId, "hwname" to "Other Phone",
        "name" to "Bob", "phnr" to "+3630111", "mphnr" to "+3620222", "schem" to "", "master" to "U", "callb" to "0",
        "csmsr" to "0", "out1" to "1", "out2" to "0", "ovrm" to "", "ovrt" to "", "ovrs" to "", "ovre" to "", "ring" to "0",
        "cam1" to "1", "cam2" to "-1")

    fun deliver(data: Map<String, String>, idle: Long = 500) {
        val service = Robolectric.buildService(FCMNotificationService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("x").setData(data).build())
        AppRun.idle(idle)
    }

    /** What the system tells the app of itself: cached (no screen of it in front) or in front. */
    fun inBackground(background: Boolean = true) {
        val info = ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            importance = if (background) ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                else ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
        shadowOf(AppRun.app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(info))
    }

    val notifications get() = AppRun.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    fun active(): List<Notification> = shadowOf(notifications).allNotifications
    fun activeIds() = notifications.activeNotifications.map { it.id }.sorted()
    fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /** The user taps the notification: the system sends its PendingIntent, which starts the screen it names. */
    fun tap(n: Notification): Intent {
        n.contentIntent.send()
        return shadowOf(AppRun.app).nextStartedActivity
    }

    fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
    fun message(d: AlertDialog) = shadowOf(d).message.toString()

    /** The stand-in knows this app (its appId) as a user of the device, with these gates (1 = may open). */
    fun serverKnowsApp(hwId: String, permission: String, outs: List<Int> = listOf(1, 1)) {
        val appId = AndroidAppIDManager.getAppID(AppRun.app)
        server.devices[hwId]!!.users[appId] = GateControlServer.User("u1", "Anna", "Anna Full", "+3611", "Test Phone", permission, outs, listOf(1, 1))
    }

    /** Bob asked the server for access to hw1 from his phone (appId "bob-app"); an admin decides. */
    fun bobAsks() {
        server.devices["hw1"]!!.pending["bob-app"] = org.json.JSONObject().put("name", "Bob").put("fname", "Bob Full").put("phnr", "+3630111")
    }

    /** The local device as a finished registration leaves it, changed by [change]. */
    fun seed(hwId: String, change: GateControl.() -> Unit = {}) {
        AppRun.seedLocalDevice(hwId)
        dao.updateGC(dao.getGCByHWID(hwId)!!.apply(change))
    }

    fun stored(hwId: String) = dao.getGCByHWID(hwId)!!
}
