package tell.hu.gcuser.addDevice

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.ui.gcIconChooser.GCIconChooserActivity
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.qrCodeScanner.QRCodeScannerActivity

/** The add-device screens driven as a user does, against the gate-control stand-in holding device [HW] with PIN 1234. */
abstract class AddDeviceRun {
    protected lateinit var server: GateControlServer
    protected lateinit var main: ActivityController<MainActivity>

    @Before
    fun startStandIn() {
        server = GateControlServer().start()
        server.addDevice(HW, "1234")
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
        // The user grants what the app asks for
        shadowOf(AppRun.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        freshInstall()
    }

    @After
    fun stopStandIn() {
        server.stop()
        System.clearProperty("gatecontrol.url")
        freshInstall()
    }

    /**
     * The sign-in, the shared device list and the local database outlive a test in this JVM; each test starts
     * and leaves without them, as a fresh install does.
     */
    private fun freshInstall() {
        FirebaseLoginManager.authentication(AppRun.app)
        if (FirebaseLoginManager.auth.currentUser != null) {
            DeviceService.startListeningFbGateControls(FirestoreDatabaseManager.instance.getFirestoreDB(AppRun.app), AppRun.app)
            DeviceService.unsubscribeDevicesListener()
        }
        AppRun.freshInstall()
    }

    /** Signs in with a new e-mail account, as a finished sign-in leaves the auth stand-in. */
    protected fun signIn() {
        FirebaseLoginManager.authentication(AppRun.app)
        FirebaseLoginManager.auth.createUserWithEmailAndPassword("u${System.nanoTime()}@example.com", "secret1")
    }

    protected fun users(vararg fullNames: String) = fullNames.forEachIndexed { i, fullName ->
        server.devices[HW]!!.users["other$i"] = GateControlServer.User("u$i", "anna", fullName, "+36$i", "Phone", "U", listOf(1, 1), listOf(1, 1))
    }

    protected val screen: Fragment? get() = main.get().supportFragmentManager.findFragmentById(R.id.container)

    protected fun <T : View> view(id: Int): T = screen!!.requireView().findViewById(id)

    /** A user types only into a field that shows. */
    protected fun type(id: Int, text: String) = view<EditText>(id).apply { check(text.isEmpty() || isShown) { "field hidden" } }.setText(text)

    protected fun click(id: Int) {
        view<View>(id).performClick()
        AppRun.idle()
    }

    /** The activity started for a result of the given class, skipping others. */
    protected fun started(activity: Activity, cls: Class<*>): ShadowActivity.IntentForResult? {
        while (true) {
            val next = shadowOf(activity).nextStartedActivityForResult ?: return null
            if (next.intent.component?.className == cls.name) return next
        }
    }

    /** Hands an activity's result back to the screen that started it. */
    protected fun returnResult(request: ShadowActivity.IntentForResult, resultCode: Int, data: Intent?) {
        shadowOf(main.get()).receiveResult(request.intent, resultCode, data)
        AppRun.idle()
    }

    /** Drawer menu2, the QR button, then the scanner gets the code its camera decoded. */
    protected fun scan(code: String) {
        main.get().onNavigationItemSelected(main.get().menu!!.findItem(R.id.menu2))
        AppRun.idle()
        click(R.id.surface2)
        val request = started(main.get(), QRCodeScannerActivity::class.java)!!
        val scanner = Robolectric.buildActivity(QRCodeScannerActivity::class.java, request.intent).setup()
        AppRun.idle(500)
        scanner.get().handleResult(Result(code, null, null, BarcodeFormat.QR_CODE))
        AppRun.idle(500)
        returnResult(request, shadowOf(scanner.get()).resultCode, shadowOf(scanner.get()).resultIntent)
    }

    /** On SuccessAddDeviceFragment: the user name and PIN, then "next", which looks the name up on the server. */
    protected fun next(userName: String, pin: String = "") {
        type(R.id.username, userName)
        type(R.id.pinCode, pin)
        click(R.id.nextBtn)
        AppRun.idle(1000)
    }

    protected fun confirm(): String {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val title = (shadowOf(dialog).customTitleView as android.widget.TextView).text.toString()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        return title
    }

    /** On UserDataFragment: full name, phone, device name and an icon picked in GCIconChooserActivity, then save. */
    protected fun save(fullName: String = "Anna Kovacs") {
        type(R.id.addFullNameEditText, fullName)
        type(R.id.addUserPhoneNumNameEditText, "+3612345")
        type(R.id.itemGateControlNameET, "Front gate")
        click(R.id.icon)
        returnResult(started(main.get(), GCIconChooserActivity::class.java)!!, Activity.RESULT_OK,
            Intent().putExtra(Messages.PASS_ICON_RES_ID.toString(), R.drawable.icon05))
        click(R.id.addUserNextBtn)
        AppRun.idle(2000)
    }

    /** Starts the app again and opens the home list from the drawer; returns what it shows. */
    protected fun homeAfterRestart(): String {
        main.pause().stop().destroy()
        main = AppRun.start()
        main.get().onNavigationItemSelected(main.get().menu!!.findItem(R.id.menu1))
        AppRun.idle()
        return AppRun.describe(main.get())
    }

    companion object {
        const val HW = "89360000000000000011"
    }
}
