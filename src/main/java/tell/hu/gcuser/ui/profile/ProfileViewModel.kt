/*
 * Backs the profile screen: it collects DeviceService's shared response flow into a list of
 * signed-in devices, asks DeviceService to listen to Firestore when a user exists, and builds an
 * auth-state listener that fills the e-mail or username label and value. Every collector runs
 * under `job`, so cancelJob or onCleared stops them, and startJob swaps in a new job and repeats
 * the setup. signOut deletes one device document under the current user's record and reports the
 * outcome through a callback. State sits in private MutableStateFlows exposed read-only, except
 * `error`, which callers may also write.
 */
package tell.hu.gcuser.ui.profile

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestoreSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import tell.hu.gcuser.R
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.SecondaryFirebase
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.SignedInDevice
import tell.hu.gcuser.utils.constans.LogConstans

/**
 * Betöltéskor:
 * - a bejelentkezett mobil eszközök listájának lekérdezése a Firestore adatbázísból.
 * - bejelentkezett e-mail címmel, vagy user névvel kapcsolatos információk megjelenítése.
 * */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    // = = = = = = = = firestore database = = = = = = = =

    /** Bejelentkezett mobil eszközök */
    private val _fbSignedInDeviceList: MutableStateFlow<ArrayList<SignedInDevice>> =
        MutableStateFlow(arrayListOf())
    /**
     * Read-only view for the UI; getSignedInDevices replaces the whole list on each Success rather
     * than editing it in place.
     */
    val fbSignedInDeviceList: StateFlow<ArrayList<SignedInDevice>> =
        _fbSignedInDeviceList.asStateFlow()

    /** Adatbázis folyamatokban bekövetkezett hibák */
    var error: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Válasz adatok a DeviceService osztálytól  */
    val responseData: StateFlow<Response<Any>> =
        DeviceService.getSignedInDevicesResponseData

    // = = =  Bejelenkezett felhasználó adatainak folyamatai = = =

    /** Bejelentkezett user e-mail címe
     * - ha nincs e-mail cím "felhasználónév" megjelenítése itt */
    private val _emailTitleStr: MutableStateFlow<String> = MutableStateFlow("")
    val emailTitleStr: StateFlow<String> = _emailTitleStr.asStateFlow()

    /** Bejelentkezett user e-mail címe,vagy felhasználónév */
    private val _emailStr: MutableStateFlow<String> = MutableStateFlow("")
    val emailStr: StateFlow<String> = _emailStr.asStateFlow()

    /** A törlés sikeressége */
    private val _isDeletionSuccess: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    val isDeletionSuccess: StateFlow<Boolean?> = _isDeletionSuccess.asStateFlow()

    /**
     * Assigned by initAuthListener, which runs from the init block, so it is set once construction
     * ends; each startJob replaces it with a new instance, and the class only builds the listener
     * without registering it.
     */
    lateinit var mAuthListener: FirebaseAuth.AuthStateListener

    /** Korutinok (coroutines) megállítása */
    var job: Job = Job()

    init {
        // Runs the setup during construction, so collection starts before any screen subscribes.
        init(application)
    }

    /** Van user, vagy nincs */
    fun isExistUser(): Boolean {
        // Both checks must pass: the manager must report an auth and the uid must be non-null and
        // non-empty, so a null uid gives false.
        return (FirestoreDatabaseManager.instance.isExistAuth() && !FirebaseLoginManager.auth.uid.isNullOrEmpty())
    }

    /** A job megállítása */
    fun cancelJob(){
        job.cancel()
    }

    /** A job állapotának lekérdezése.
     * - true: megállítottuk a jobot
     * - false: nem állítottuk meg a jobot */
    fun jobIsCancelled(): Boolean {
        // True only after the current job is cancelled; startJob's fresh job resets this to false.
        return job.isCancelled
    }

    override fun onCleared() {
        // Stops the collectors tied to `job` before the ViewModel is cleared.
        job.cancel()
        super.onCleared()
    }

    /** A job elindítása. Változók inicializálása... */
    fun startJob(application: Application) {
        // The new job must exist before init so the new collector attaches to a live parent;
        // calling this while the old job is still active leaves the earlier collector running as
        // well.
        job = Job()
        init(application)
    }

    /** Változók inicializálása. */
    fun init(application: Application) {
        // The collector starts before listening begins; since responseData is a StateFlow, it gets
        // the current value at once and later updates after that. With no user, neither step runs.
        getSignedInDevices()
        // = = = = = = = = = = = = = = = = = = = = = = = = = = =
        if (isExistUser()) {
            // DeviceService gets this application's Firestore instance and publishes its results
            // through getSignedInDevicesResponseData, which responseData mirrors.
            DeviceService.startListeningSignedInDevices(
                FirestoreDatabaseManager.instance.getFirestoreDB(application)
            )
        }
        // = = = = = = = = = = = = = = = = = = = = = = = = = = =
        initAuthListener(application)
    }

    /** Bejelentkezett eszközök listájának lekérdezése */
    fun getSignedInDevices() {
        if (isExistUser()) {
            // Passing `job` as the context makes it the coroutine's parent instead of
            // viewModelScope's own job, so cancelJob alone stops this collector.
            viewModelScope.launch(job) {
                // collectLatest drops unfinished handling of an older value when a newer one
                // arrives; a StateFlow never completes, so this runs until the job is cancelled.
                responseData.collectLatest { response ->
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "responseData.collectLatest >> ProfileViewModel"
                    )
                    when (response) {
                        is Response.Success -> {
                            Log.i(FirestoreDatabaseManager.TAG, "gateControls.data: ${response.data}")
                            // A StateFlow only emits when the new value differs by equality, so a
                            // list equal to the previous one does not notify observers again.
                            _fbSignedInDeviceList.value = response.data as ArrayList<SignedInDevice>
                        }
                        is Response.Error -> {
                            // The message stays in `error` after later successes, because nothing
                            // here clears it; a Loading response leaves both the list and the
                            // error unchanged.
                            error.value = response.error.toString()
                            Log.i(FirestoreDatabaseManager.TAG, "fb_error:${error.value}")
                        }
                        is Response.Loading -> {}
                    }
                }
            }
        }
    }

    fun initAuthListener(application: Application) {
        // Each call builds a new listener and overwrites the previous reference.
        mAuthListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val user = firebaseAuth.currentUser
            if (user != null) {
                Log.i(FirebaseLoginManager.TAG, "Signed in")
                Log.i(
                    FirebaseLoginManager.TAG,"FirebaseLoginManager.auth.currentUser!!.email: " +
                            "${FirebaseLoginManager.auth.currentUser!!.email}"
                )

                // A null or empty e-mail selects the username label and the display name; if the
                // display name is also null, toString() shows the text "null".
                if(FirebaseLoginManager.auth.currentUser!!.email.isNullOrEmpty()) {
                    _emailTitleStr.value = application.resources.getString(R.string.username)
                    _emailStr.value = FirebaseLoginManager.auth.currentUser!!.displayName.toString()
                } else {
                    _emailTitleStr.value = application.resources.getString(R.string.email)
                    _emailStr.value = FirebaseLoginManager.auth.currentUser!!.email.toString()
                }

                // enable Firestore logging
                FirebaseFirestore.setLoggingEnabled(true)
            } else {
                // User is signed out
                Log.i(FirebaseLoginManager.TAG, "Signed out")
            }
        }
    }

    // = = =  Bejelwntkezett user kezelési folyamatai = = =

    /** Kijelentkezés, a bejelentkezett eszköz törlése.
     * - a callback megkapja a törlés sikerességét és a docId-t,
     * - ha nincs user, vagy eszköz: false, "" */
    fun signOut(signedInDevice: SignedInDevice? = null, callback: (isSuccess: Boolean, docId: String) -> Unit) {
        // Both a signed-in user and a device are required; otherwise the callback runs at once
        // with false and an empty docId.
        if (FirebaseLoginManager.auth.currentUser != null && signedInDevice != null){
            val docId = signedInDevice.docId
            // = = = = = = = = = = = = = = =
            val mFirestoreDB = FirestoreDatabaseManager.instance.getFirestoreDB(getApplication())
            Log.d(FirebaseLoginManager.TAG, "FirebaseLoginManager.auth.currentUser!!.uid = ${FirebaseLoginManager.auth.currentUser!!.uid}, docId = $docId")
            // Path is users table / current uid / signed-in devices / docId, built from the
            // FireBaseConstants names.
            val reference: DocumentReference = mFirestoreDB
                .collection(FireBaseConstants.USERS_TABLE)
                .document(FirebaseLoginManager.auth.currentUser!!.uid)
                .collection(FireBaseConstants.SIGNED_IN_DEVICES)
                .document(docId)

            // The callback runs asynchronously when the delete finishes and gets the docId, so the
            // caller can tell which device the result belongs to.
            reference.delete().addOnCompleteListener { task: Task<Void?> ->
                 callback(task.isSuccessful, docId)
            }
            // = = = = = = = = = = = = = = =
            FirebaseLoginManager.observingSignedInDevicesJob.start()
            // These two steps run right away, before the delete finishes; Job.start() only has an
            // effect on a job that has not started yet.
            FirebaseLoginManager.needAutoLogout = true
        } else
            callback(false, "")
    }

    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    @Suppress("unused")
    private fun testFireStoreDatabase() {
        val userUid: String = FirebaseLoginManager.auth.currentUser!!.uid
        Log.i("firebase_datas", userUid)
        FirebaseFirestore.setLoggingEnabled(true)
        // Uses the secondary Firebase app rather than the default one.
        var mFirestoreDB = FirebaseFirestore.getInstance(SecondaryFirebase.secondary)
        val settings = firestoreSettings {
            isPersistenceEnabled = false
        }
        // Firestore only accepts new settings before the instance is first used, so this must come
        // before the query below.
        mFirestoreDB.firestoreSettings = settings

        mFirestoreDB.collection(FireBaseConstants.USERS_TABLE).get()
            .addOnCompleteListener { task: Task<QuerySnapshot?> ->
                if (task.isSuccessful) {
                    // Logs each document's id and field map; on failure the exception goes to the
                    // log instead.
                    for (document in task.result!!) {
                        Log.i("firebase_datas", document.id + " => " + document.data)
                    }
                } else {
                    Log.i(
                        "firebase_datas", "Error getting documents.", task
                            .exception
                    )
                }
            }
    }

    private fun handleException(exception: Exception?): String {
        // Maps an exception to user-facing text; a null argument reaches the else branch, where
        // the `!!` throws a NullPointerException.
        return when (exception) {
            is FirebaseAuthUserCollisionException ->
                // Email already in use
                "E-mail address is not available"
            is FirebaseNetworkException ->
                //No network
                "No network"
            else -> "exception: ${exception!!.message}"
        }
    }

}
