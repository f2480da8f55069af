package tell.hu.gcuser.login

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.ui.login.LoginWithEmailFragment
import tell.hu.gcuser.ui.login.LoginWithEmailSuccessActivity
import tell.hu.gcuser.ui.login.RegistrationDiscoveryFragment
import tell.hu.gcuser.ui.login.RegistrationFragment
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.utils.DeepLinkHost

/** Each way of signing in from the login screen of a fresh install, registering and the reset mail. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest : AccountJobTest() {
    /**
     * A getter, so each read uses the current FirebaseLoginManager.auth.
     */
    private val auth get() = FirebaseLoginManager.auth

    @Test
    fun emailAndPasswordSignsTheKnownAccountIn() {
        // The account's password is the default "secret1", so the first attempt with "secret2" is
        // refused and the second attempt succeeds.
        account("anna@example.org")
        val main = start()
        signIn(main, "anna@example.org", "secret2")
        // The refusal leaves the login screen shown and nobody signed in.
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast())
        assertTrue(fragment(main) is LoginFragment)
        assertNull(auth.currentUser)

        signIn(main, "anna@example.org")
        assertEquals("anna@example.org", auth.currentUser?.email)
        assertTrue(fragment(main) is AddNewFragment)
    }

    @Test
    fun loginScreenRefusesEmptyAndMalformedInput() {
        val main = start()
        // One case per check: empty email, email with no dot in the domain, empty password, and a
        // five-character password.
        for ((email, password, message) in listOf(Triple("", "secret1", R.string.no_email_address),
            Triple("anna@example", "secret1", R.string.incorrect_email_address),
            Triple("anna@example.org", "", R.string.no_password),
            Triple("anna@example.org", "12345", R.string.password_min_length))) {
            // Each attempt is made on the same login screen, which must still be shown after each
            // refusal.
            signIn(main, email, password)
            assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast())
            assertTrue(fragment(main) is LoginFragment)
        }
        // None of the refused attempts reached the sign-in service.
        assertNull(auth.currentUser)
    }

    @Test
    fun googleTileHandsOverAndItsAccountSignsIn() {
        val main = start()
        // Tile 0 starts Google's sign-in activity for a result, rather than signing in directly.
        tile(main, 0)
        // Holds the intent and request code, so that receiveResult below can route the answer back
        // to the same request.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SignInHubActivity::class.java.name, started.intent.component?.className)

        // What Google's sign-in activity answers for the account chosen there
        val account = GoogleSignInAccount.zaa("g-1", idToken("gina@example.org"), "gina@example.org", "Gina", null,
            null, null, Long.MAX_VALUE / 1000, "g-1", HashSet<Scope>())
        // The account and a success status are put under the extra keys that Google's result is
        // read from.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        // The sign-in finishes asynchronously; the idle lets it complete and the screen change
        // run.
        AppRun.idle(2500)

        assertEquals("gina@example.org", auth.currentUser?.email)
        assertTrue(fragment(main) is AddNewFragment)
    }

    @Test
    fun facebookTileHandsOverAndItsTokenSignsIn() {
        // The installed app's signing certificate, whose key hash the Facebook login logs
        shadowOf(AppRun.app.packageManager).getInternalMutablePackageInfo(AppRun.app.packageName).signatures =
            arrayOf(Signature("3082"))
        val main = start()
        tile(main, 1)
        // Tile 1 starts Facebook's login activity for a result.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)

        // What Facebook's login activity answers: the request it was given, with an access token for the run
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<LoginClient.Request>("request")!!
        // Built from the request's application id and permissions, so the result matches the
        // request it answers; the token string names fred's email in the form idToken builds.
        val token = AccessToken(idToken("fred@example.org"), request.applicationId, "fb-1", request.permissions,
            null, null, null, null, null, null)
        // A token result for that request, under the key the Facebook login reads its result from.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))
        AppRun.idle(2500)

        assertEquals("fred@example.org", auth.currentUser?.email)
        assertTrue(fragment(main) is AddNewFragment)
    }

    @Test
    fun emailLinkIsSentAndTheDeepLinkSignsIn() {
        val main = start()
        // Tile 2 opens the email-link screen instead of starting another app.
        tile(main, 2)
        assertTrue(fragment(main) is LoginWithEmailFragment)
        main.findViewById<EditText>(R.id.email).setText("lina@example.org")
        main.findViewById<View>(R.id.nextBtn).performClick()
        AppRun.idle(500)

        val mail = auth.outbox.last()
        assertEquals("lina@example.org" to "signIn", mail.to to mail.kind)
        // Sending the link starts the info screen, which shows the address, and nobody is signed
        // in yet.
        val sent = shadowOf(main).nextStartedActivity
        val info = open(Robolectric.buildActivity(LoginWithEmailSuccessActivity::class.java, sent).setup())
        assertTrue(info.findViewById<TextView>(R.id.loginWithEmailInfo).text.contains("lina@example.org"))
        assertNull(auth.currentUser)

        // The mailed link reaches the phone as an app link of the deep-link host
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://${DeepLinkHost.DEEP_LINK_HOST}/").buildUpon()
            .appendQueryParameter("link", mail.link).build())
        // Checks that the manifest routes a deep-link host URL to the same info activity; the
        // class name is then set on the intent so it opens that activity.
        val target = AppRun.app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(LoginWithEmailSuccessActivity::class.java.name, target.name)
        open(Robolectric.buildActivity(LoginWithEmailSuccessActivity::class.java, link.setClassName(target.packageName, target.name)).setup())
        // The link sign-in completes asynchronously, then the main activity shows the add-device
        // screen.
        AppRun.idle(2500)

        assertEquals("lina@example.org", auth.currentUser?.email)
        assertTrue(fragment(main) is AddNewFragment)
    }

    @Test
    fun registrationCreatesTheAccount() {
        val main = start()
        // The registration button replaces the login screen with the registration form.
        main.findViewById<View>(R.id.registration).performClick()
        AppRun.idle(500)
        assertTrue(fragment(main) is RegistrationFragment)

        // Mismatched passwords are refused with a toast, and no account is created.
        register(main, "rita@example.org", "secret1", "secret2")
        assertEquals(main.getString(R.string.passwords_not_match), ShadowToast.getTextOfLatestToast())
        assertNull(auth.currentUser)

        // Matching passwords create the account, sign it in and move on to the add-device screen.
        register(main, "rita@example.org", "secret1", "secret1")
        assertTrue(ShadowToast.showedToast(main.getString(R.string.success_registration)))
        assertEquals("rita@example.org", auth.currentUser?.email)
        assertTrue(fragment(main) is AddNewFragment)
    }

    @Test
    fun forgottenPasswordSendsTheResetMail() {
        account("rolf@example.org")
        val main = start()
        // The forgotten-password link opens the screen that takes the address for the reset mail.
        main.findViewById<View>(R.id.forgetPassword).performClick()
        AppRun.idle(500)
        assertTrue(fragment(main) is RegistrationDiscoveryFragment)
        main.findViewById<EditText>(R.id.email).setText("rolf@example.org")
        main.findViewById<View>(R.id.nextBtn).performClick()
        AppRun.idle(500)

        // The outbox's last mail is a reset mail to rolf, and the dialog tells the user that it
        // was sent.
        assertEquals("rolf@example.org" to "resetPassword", auth.outbox.last().let { it.to to it.kind })
        assertEquals(main.getString(R.string.reset_password_success_information),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    /** Taps a sign-in tile: 0 Google, 1 Facebook, 2 e-mail link. */
    private fun tile(main: MainActivity, position: Int) {
        // The view holder exists only once the tile list is laid out; until then this throws.
        main.findViewById<RecyclerView>(R.id.loginTypeRecyclerview).findViewHolderForAdapterPosition(position)!!
            .itemView.performClick()
        AppRun.idle(500)
    }

    /**
     * Fills the three registration fields and submits; the long idle covers the asynchronous
     * account creation.
     */
    private fun register(main: MainActivity, email: String, password: String, again: String) {
        main.findViewById<EditText>(R.id.email).setText(email)
        main.findViewById<EditText>(R.id.password).setText(password)
        main.findViewById<EditText>(R.id.passwordAgain).setText(again)
        main.findViewById<View>(R.id.nextBtn).performClick()
        AppRun.idle(2500)
    }
}
