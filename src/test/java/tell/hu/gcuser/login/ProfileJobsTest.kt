package tell.hu.gcuser.login

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.localdata.MySignedDeviceDocIdSharedPreferences
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.profile.ProfileFragment

/** The profile of the signed-in account, signing another device out, logging out and deleting the account. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : AccountJobTest() {
    private val auth get() = FirebaseLoginManager.auth

    @Test
    fun profileShowsTheAccountSignsAnotherDeviceOutAndLogsOut() {
        val uid = account("paula@example.org")
        // Written before the start, so the profile lists the tablet next to this phone's own
        // entry.
        signedInDevices(uid).document("tablet").set(mapOf("authDate" to Timestamp.now(), "deviceName" to "Old Tablet"))
        val main = start()
        signIn(main, "paula@example.org")
        // The push token registered at an earlier start (the FCM token itself is the host's)
        val appId = AndroidAppIDManager.getAppID(main)
        // The local token and the server's token set both record "fcm-1"; the logout check at the
        // end expects the server's set for this app id to be emptied.
        SharedPreferenceHelper.defaultPrefs(main).edit().putString("FCM_TOKEN", "fcm-1").apply()
        server.pushTokens[appId] = hashSetOf("fcm-1/true")

        val rows = profile(main)
        assertEquals("paula@example.org", main.findViewById<TextView>(R.id.email).text)
        // Two rows: the tablet and this phone.
        assertEquals(2, rows.adapter!!.itemCount)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.device_type_name).text == "Old Tablet" }
            .findViewById<View>(R.id.log_out).performClick()
        // Confirms the sign-out of the row picked by its shown device name, not by position,
        // because the row order is not fixed here.
        answerYes()
        assertEquals(1, rows.adapter!!.itemCount)
        // Only this phone's own sign-in document is left.
        assertEquals(listOf(MySignedDeviceDocIdSharedPreferences(main).getMyDeviceSignedInDocId()),
            signedInDevices(uid).get().result.documents.map { it.id })

        // Logging out signs the user out, clears the push tokens, removes this phone's sign-in
        // entry and returns to the login screen.
        main.findViewById<View>(R.id.logoutBtn).performClick()
        AppRun.idle(2000)
        assertNull(auth.currentUser)
        assertTrue(server.pushTokens.getValue(appId).isEmpty())
        assertTrue(signedInDevices(uid).get().result.isEmpty)
        assertTrue(fragment(main) is LoginFragment)
    }

    @Test
    fun deleteAccountAsksAgainAtTheNextSignInThenDeletesIt() {
        account("dora@example.org")
        val main = start()
        signIn(main, "dora@example.org")
        profile(main)
        // The first confirmation signs the user out, but the account still exists, because the
        // next sign-in succeeds.
        main.findViewById<View>(R.id.deleteAccountBtn).performClick()
        answerYes()
        assertNull(auth.currentUser)
        assertTrue(fragment(main) is LoginFragment)

        signIn(main, "dora@example.org")
        // The second sign-in of the same account asks the second deletion question.
        assertEquals(main.getString(R.string.delete_account_question_two), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        answerYes()
        assertNull(auth.currentUser)
        assertTrue(fragment(main) is LoginFragment)
        // After the second yes, the account can no longer sign in with its password.
        assertFalse(auth.signInWithEmailAndPassword("dora@example.org", "secret1").isSuccessful)
    }

    @Test
    fun deletionIsAskedOnlyOfTheAccountThatAskedForIt() {
        val owner = account("owen@example.org")
        account("olga@example.org")
        val main = start()
        // What the owner's delete-account left behind on this phone
        val prefs = SharedPreferenceHelper.defaultPrefs(main)
        // The uid is stored under the key the delete-account flow uses, so the request belongs to
        // the owner and not to olga.
        prefs.edit().putString("UUID_OF_USER_WHO_WANTS_TO_DELETE_ACCOUNT", owner).apply()

        signIn(main, "olga@example.org")
        // Another account gets no deletion question, stays signed in, and the stored uid is
        // overwritten with an empty string rather than removed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("olga@example.org", auth.currentUser?.email)
        assertEquals("", prefs.getString("UUID_OF_USER_WHO_WANTS_TO_DELETE_ACCOUNT", null))
    }

    /** Opens the profile from the drawer; its list of signed-in devices. */
    private fun profile(main: MainActivity): RecyclerView {
        // Selecting the drawer item and idling until the profile fragment is shown; the list id is
        // the same one the limit screen uses.
        main.onNavigationItemSelected(main.menu!!.findItem(R.id.menu5))
        AppRun.idle(1000)
        assertTrue(fragment(main) is ProfileFragment)
        return main.findViewById(R.id.loggedDeviceRecyclerView)
    }
}
