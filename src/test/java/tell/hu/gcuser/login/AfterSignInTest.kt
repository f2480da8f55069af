package tell.hu.gcuser.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.gatecontrol.GateControlServer
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.SecondaryFirebase
import tell.hu.gcuser.firebase.models.FBGateControl
import tell.hu.gcuser.localdata.MySignedDeviceDocIdSharedPreferences
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.login.LoginCosOfDeviceLimitationActivity
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.ui.main.MainActivity
import java.util.Date

/** What follows any sign-in: moving the local devices to the account, then the limit of signed-in devices. */
@RunWith(RobolectricTestRunner::class)
class AfterSignInTest : AccountJobTest() {
    /**
     * This is the same secondary Firestore instance that signedInDevices in the base class uses,
     * so the app sees the documents written here.
     */
    private val db get() = FirebaseFirestore.getInstance(SecondaryFirebase.secondary)

    @Test
    fun firstSignInMovesTheLocalDevicesToTheAccount() {
        // This phone's devices, registered at the server under its own app id
        val appId = AndroidAppIDManager.getAppID(AppRun.app)
        listOf("hw1", "hw2").forEach {
            AppRun.seedLocalDevice(it)
            server.addDevice(it, "1234").users[appId] = GateControlServer.User("u-$it", "Anna", "", "", "Phone", "A", listOf(1, 1), listOf())
        }
        // The account already belongs to another phone, which has added hw2 to it
        val uid = account("mia@example.org")
        // The account's user document names "other-phone" as its app id, and the final assertions
        // expect both devices to be keyed only by that id.
        db.collection(FireBaseConstants.USERS_TABLE).document(uid).set(mapOf("appId" to "other-phone"))
        // Copies this phone's user entry on hw2 to the other phone's key, so on the server hw2
        // already belongs to the account; the set check below then requires this phone's key to be
        // gone.
        server.devices.getValue("hw2").users["other-phone"] = server.devices.getValue("hw2").users.getValue(appId)
        // hw2 is listed among the account's online devices, so only hw1 counts as a device that is
        // not yet in the account.
        onlineDevices(uid).document("hw2").set(FBGateControl().convertGcToFBGateControl(
            GateControl(name = "Gate hw2", hardwareId = "hw2", permission = "A"), AppRun.app))

        val main = start()
        // signIn types into the login screen's fields, and this drawer item is how this test
        // reaches them while local devices exist.
        main.onNavigationItemSelected(main.menu!!.findItem(R.id.menu5))
        // Lets the fragment transaction from the drawer finish before the fields are looked up.
        AppRun.idle(500)
        signIn(main, "mia@example.org")
        // hw1 is not in the account yet: its app id is changed to the account's once the user agrees
        answerYes()

        // Both devices now have exactly one user, keyed by the account's app id; this phone's own
        // key has been dropped.
        assertEquals(setOf("other-phone"), server.devices.getValue("hw1").users.keys)
        assertEquals(setOf("other-phone"), server.devices.getValue("hw2").users.keys)
        assertEquals(listOf("hw1", "hw2"), onlineDevices(uid).get().result.documents.map { it.id })
        // The local copies are removed once they are in the account.
        assertTrue(GCUserRoomDatabase.getDatabase(AppRun.app).gcDao().getAllGC().isEmpty())
        assertTrue(ShadowToast.showedToast(main.getString(R.string.migration_success)))
        assertTrue(fragment(main) is HomeScreenFragment)
    }

    @Test
    fun atTheDeviceLimitSigningOneDeviceOutLetsTheSignInGoOn() {
        // Three other phones with sign-in entries are enough to send this sign-in to the limit
        // screen instead of on into the app.
        val uid = account("lea@example.org")
        otherPhonesSignedIn(uid, 3)
        val main = start()
        signIn(main, "lea@example.org")

        val limit = limitScreen(main)
        val rows = limit.findViewById<RecyclerView>(R.id.loggedDeviceRecyclerView)
        // The list shows the three other phones; this phone has not been added yet.
        assertEquals(3, rows.adapter!!.itemCount)
        // The last assertion expects phone-1 to be the removed entry, so the first laid-out row
        // must be phone-1.
        rows.getChildAt(0).findViewById<View>(R.id.log_out).performClick()
        answerYes()
        // The row disappears only after the confirmation.
        assertEquals(2, rows.adapter!!.itemCount)

        // With one slot free, the next button ends the limit screen, and the main activity goes on
        // to the add-device screen.
        limit.findViewById<View>(R.id.nextBtn).performClick()
        AppRun.idle(2000)
        assertTrue(limit.isFinishing)
        assertTrue(fragment(main) is AddNewFragment)
        // This phone's own sign-in document id, stored when its entry was written; the account
        // again holds three entries, this one among them.
        val mine = MySignedDeviceDocIdSharedPreferences(AppRun.app).getMyDeviceSignedInDocId()!!
        assertEquals(setOf("phone-2", "phone-3", mine), signedInDevices(uid).get().result.documents.map { it.id }.toSet())
    }

    @Test
    fun atTheDeviceLimitGoingOnWithoutSigningOutIsRefusedAgain() {
        val uid = account("lou@example.org")
        otherPhonesSignedIn(uid, 3)
        val main = start()
        signIn(main, "lou@example.org")

        val limit = limitScreen(main)
        // Tapping next while still at the limit shows the error toast and keeps the screen open;
        // neither the list nor Firestore gains an entry for this phone.
        limit.findViewById<View>(R.id.nextBtn).performClick()
        AppRun.idle(1000)
        assertEquals(limit.getString(R.string.max_auth_user_next_button_error), ShadowToast.getTextOfLatestToast())
        assertFalse(limit.isFinishing)
        assertEquals(3, limit.findViewById<RecyclerView>(R.id.loggedDeviceRecyclerView).adapter!!.itemCount)
        assertEquals(3, signedInDevices(uid).get().result.size())
    }

    @Test
    fun aSignOutTheServerRefusesLeavesTheDeviceListed() {
        val uid = account("ida@example.org")
        otherPhonesSignedIn(uid, 3)
        val main = start()
        signIn(main, "ida@example.org")

        val limit = limitScreen(main)
        val rows = limit.findViewById<RecyclerView>(R.id.loggedDeviceRecyclerView)
        // Taken before the documents are deleted, so it is the count that the list showed.
        val listed = rows.adapter!!.itemCount
        // The phones have signed themselves out meanwhile, so the server finds none of them to delete
        (1..3).forEach { signedInDevices(uid).document("phone-$it").delete() }
        // The documents are deleted behind the list's back, so the sign-out request finds nothing
        // to delete, and the row count must stay as it was.
        rows.getChildAt(0).findViewById<View>(R.id.log_out).performClick()
        answerYes()
        assertEquals(listed, rows.adapter!!.itemCount)
    }

    @Test
    fun deviceSignedOutElsewhereIsLoggedOutHere() {
        val uid = account("eva@example.org")
        val main = start()
        signIn(main, "eva@example.org")
        // With no other phones signed in, the sign-in goes straight on to the add-device screen.
        assertTrue(fragment(main) is AddNewFragment)

        // Another phone's profile signs this one out
        signedInDevices(uid).document(MySignedDeviceDocIdSharedPreferences(AppRun.app).getMyDeviceSignedInDocId()!!).delete()
        // Deleting this phone's own sign-in document is what the app reacts to; the idle lets its
        // listener sign out and switch screens.
        AppRun.idle(2000)

        assertNull(FirebaseLoginManager.auth.currentUser)
        assertTrue(fragment(main) is LoginFragment)
    }

    /**
     * The account's online devices live under the gate-control table, in a document named by the
     * uid.
     */
    private fun onlineDevices(uid: String) = db.collection(FireBaseConstants.GATE_CONTROL_TABLE).document(uid)
        .collection(FireBaseConstants.DEVICES_TABLE)

    /**
     * Documents phone-1 to phone-count, each with its own authDate (the base time plus its number
     * in milliseconds) and a device name.
     */
    private fun otherPhonesSignedIn(uid: String, count: Int) = (1..count).forEach {
        signedInDevices(uid).document("phone-$it").set(mapOf("authDate" to Timestamp(Date(1_700_000_000_000L + it)), "deviceName" to "Phone $it"))
    }

    private fun limitScreen(main: MainActivity): LoginCosOfDeviceLimitationActivity {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginCosOfDeviceLimitationActivity::class.java.name, intent.component?.className)
        return open(Robolectric.buildActivity(LoginCosOfDeviceLimitationActivity::class.java, intent).setup())
    }
}
