package tell.hu.gcuser.login

import android.content.DialogInterface
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.SecondaryFirebase
import tell.hu.gcuser.ui.main.MainActivity

/**
 * Runs the account jobs from the app's start against the gate-control stand-in and the Firebase stand-ins, with
 * what the host gives a real start: the manifest's Facebook provider.
 */
abstract class AccountJobTest {
    protected lateinit var server: GateControlServer
    private val started = ArrayList<ActivityController<*>>()

    @Before
    fun startHost() {
        server = GateControlServer().start()
        System.setProperty("gatecontrol.url", "http://127.0.0.1:${server.port}/gatecontrol/v1")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        leaveNoAccount()
    }

    @After
    fun stopHost() {
        started.forEach { it.pause().stop().destroy() }
        leaveNoAccount()
        server.stop()
        System.clearProperty("gatecontrol.url")
    }

    /** The account store and the local database live as long as the test process: nobody signed in, no devices. */
    private fun leaveNoAccount() {
        FirebaseLoginManager.authentication(AppRun.app)
        FirebaseLoginManager.auth.signOut()
        GCUserRoomDatabase.getDatabase(AppRun.app).gcDao().deleteAll()
    }

    protected fun start(): MainActivity = AppRun.start().also { started.add(it) }.get()

    protected fun <T : android.app.Activity> open(controller: ActivityController<T>): T {
        started.add(controller)
        AppRun.idle()
        return controller.get()
    }

    /** An account as the sign-in service holds it (made, then signed out); its uid. */
    protected fun account(email: String, password: String = "secret1"): String {
        FirebaseLoginManager.auth.createUserWithEmailAndPassword(email, password)
        return FirebaseLoginManager.auth.uid!!.also { FirebaseLoginManager.auth.signOut() }
    }

    /** Types into the login screen and taps its button. */
    protected fun signIn(activity: MainActivity, email: String, password: String = "secret1") {
        activity.findViewById<EditText>(tell.hu.gcuser.R.id.email).setText(email)
        activity.findViewById<EditText>(tell.hu.gcuser.R.id.password).setText(password)
        activity.findViewById<View>(tell.hu.gcuser.R.id.nextBtn).performClick()
        AppRun.idle(2500)
    }

    protected fun signedInDevices(uid: String): CollectionReference =
        FirebaseFirestore.getInstance(SecondaryFirebase.secondary).collection(FireBaseConstants.USERS_TABLE)
            .document(uid).collection(FireBaseConstants.SIGNED_IN_DEVICES)

    protected fun fragment(activity: MainActivity) = activity.supportFragmentManager.fragments.last { it.isVisible }

    /** Taps "yes" on the question showing last. */
    protected fun answerYes() {
        when (val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && (it is AlertDialog || it is android.app.AlertDialog) }) {
            is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AppRun.idle(2000)
    }

    /** An ID token as a sign-in provider issues it, naming the account by its email. */
    protected fun idToken(email: String) = "e30." + Base64.encodeToString("{\"email\":\"$email\"}".toByteArray(),
        Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"
}
