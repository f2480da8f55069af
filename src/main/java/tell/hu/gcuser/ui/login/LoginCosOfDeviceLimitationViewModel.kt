/*
 * Backs a screen that lists signed-in devices and lets the user sign one of them out when a device
 * limit applies. The constructor's params are rebuilt into intentParams. signOut sends the chosen
 * device's docId through FirebaseLoginManager and publishes the outcome through
 * docIdWhereSuccessSignOut. The backing flow for that outcome lives in the companion object, so
 * every instance of this view model reads and writes the same value. The init block builds an
 * auth-state listener that logs sign-in and sign-out changes.
 */
package tell.hu.gcuser.ui.login

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestoreSettings
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import java.util.ArrayList

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.SecondaryFirebase
import tell.hu.gcuser.helpers.JsonConverter
import tell.hu.gcuser.helpers.SignedInDevice
import tell.hu.gcuser.ui.login.models.DeviceLimitationActivityParams
import tell.hu.gcuser.ui.login.models.SignOutResult

class LoginCosOfDeviceLimitationViewModel(
    application: Application,
    deviceLimitationActivityParams: DeviceLimitationActivityParams
) : AndroidViewModel(application) {

    private var TAG = "firebase_devlimit"

    /**
     * Wraps a newly built params object that holds the same canLogin, docId and signedInDevices
     * values; the signedInDevices value is passed along as is, not rebuilt.
     */
    var intentParams = MutableStateFlow(
        DeviceLimitationActivityParams(
            deviceLimitationActivityParams.canLogin,
            deviceLimitationActivityParams.docId,
            deviceLimitationActivityParams.signedInDevices
        )
    )

    /**
     * Callable-functions client bound to the secondary Firebase app and the europe-west3 region,
     * not the default app.
     */
    val functions: FirebaseFunctions = Firebase.functions(SecondaryFirebase.secondary, "europe-west3");

    var mAuthListener: FirebaseAuth.AuthStateListener

    companion object {
        /**
         * Kept in the companion, so the value outlives any single view model and is shared by all
         * of them; it starts as null before any sign-out has finished.
         */
        private val _docIdWhereSuccessSignOut: MutableStateFlow<String?> = MutableStateFlow(null)
    }

    /**
     * Read-only view for observers: it holds the signed-out device's docId after a confirmed
     * sign-out and an empty string after a failure. StateFlow drops a value equal to the current
     * one, so two failures in a row emit only once.
     */
    val docIdWhereSuccessSignOut: StateFlow<String?> = _docIdWhereSuccessSignOut.asStateFlow()

    /**
     * Returns at once; the listener runs later, when the backend call to delete the device's
     * sign-in record completes.
     */
    fun signOut(signedInDevice: SignedInDevice) {
        FirebaseLoginManager.deleteCurrentSignedInDevice(signedInDevice.docId)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // Any failed task counts as a failed sign-out, whatever the exception; code
                    // and details are logged only for a FirebaseFunctionsException.
                    _docIdWhereSuccessSignOut.value = ""
                    val e = task.exception
                    if (e is FirebaseFunctionsException) {
                        val code = e.code
                        val details = e.details
                        Log.i(FirebaseLoginManager.TAG, "error in checkSignedInDevices func:  ${code}, details: $details")
                    }
                }
                else {
                    val result = task.result
                    // The raw callable result is first turned into a JSON string so that Gson can
                    // map it onto SignOutResult.
                    val jsVal = JsonConverter.transform(result)
                    val fromJson = Gson().fromJson(jsVal, SignOutResult::class.java)
                    // SUCCESS is compared as text, so a missing field or any other value, for
                    // example "false" or "TRUE", is treated as a failure.
                    if (fromJson.SUCCESS == "true") {
                        _docIdWhereSuccessSignOut.value = signedInDevice.docId
                    }
                    else {
                        _docIdWhereSuccessSignOut.value = ""
                    }
                }
            }
    }

    fun createUserModels(): ArrayList<SignedInDevice> {
        val users = ArrayList<SignedInDevice>()
        return users
    }

    /**
     * Requires a signed-in user, because currentUser!! throws otherwise. It reads every document
     * in the users collection with persistence turned off and logs each id and its data, or the
     * error if the read fails.
     */
    private fun testFireStoreDatabase() {
        val firebaseUser: FirebaseUser = FirebaseLoginManager.auth.currentUser!!
        Log.i("firebase_datas", firebaseUser.uid)

        FirebaseFirestore.setLoggingEnabled(true)
        val firestore = FirebaseFirestore.getInstance(SecondaryFirebase.secondary)

        // Settings have to be applied before this Firestore instance is first used; Firestore
        // rejects changes after that.
        firestore.firestoreSettings = firestoreSettings {
            isPersistenceEnabled = false
        }

        firestore.collection(FireBaseConstants.USERS_TABLE)
            .get()
            .addOnCompleteListener(OnCompleteListener { task ->
                if (task.isSuccessful) {
                    for (document in task.result) {
                        Log.i("firebase_datas", document.id + " => " + document.data)
                    }
                } else {
                    Log.i("firebase_datas", "Error getting documents.", task.exception)
                }
            })
    }

    /**
     * Maps an exception to a user-facing message. A collision gives the unavailable-address text,
     * a network error gives "No network", and anything else gives its own message after
     * "exception: ". It expects a non-null exception.
     */
    private fun handleException(exception: Exception?): String {
        return if (exception is FirebaseAuthUserCollisionException) {
            "E-mail address is not available"
        } else if (exception is FirebaseNetworkException) {
            "No network"
        } else {
            "exception: " + exception!!.message
        }
    }

    init {
        // Logs the current email when a user is present and a sign-out line otherwise, and it also
        // turns on Firestore logging.
        mAuthListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            if (firebaseAuth.currentUser != null) {
                Log.i(FirebaseLoginManager.TAG, "Signed in")
                Log.i(FirebaseLoginManager.TAG, "FirebaseLoginManager.auth.currentUser!!.email: " + FirebaseLoginManager.auth.currentUser!!.email)
                FirebaseLoginManager.auth.currentUser!!.email?.length
                FirebaseFirestore.setLoggingEnabled(true)

            } else {
                Log.i(FirebaseLoginManager.TAG, "Signed out")
            }
        }
    }

}
