/*
 * Signs the app's Firebase user in and out through email and password, email links, Facebook and
 * Google, using the auth instance of SecondaryFirebase.secondary. After each successful sign-in,
 * the code checks for a pending account-deletion request. openMainActivityAfterLogin then either
 * starts a migration check or asks a callable function whether this device may sign in, and stores
 * the device document id it returns. When sign-in is allowed, startScreen saves the user's gate
 * controls and launches a coroutine that watches the signed-in device list and can call logOut
 * once this device's document is gone. logOut detaches listeners, clears the stored id and push
 * token, signs out of Firebase and of the Google or Facebook provider, and deletes the device
 * entry on the server.
 */
package tell.hu.gcuser.firebase

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

import hu.garvibex.gatecontrolapi.services.GCApiServices

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

import tell.hu.gcuser.R
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.SignedInDevice
import tell.hu.gcuser.helpers.SimpleDialogHelper
import tell.hu.gcuser.helpers.StartScreenHelper
import tell.hu.gcuser.localdata.MySignedDeviceDocIdSharedPreferences
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.services.GateControlService
import tell.hu.gcuser.ui.login.LoginCosOfDeviceLimitationActivity
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.ui.login.LoginWithEmailSuccessActivity
import tell.hu.gcuser.ui.login.models.DeviceLimitationActivityParams
import tell.hu.gcuser.ui.login.models.SignedInDevicesJsonToObject
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.utils.FragmentTags

/**
 * A singleton, so every field below is shared process-wide state; the sign-in flows, the device
 * observer and logOut all read and write the same flags and jobs.
 */
object FirebaseLoginManager {

    /**
     * Assigned only by authentication(); any method that touches auth before that has run fails
     * with UninitializedPropertyAccessException, and loginEmailAndFacebook,
     * registrationEmailAndFacebook and the link and Facebook paths do not call it themselves.
     */
    lateinit var auth: FirebaseAuth
    /**
     * Set to true only by a successful Google credential sign-in and back to false after the
     * Google sign-out completes; logOut uses it to choose the Google branch over the Facebook one.
     */
    private var isSuccessGoogleInitializaton = false
    /**
     * Replaced by a fresh instance on every authentication() call; facebookLogin hands the current
     * instance to LoginManager.
     */
    lateinit var callbackManager: CallbackManager
    /**
     * Only googleInitialization assigns this, so googleLogin must not run before it.
     */
    private lateinit var googleSignInClient: GoogleSignInClient

    private var mPendingEmail: String? = null
    /**
     * Holds the link text of the last intent that checkIntent accepted as an email sign-in link.
     */
    private var mEmailLink: String? = null

    var TAG  = "firebase_login"

    var SIGNED_DEV_TAG  = "observingDevices"

    var RC_SIGN_IN = 9001

    /**
     * Rebuilt on each callable request for the secondary app and region.
     */
    private lateinit var functions: FirebaseFunctions
    var email = ""

    var job: Job = Job()

    /**
     * Receives the text of any Response.Error seen by the signed-in-devices observer.
     */
    var error = MutableStateFlow<String?>(null)
    /**
     * Flow published by DeviceService that observingSignedInDevices collects; it carries Response
     * values whose Success payload is the signed-in device list.
     */
    val responseData  = DeviceService.getSignedInDevicesResponseData

    /**
     * Holds the current collector of responseData; it is cancelled before a new one is launched,
     * so at most one collector started here runs at a time.
     */
    var observingSignedInDevicesJob: Job = Job()
    /**
     * When false, Success emissions are ignored by the observer and no automatic logout can
     * happen.
     */
    var needAutoLogout = true

    /**
     * One-shot guard for the observer: when false, the first emission that lacks this device's
     * document does not log out, and the flag returns to true after every handled Success
     * emission.
     */
    var shouldLogMyselfOut = true

    /*****************************************************************************/
    /********************************  Initializations ***************************/
    /*****************************************************************************/

    fun authentication(context: Context) {
        // An IllegalStateException from initialization is only logged, so auth and callbackManager
        // below are still assigned; this is why most entry points can call authentication() again
        // freely.
        try {
            SecondaryFirebase.initialize(context)
        } catch (e: IllegalStateException){
            Log.i(TAG,e.message.toString())
        }

        // Binds auth to the secondary Firebase app, not the default one, so every user, token and
        // listener here belongs to that app.
        auth = Firebase.auth(SecondaryFirebase.secondary)
        callbackManager = CallbackManager.Factory.create()
    }

    fun googleInitialization(context: Context) {
        // The ID token request is required: firebaseAuthWithGoogle builds its credential from
        // account.idToken.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID")
            .requestEmail()
            .build()
        googleSignInClient =  GoogleSignIn.getClient(context, gso)
    }


    /*****************************************************************************/
    /************************************** Log Out ******************************/
    /*****************************************************************************/

    fun logOut(activity: FragmentActivity, deviceDocId: String) {
        // The steps run in this order: stop the Firestore device listeners, clear the locally
        // stored device id, and deregister the push token, all before Firebase sign-out.
        Log.i(TAG, "logOut(...)")
        DeviceService.unsubscribeDevicesListener()
        DeviceService.unsubscribeDeviceListener()
        removeMyDeviceFromSignedInDevices(activity)
        pushTokenDeRegistrationServiceCall(activity)

        // Re-running authentication guarantees auth is initialized even when logOut is the first
        // call made in a fresh process.
        authentication(activity)
        auth.signOut()

        // Stops the signed-in-devices collector, so the device-list changes caused by this
        // sign-out cannot trigger another logOut.
        observingSignedInDevicesJob.cancel()

        // The flag is set by a successful Google Firebase sign-in; an account the Google client
        // still remembers from an earlier run also takes this branch. Every other sign-in, email
        // included, takes the Facebook branch.
        if (isSuccessGoogleInitializaton || GoogleSignIn.getLastSignedInAccount(activity) != null) {
            // The client is rebuilt here because a remembered Google account can exist while
            // googleInitialization has not run in this process.
            googleInitialization(activity)
            Log.i(TAG, "Google Sign Out!!! I")
            googleSignInClient.signOut().addOnCompleteListener(activity) {
                Log.i(TAG, "Google Sign Out!!! II")
                isSuccessGoogleInitializaton = false
                // In the Google branch, the server-side device entry is deleted and the login
                // screen shown only after the Google sign-out finishes.
                deleteCurrentSignedInDevice(deviceDocId)
                StartScreenHelper.swapFragment(LoginFragment.getInstance(), FragmentTags.LOGIN_AFTER_START)
            }
        } else {
            // Revokes the app's Facebook permissions asynchronously, then clears the Facebook
            // token and login; the device deletion and fragment swap below run at once without
            // waiting for this request.
            GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, callback = {
                Log.d(TAG, "Facebook Sign Out!!! ")
                AccessToken.setCurrentAccessToken(null)
                LoginManager.getInstance().logOut()
            }).executeAsync()
            deleteCurrentSignedInDevice(deviceDocId)
            StartScreenHelper.swapFragment(LoginFragment.getInstance(), FragmentTags.LOGIN_AFTER_START)
        }
    }

    /**
     * Calls the deleteCurrentSignedInDevice callable with the device sign-in document id and maps
     * the returned payload to its string form. Callers here ignore the returned task.
     */
    fun deleteCurrentSignedInDevice(authDocumentId: String): Task<String> {
        functions = Firebase.functions(SecondaryFirebase.secondary,"europe-west3")

        val data = hashMapOf("currentDeviceSignInDocumentId" to authDocumentId)

        return functions
            .getHttpsCallable("deleteCurrentSignedInDevice")
            .call(data)
            .continueWith { task ->
                val result = task.result?.data as Map<String, String>
                result.toString()
            }
    }

    fun removeMyDeviceFromSignedInDevices(activity: FragmentActivity) {
        // Stores an empty string rather than removing the key; the observer treats an empty id as
        // "no device to log out".
        MySignedDeviceDocIdSharedPreferences(activity).setMyDeviceSignedInDocId("")
    }

    /**
     * Nothing is sent unless an FCM token is stored. The app ID defaults to
     * AndroidAppIDManager.getAppID and isAccount defaults to true unless the caller passes old
     * values.
     */
    fun pushTokenDeRegistrationServiceCall(activity: FragmentActivity, localOldAppid: String? = null, isAccount: Boolean? = null) {
        val prefs = SharedPreferenceHelper.defaultPrefs(activity)
        val fcmToken = prefs.getString("FCM_TOKEN", "")
        if (fcmToken!!.isNotEmpty()) {
            GCApiServices.pushTokenDeRegistration(
                localOldAppid ?: AndroidAppIDManager.getAppID(activity),
                fcmToken,
                isAccount ?: true
            ) { response ->
                if (response != null) {
                    if (response.size > 0) {
                        Log.i(TAG, "pushTokenDeRegistrationServiceCall ==> $response")
                    }
                }

                // Whatever the server answered, including null, the stored token is cleared and
                // the FCM token deleted, so a later registration starts with a new token.
                val editor = SharedPreferenceHelper.defaultPrefs(activity).edit()
                editor.putString("FCM_TOKEN", "")
                editor.apply()
                FirebaseMessaging.getInstance().deleteToken()
            }
        }
    }


    /*****************************************************************************/
    /********************************* is signIn ********************************/
    /*****************************************************************************/

    fun signInUserIfNeed(activity: FragmentActivity) {
        // Routes whatever user is cached in auth through the post-login flow; with no user it only
        // hides the loading indicator.
        authentication(activity)
        openMainActivityAfterLogin(auth.currentUser, activity)
    }

    /**
     * Returns true only when a cached user exists and has a non-empty uid.
     */
    fun isSignInUser(context: Context):Boolean{
        var isSignIn = false

        authentication(context)

        val currentUser = auth.currentUser
        if (currentUser != null) {
            if (currentUser.uid.isNotEmpty()) {
                isSignIn = true
            }
        }
        return isSignIn
    }

    /*****************************************************************************/
    /********************************* Email and Facebook  ***********************/
    /*****************************************************************************/
    fun loginEmailAndFacebook(email: String, password: String, activity: FragmentActivity) {
        auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(activity) { task ->
                if (task.isSuccessful) {
                    // The same email and password are wrapped as a credential so that a pending
                    // account deletion can reauthenticate without asking again.
                    val credential = EmailAuthProvider.getCredential(email, password)
                    checkingAccountDeletionInitiative(activity, credential)
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "signInWithEmail:success")
                    openMainActivityAfterLogin(auth.currentUser, activity)
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInWithEmail:failure", task.exception)
                    Toast.makeText(activity, "Authentication failed.",
                        Toast.LENGTH_SHORT).show()
                    // Passing null here only turns the loading indicator off.
                    openMainActivityAfterLogin(null, activity)
                }
            }
    }

    fun registrationEmailAndFacebook(email: String, password: String, activity: FragmentActivity) {
        // A successful registration goes straight to the post-login flow, without the
        // account-deletion check that the sign-in paths run.
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(activity) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "createUserWithEmail:success")
                    Toast.makeText(activity, activity.getString(R.string.success_registration),
                        Toast.LENGTH_SHORT).show()
                    openMainActivityAfterLogin(auth.currentUser,activity)
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "createUserWithEmail:failure", task.exception)
                    // The exception text is mapped to a user message: any text containing "email
                    // address is already in use" becomes the localized existing-email alert, and
                    // an absent exception gives an empty string that becomes the generic error
                    // message.
                    var message = if (task.exception != null) task.exception?.message.toString() else ""
                    if (message.contains("email address is already in use")) {
                        message = activity.getString(R.string.existing_email_alert)
                    }
                    if (message.isEmpty()) message = activity.getString(R.string.error_msg)
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    LoginFragment.isShowLoadingMutableState.value = false

                }
            }
    }

    fun sendPasswordReset(email: String, activity: FragmentActivity) {
        // Both outcomes end in a dialog. On failure, the exception message is appended in
        // parentheses, on the assumption that a failed task carries an exception.
        val resetTask = auth.sendPasswordResetEmail(email)
        resetTask.addOnCompleteListener(activity) { task ->
            val title = activity.getText(R.string.information_title).toString()
            if (task.isSuccessful) {
                Log.i(TAG, "sendPasswordReset:success")
                showAlertMessage(title,
                    activity.getText(R.string.reset_password_success_information).toString(),
                    activity
                )
            }

            else {
                Log.i(TAG, "sendPasswordReset:failure", task.exception)
                showAlertMessage(title,
                    activity.getText(R.string.reset_password_failure_information).toString() + " (" + task.exception!!.message + ")",
                    activity
                )
            }
        }
    }

    /**
     * Shows a one-button dialog whose OK button, placed in the negative slot, only dismisses it.
     */
    fun showAlertMessage(title: String, message: String, activity: FragmentActivity) {
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(title)
            .setMessage(message)
            .setNegativeButton(android.R.string.ok) { p0, _ -> p0.dismiss() }
            .show()
    }

    /*****************************************************************************/
    /********************************* Facebook  ********************************/
    /*****************************************************************************/

    fun facebookLogin(context: Context, fragment: Fragment, fragmentActivity: FragmentActivity) {
        // Only logs the app's signing key hashes; it never stops the login.
        checkRightKeyHash(context)

        // The callback is registered after the login request is started; the result comes back
        // asynchronously, so it reaches the callback registered here.
        LoginManager.getInstance().logInWithReadPermissions(fragment, callbackManager, listOf("email", "public_profile"))

        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    // Only the success path shows the loading indicator; cancel and error leave it
                    // as it was.
                    LoginFragment.isShowLoadingMutableState.value = true
                    Log.d(TAG, "facebook:onSuccess:$loginResult")
                    handleFacebookAccessToken(loginResult.accessToken, fragmentActivity)
                }

                override fun onCancel() {
                    Log.d(TAG, "facebook:onCancel")
                }

                override fun onError(error: FacebookException) {
                    Log.d(TAG, "facebook:onError", error)
                }
            })
    }

    /**
     * For each signing certificate, the code takes a SHA digest, Base64-encodes it and logs it;
     * that is the key hash form Facebook asks developers to register.
     */
    private fun checkRightKeyHash(context: Context) {
        try {
            val packageName = context.packageName
            Log.d(TAG, "getPackageName(): $packageName")
            // Returns quietly when there is no package manager; lookup and digest failures are
            // only logged.
            val packageManager = context.packageManager ?: return
            val packageInfo =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            Log.d(TAG, "size of info.signatures: ${packageInfo.signatures.size}")
            for (signature in packageInfo.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.i(TAG, "KeyHash: ${Base64.encodeToString(md.digest(), Base64.DEFAULT)}")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d(TAG, "PackageManager.NameNotFoundException: ${e.message}")
        } catch (e: NoSuchAlgorithmException) {
            Log.d(TAG, "NoSuchAlgorithmException: ${e.message}")
        }
    }

    internal fun handleFacebookAccessToken(token: AccessToken, activity: FragmentActivity) {
        Log.d(TAG, "handleFacebookAccessToken:$token")

        // Exchanges the Facebook access token string for a Firebase credential, which is also
        // reused by the account-deletion check.
        val credential = FacebookAuthProvider.getCredential(token.token)

        auth.signInWithCredential(credential)
            .addOnCompleteListener(activity) { task ->
                if (task.isSuccessful) {
                    // The deletion check runs before, and in parallel with, the device-limit flow
                    // started by openMainActivityAfterLogin.
                    checkingAccountDeletionInitiative(activity, credential)

                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, ">> signInWithCredential:success")
                    openMainActivityAfterLogin(auth.currentUser,activity)
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInWithCredential:failure", task.exception)
                    Toast.makeText(activity, "Authentication failed.",
                        Toast.LENGTH_SHORT).show()
                    openMainActivityAfterLogin(null,activity)
                }

            }
    }


    /*****************************************************************************/
    /********************************* Google ***********************************/
    /*****************************************************************************/

    fun googleLogin(): Intent {
        // The caller launches this intent and must pass its result data to
        // serverResponseFromGoogle.
        return googleSignInClient.signInIntent
    }

    fun serverResponseFromGoogle(data: Intent?, activity: FragmentActivity) {

        // getResult(ApiException) throws when the Google sign-in did not succeed, for example when
        // it was cancelled; that path turns the loading indicator back off.
        val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            LoginFragment.isShowLoadingMutableState.value = true
            val account = task.getResult(ApiException::class.java)
            Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
            // The ID token is present because googleInitialization requested it.
            firebaseAuthWithGoogle(account.idToken!!,activity)
        } catch (e: ApiException) {
            Log.w(TAG, "Google sign in failed", e)
            LoginFragment.isShowLoadingMutableState.value = false
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String, activity: FragmentActivity) {
        // Only the ID token is used; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(activity) { task ->
                if (task.isSuccessful) {
                    checkingAccountDeletionInitiative(activity, credential)
                    Log.d(TAG, "signInWithCredential:success")
                    val user = auth.currentUser
                    // Recorded so that a later logOut also signs out of the Google client.
                    isSuccessGoogleInitializaton = true
                    openMainActivityAfterLogin(user, activity)
                } else {
                    Log.w(TAG, "signInWithCredential:failure", task.exception)
                    openMainActivityAfterLogin(null,activity)
                }
            }
    }


    /*****************************************************************************/
    /********************************* Deep Link ***********************************/
    /*****************************************************************************/
    fun buildActionCodeSettings(fragmentActivity: FragmentActivity): ActionCodeSettings {
        // handleCodeInApp must be true for email-link sign-in. The package is passed with
        // installIfNotAvailable false and no minimum version, so the link opens this app when it
        // is installed.
        return ActionCodeSettings.newBuilder()
            .setUrl("https://signin-link.example")
            // This must be true
            .setHandleCodeInApp(true)
            .setAndroidPackageName(fragmentActivity.packageName, false, null)
            .build()
    }

    fun sendSignInLink(email: String, actionCodeSettings: ActionCodeSettings, activity: FragmentActivity) {
        // On success, the user is sent to LoginWithEmailSuccessActivity with the email under
        // LOGIN_EMAIL_KEY. This listener is not tied to the activity's lifecycle, unlike most
        // listeners here.
        auth.sendSignInLinkToEmail(email, actionCodeSettings).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val intent = Intent(activity,LoginWithEmailSuccessActivity::class.java)
                intent.putExtra(Messages.LOGIN_EMAIL_KEY.toString(),email)
                activity.startActivity(intent)
                Log.i(TAG, "Email sent.")
            } else {
                Log.w(TAG, "sendSignInLinkToEmail:failure", task.exception)
                Toast.makeText(activity, "Authentication failed.",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Every path either starts link sign-in or turns the loading indicator off. Link sign-in needs
     * the same email the link was sent to, so a missing or empty email ends the attempt.
     */
    fun checkIntent(email: String?, intent: Intent, activity: FragmentActivity) {
        if (intentHasEmailLink(intent)) {
            mEmailLink = intent.data.toString()
            if (mEmailLink != null) {
                if (!email.isNullOrEmpty()) {
                    signInWithEmailLink(email, mEmailLink!!,activity)
                    Log.i("DEEP_LINK_HOST","email: $email")
                }else {
                    LoginFragment.isShowLoadingMutableState.value = false
                }
            } else {
                LoginFragment.isShowLoadingMutableState.value = false
            }

        } else {
            LoginFragment.isShowLoadingMutableState.value = false
        }
    }

    /**
     * True only when the intent carries data and Firebase recognizes its string form as an email
     * sign-in link.
     */
    private fun intentHasEmailLink(intent: Intent): Boolean {
        if (intent.data != null) {
            val link = intent.data.toString()
            if (auth.isSignInWithEmailLink(link)) {
                return true
            }
        }
        return false
    }

    private fun signInWithEmailLink(email: String, link: String, activity: FragmentActivity) {
        Log.d(TAG, "signInWithLink")
        // On success, a link-based credential is built for the account-deletion check. On failure,
        // the exception message is toasted and the login fragment is shown again.
        auth.signInWithEmailLink(email, link)
            .addOnCompleteListener { task ->
                mPendingEmail = null
                if (task.isSuccessful) {
                    val credential = EmailAuthProvider.getCredentialWithLink(email, link)
                    checkingAccountDeletionInitiative(activity, credential)
                    Log.d(TAG, "signInWithEmailLink:success")
                    val result = task.result
                    openMainActivityAfterLogin(result?.user,activity)
                } else {
                    Log.w(TAG, "signInWithEmailLink:failure", task.exception)
                    Toast.makeText(activity, "Authentication failed. (" + task.exception!!.message + ")", Toast.LENGTH_SHORT).show()
                    StartScreenHelper.swapFragment(LoginFragment.getInstance(), FragmentTags.LOGIN_AFTER_START)
                }
            }
    }

    /*****************************************************************************/
    /************************* After Success Login *******************************/
    /*****************************************************************************/

    private fun openMainActivityAfterLogin(user: FirebaseUser?, activity: FragmentActivity) {
        // A null user or an empty uid only hides the loading indicator. A signed-in user goes to
        // onlineAppIdCheck with isSuccessfulMigration false until the SUCCESSFUL_MIGRATION
        // preference is true; after that, isCanLogin decides, and it also drives the next screen
        // itself.
        if(user != null) {
            if (user.uid.isNotEmpty()) {
                // User is signed in
                val prefs = SharedPreferenceHelper.defaultPrefs(activity)
                val isMigrated = prefs.getBoolean("SUCCESSFUL_MIGRATION", false)
                if (!isMigrated) {
                    // Migration needed
                    FirestoreDatabaseManager.getInstance().onlineAppIdCheck(activity = activity, uid = user.uid, isSuccessfulMigration = false)
                } else {
                    // If the migration is OK yet, check the number of devices
                    isCanLogin(activity) { isCanLogin, signedInDevices ->
                        if (isCanLogin && signedInDevices != null) {
                            Log.i(TAG,"isCanLogin is true. Login successful. Number of logged in users\n ${signedInDevices.size}")
                        }
                    }
                }

            } else {
                LoginFragment.isShowLoadingMutableState.value = false
            }
        } else {
            LoginFragment.isShowLoadingMutableState.value = false
        }
    }

    /**
     * Reads the uid saved by an account-deletion request. Example: saved "abc" and the user signs
     * in as "abc" gives reauthentication with the credential just used and, on success, the
     * confirmation dialog; signing in as "xyz" shows nothing. The saved value is cleared in both
     * cases, so a request lasts for only one sign-in.
     */
    private fun checkingAccountDeletionInitiative(activity: FragmentActivity, credential: AuthCredential) {
        // Checking initiative to delete an account
        val prefs = SharedPreferenceHelper.defaultPrefs(activity)
        val uuid = prefs.getString("UUID_OF_USER_WHO_WANTS_TO_DELETE_ACCOUNT", "")
        val currentUser = auth.currentUser
        if (currentUser != null) {
            if (uuid == currentUser.uid) {
                val authCredential = credential
                currentUser
                    .reauthenticate(authCredential)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            successfulIdentificationForAccountDeletionDialog(activity)
                        }
                    }
            }
        }
        val editor = prefs.edit()
        editor.putString("UUID_OF_USER_WHO_WANTS_TO_DELETE_ACCOUNT", "")
        editor.apply()
    }

    private fun successfulIdentificationForAccountDeletionDialog(activity: FragmentActivity) {
        val title = activity.getString(R.string.delete_account_title)
        val message = activity.getString(R.string.delete_account_question_two)
        // Confirming deletes the Firebase user; the other button only closes the dialog.
        SimpleDialogHelper.exitDialog(activity, title, message, { _, _ ->
            deleteUser(activity)
        }, { dialog, _ ->
            dialog.dismiss()
        })
    }

    /**
     * Requires a signed-in user. After a successful delete, logOut runs with the stored device
     * document id; if no id is stored, the method only logs and the app stays on the current
     * screen.
     */
    private fun deleteUser(activity: FragmentActivity) {
        Log.i(TAG,"FirebaseAuth.getInstance().currentUser is null? ${if (auth.currentUser == null) "Yes" else "No"}.")
        auth.currentUser!!.delete().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.i(TAG,"Deletion Success")
                val deviceDocId = MySignedDeviceDocIdSharedPreferences(activity).getMyDeviceSignedInDocId()
                if (deviceDocId != null) {
                    logOut(activity,deviceDocId)
                } else {
                    Log.i(TAG, "deviceDocId is null (in ${this::class.java.simpleName}.${::deleteUser.name}() method)")
                }
            } else {
                Log.i(TAG,"Deletion Unsuccessful!")
            }
        }
    }

    /**
     * Asks the checkSignedInDevices function whether this device may sign in. The Boolean returned
     * is true on every path; the real answer reaches completionHandler, which gets nothing at all
     * when the user has no metadata or is gone by the time the server answers.
     */
    fun isCanLogin(activity: FragmentActivity,
                   isAfterSignOut:Boolean = false,
                   completionHandler: (Boolean, ArrayList<SignedInDevice>?) -> Unit
    ): Boolean {

        // Forces a refresh of the ID token before the callable is made.
        auth.currentUser!!.getIdToken(true).addOnSuccessListener { result ->
            result.expirationTimestamp
        }

        auth.currentUser?.metadata?.let {

            // The last sign-in time in milliseconds is formatted with the given pattern in the
            // device's default time zone and sent to the server as the sign-in date.
            val timestamp = it.lastSignInTimestamp
            val date = Date(timestamp)
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
            val date1 = formatter.format(date)

            // Device label sent to the server: the manufacturer and model joined by a single
            // space.
            val phoneInfo =PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) +
                    " " + PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)

            // Stops the current device observer during the check; startScreen restarts it through
            // logoutFromOwnAccountIfNeed.
            observingSignedInDevicesJob.cancel()

            checkSignedInDevices(date1,phoneInfo).addOnCompleteListener { task ->

                LoginFragment.isShowLoadingMutableState.value = false

                // On failure, the handler gets false with no list; codes and details are logged
                // only for FirebaseFunctionsException.
                if (!task.isSuccessful) {
                    completionHandler(false, null)
                    val e = task.exception
                    if (e is FirebaseFunctionsException) {
                        val code = e.code
                        val details = e.details
                        Log.i(
                            TAG, "error in " + ::checkSignedInDevices.name + " func:  " +
                                    "$code, details: $details"
                        )
                    }
                    return@addOnCompleteListener
                }

                val result = task.result
                Log.i(TAG,"=============> result = $result")

                // If the user signed out while the call was running, processing stops without
                // calling the handler.
                if (auth.currentUser == null) {
                    return@addOnCompleteListener
                }

                // Parses the string form of the server map. A non-empty docId is stored so that
                // logOut and the observer can recognize this device.
                val signedInDevicesObj = SignedInDevicesJsonToObject.getObject(result)
                saveSignedInMyDeviceDocIdIfCan(activity, signedInDevicesObj)

                if (signedInDevicesObj.canLogin) {

                    completionHandler(true, null)

                    // isNewUser is true when Firestore already holds devices for the user. Their
                    // gate controls are then fetched before the start screen opens; otherwise the
                    // start screen opens with an empty list.
                    checkingThatUserIsANewUser(activity) { isNewUser ->
                        if (isNewUser) {
                            DeviceService.getFbGateControls(activity, "FirebaseLoginManager.kt-->isCanLogin-->checkSignedInDevices") { gateControls ->
                                observingSignedInDevicesJob.start()
                                startScreenAfterCanLogin(gateControls)
                            }
                        } else {
                            startScreenAfterCanLogin(arrayListOf())
                        }
                    }

                } else {

                    Log.i(TAG,"=============> isAfterSignOut = $isAfterSignOut")

                    // When the device limit is reached, a normal sign-in opens
                    // LoginCosOfDeviceLimitationActivity with the raw result string. After a
                    // sign-out, no screen opens and the caller receives the signed-in device list
                    // instead.
                    if (!isAfterSignOut) {
                        completionHandler(signedInDevicesObj.canLogin, null)

                        val intent = Intent(activity,LoginCosOfDeviceLimitationActivity::class.java)
                        intent.putExtra(Messages.PASS_SIGNED_IN_DEVICES.toString(),result)
                        activity.startActivity(intent)
                    } else {

                        completionHandler(signedInDevicesObj.canLogin, signedInDevicesObj.signedInDevices)

                    }
                }
            }

        }
        return true
    }

    // Reports true when the user already has devices stored in Firestore
    private fun checkingThatUserIsANewUser(activity: FragmentActivity, callback: (isNewUser: Boolean) -> Unit) {
        // Reads the DEVICES_TABLE subcollection under the current user's document in
        // GATE_CONTROL_TABLE; it needs a signed-in user. A failed read or a missing result is
        // reported like an empty collection, as false.
        val docRef= FirestoreDatabaseManager.getInstance().getFirestoreDB(activity)
            .collection(FireBaseConstants.GATE_CONTROL_TABLE).document(auth.currentUser!!.uid)
            .collection(FireBaseConstants.DEVICES_TABLE)
        docRef.get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val document = task.result
                    if (document != null) {
                        if (document.isEmpty) {
                            callback(false)
                        } else {
                            callback(true)
                        }
                    } else {
                        callback(false)
                    }
                } else {
                    callback(false)
                    Log.d(TAG, "Error: ", task.exception)
                }
            }
    }

    /**
     * Does nothing when signed out. It takes the activity from MainActivity.currentFragment rather
     * than from a parameter, so that fragment must be set and attached or requireActivity throws.
     */
    internal fun startScreenAfterCanLogin(deviceList: List<GateControl>) {
        if (auth.currentUser != null) {
            val user = auth.currentUser
            val activity = MainActivity.currentFragment!!.requireActivity()
            startScreen(user!!,deviceList,activity)
        }
    }

    /**
     * The callable's name comes from this Kotlin function's name through
     * ::checkSignedInDevices.name, so renaming the method changes which server function is called.
     */
    private fun checkSignedInDevices(date: String, mobileType: String): Task<String> {
        functions = Firebase.functions(SecondaryFirebase.secondary,"europe-west3")

        val data = hashMapOf(
            "date" to date,
            "mobileType" to mobileType
        )

        return functions
            .getHttpsCallable(::checkSignedInDevices.name)
            .call(data)
            .continueWith { task ->
                val result = task.result?.data as Map<*,*>
                result.toString()
            }
    }

    private fun saveSignedInMyDeviceDocIdIfCan(
        activity: FragmentActivity,
        signedInDevicesObj: DeviceLimitationActivityParams
    ) {
        // An empty docId leaves the previously stored id untouched.
        if (signedInDevicesObj.docId.isNotEmpty()) {
            Log.i(TAG,"========> signedInDevicesObj.docId = ${signedInDevicesObj.docId}")
            val mySignedDeviceDocIdSharedPreferences = MySignedDeviceDocIdSharedPreferences(activity)
            mySignedDeviceDocIdSharedPreferences.setMyDeviceSignedInDocId(signedInDevicesObj.docId)

            Log.i(TAG,"========> MY_SIGNED_DEVICE_DOC_ID = ${mySignedDeviceDocIdSharedPreferences.getMyDeviceSignedInDocId()}")

        }

    }

    /**
     * Devices get 1-based positions (index 0 becomes 1) and are saved only when
     * FirestoreDatabaseManager reports an existing auth. setStartScreen runs once per successful
     * save: three saved devices call it three times, each with count 3 and the first device. An
     * empty list calls it once with 0 and null.
     */
    fun startScreen(user: FirebaseUser, deviceList: List<GateControl>, activity: FragmentActivity) {
        FirestoreDatabaseManager.getInstance().onlineAppIdCheck(activity = activity, uid = user.uid)
        val gc: GateControl? = if (deviceList.isNotEmpty()) deviceList[0] else null
        if (deviceList.isNotEmpty()) {
            for (i in deviceList.indices) {
                deviceList[i].position = i+1
                // Save
                if(FirestoreDatabaseManager.getInstance().isExistAuth()) {
                    GateControlService(activity, deviceList[i].hardwareId).saveGateControl(deviceList[i]) { isSucc ->
                        if (isSucc) {
                            StartScreenHelper.setStartScreen(activity = activity,
                                resultCount = deviceList.size,
                                deviceParam = gc)
                        }
                    }
                }
            }
        } else {
            StartScreenHelper.setStartScreen(activity = activity, resultCount = deviceList.size, deviceParam = gc)
        }
        Log.i(SIGNED_DEV_TAG,"startScreen - I am here.")
        // false here arms the one-shot guard, so the first device-list emission after login cannot
        // log this device out.
        logoutFromOwnAccountIfNeed(activity, false)
    }

    /**
     * Cancels any previous collector, sets the one-shot guard, launches a new collector, then
     * starts the Firestore listener that feeds responseData.
     */
    fun logoutFromOwnAccountIfNeed(activity: FragmentActivity, isAutoLogout: Boolean) {
        observingSignedInDevicesJob.cancel()
        shouldLogMyselfOut = isAutoLogout
        observingSignedInDevices(activity)
        val db = FirestoreDatabaseManager.getInstance().getFirestoreDB(activity)
        DeviceService.startListeningSignedInDevices(db)
    }

    private fun observingSignedInDevices(activity: FragmentActivity) {
        // The collector lives in the activity's lifecycleScope, so it stops when that activity is
        // destroyed; collectLatest cancels an unfinished pass when a newer emission arrives.
        observingSignedInDevicesJob = activity.lifecycleScope.launch {

            responseData.collectLatest { data ->

                val myDeviceSignedInDocId = MySignedDeviceDocIdSharedPreferences(activity).getMyDeviceSignedInDocId()
                Log.i(TAG,"myDeviceSignedInDocId (1) = $myDeviceSignedInDocId")

                Log.i(SIGNED_DEV_TAG,"==> in observingSignedInDevicesJob")

                when (data) {
                    is Response.Success -> {
                        if (needAutoLogout) {

                            val signedInDevices = data.data as ArrayList<SignedInDevice>

                            Log.i(SIGNED_DEV_TAG,"==> ${signedInDevices.size})")

                            Log.i(TAG,"myDeviceSignedInDocId (2) = $myDeviceSignedInDocId")

                            for (item in signedInDevices) {

                                Log.i(TAG,"signedInDevice.docId = ${item.docId}")

                                // Finding this device's document means it is still signed in on
                                // the server; the guard is re-armed to true and the rest of this
                                // emission is skipped.
                                if (item.docId == myDeviceSignedInDocId) {
                                    shouldLogMyselfOut = true
                                    return@collectLatest
                                }
                            }
                            Log.i(TAG,"_______")
                            Log.i(SIGNED_DEV_TAG,"_______")

                            // Logs out only when a non-empty id is stored, the device's document
                            // is missing and the guard is true. Example: after startScreen the
                            // guard is false, so the first missing-document emission just sets it
                            // to true, and the next one calls logOut.
                            if (myDeviceSignedInDocId != null) {
                                if (myDeviceSignedInDocId.isNotEmpty()) {
                                    if (shouldLogMyselfOut) {
                                        logOut(activity,myDeviceSignedInDocId)
                                    }
                                }
                            }
                            shouldLogMyselfOut = true
                        }

                    }

                    is Response.Error -> {
                        // Errors only update the error flow and the log; they never log the user
                        // out.
                        error.value = data.error.toString()
                        Log.i(FirestoreDatabaseManager.TAG,"fb_error:${error.value}")
                    }
                    else -> {}
                }
            }
        }
    }



}
