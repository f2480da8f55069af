/*
 * Links a signed-in account to a device app id kept both in Firestore and in shared preferences,
 * and copies locally stored gate controls to the cloud. onlineAppIdCheck reads the user's
 * document. If the document has a stored "appId", that value is saved locally. If it has none, the
 * device uploads its own id through isSuccessUploadLocalAppid. An absent or empty document is
 * re-read on a two-second delay. Both branches first call saveLocalAppidWithOtherKey, and most
 * outcomes end by setting LoginFragment.isShowLoadingMutableState to false. The last app id read
 * is kept in the companion's firebaseAppId.
 */
package tell.hu.gcuser.firebase.database

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestoreSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tell.hu.gcuser.account.DeviceMigration
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.SecondaryFirebase
import tell.hu.gcuser.firebase.models.FBGateControl
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.utils.HashUtils

class FirestoreDatabaseManager {

    /**
     * Calls FirebaseLoginManager.authentication, then returns the Firestore instance bound to
     * SecondaryFirebase.secondary rather than the default app.
     */
    fun getFirestoreDB(context: Context): FirebaseFirestore {
        //Firebase Authentication
        FirebaseLoginManager.authentication(context)
        val db = FirebaseFirestore.getInstance( SecondaryFirebase.secondary)
        // With persistence off there is no local disk cache, so reads need the server.
        db.firestoreSettings = firestoreSettings {
            isPersistenceEnabled = false
        }
        return db
    }

    /**
     * Check firebase appid:
     * If firebase appid is empty then upload localAppid to firebase.
     * If firebase appid is not empty then save it locally.
     * @param uid The firebase account id.
     * @param numberOfAttempts Default value is 0, attempts to read document from database .
     */
    fun onlineAppIdCheck(activity: FragmentActivity, uid: String,
                         isSuccessfulMigration: Boolean = true, numberOfAttempts: Int = 0) {
        Log.i(TAG, "My uid: $uid")
        val sharedPreferences = SharedPreferenceHelper.defaultPrefs(activity)
        // Every call fetches the instance through getFirestoreDB, and so does every retry, which
        // repeats the authentication call each time.
        val db = getFirestoreDB(activity)
        val docRef = db.collection(FireBaseConstants.USERS_TABLE).document(uid)
        // Task listeners added without an executor run on the main thread, so the LoginFragment
        // state below is changed there.
        docRef.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val document: DocumentSnapshot = task.result!!
                // A missing document gives null data and an unwritten one gives an empty map; both
                // go to the retry branch rather than being treated as "no appId".
                if (document.data != null && document.data!!.isNotEmpty()) {
                    if (document.data!!.containsKey("appId")) {
                        Log.i(TAG, "onlineAppIdCheck.firebaseAppId = ${document.data!!["appId"]}")
                        // toString keeps a non-string stored value as its text form.
                        firebaseAppId = document.data!!["appId"].toString()
                    } else {
                        firebaseAppId = ""
                    }
                    // firebaseAppId lives in the companion object and is cleared when the
                    // document has no "appId" key, so a value kept from an earlier call does not
                    // count as linked here.
                    if (firebaseAppId.isNotEmpty()) { //firebase linked appid, the real firebaseAppId(not empty)
                        Log.i(TAG, "firebaseAppId is not empty, saving as local appid.")
                        // This runs before FIREBASE_APP_ID is written. OLD_APP_ID only gets a
                        // value if it has none yet.
                        saveLocalAppidWithOtherKey(sharedPreferences)
                        Log.i("appid_", "firebaseAppId = $firebaseAppId (in onlineAppIdCheck)")
                        val editor = sharedPreferences.edit()
                        editor.putString("FIREBASE_APP_ID", firebaseAppId)
                        editor.apply()
                        // The value read here comes from the "APP_ID" key and is used only in the
                        // log line below.
                        val readOutFirebaseAppidFromSharedPreferences =
                            sharedPreferences.getString("APP_ID", "")!!
                        Log.i(
                            "appid_",
                            "readOutFirebaseAppidFromSharedPreferences = $readOutFirebaseAppidFromSharedPreferences (in onlineAppIdCheck)"
                        )
                        LoginFragment.isShowLoadingMutableState.value = false
                        // When the earlier migration was not successful, migration continues right
                        // away, with no isCanLogin check like the one in the upload branch.
                        if (!isSuccessfulMigration) {
                            DeviceMigration.instance!!.migrateCheckVersionOneAccount(activity)
                        }
                    } else {
                        Log.i(TAG, "firebaseAppId is empty.")
                        // lifecycleScope cancels this work if the activity is destroyed. The Main
                        // dispatcher keeps the Room read and the later state changes on the main
                        // thread.
                        activity.lifecycleScope.launch {
                            withContext(Dispatchers.Main) {
                                val gcList =
                                    GCUserRoomDatabase.getDatabase(activity)
                                        .gcDao().getAllGC()
                                //If this device does not have gcs and they just running the app for the first time:
                                if (gcList.isEmpty()) {
                                    // A device with no stored gate controls gets setAppID called
                                    // with the current time in milliseconds before its id is read
                                    // and uploaded.
                                    AndroidAppIDManager.setAppID(activity, System.currentTimeMillis())
                                }
                                val localAppid = AndroidAppIDManager.getAppID(activity)
                                Log.i(TAG, "localAppid = $localAppid")
                                saveLocalAppidWithOtherKey(sharedPreferences)
                                // The callback arrives from the Firestore write listeners, so its
                                // value is true only after the server accepted the new "appId".
                                isSuccessUploadLocalAppid(uid, db, localAppid, activity) { callback ->
                                    if (callback) {
                                        Log.i(TAG, "You have successfully uploaded appid to the cloud!")
                                        Log.i(
                                            TAG,
                                            "FirebaseLoginManager.startScreenAfterCanLogin(gcList)"
                                        )
                                        // With no local gate controls, migration starts at once.
                                        // Otherwise FirebaseLoginManager.isCanLogin is asked
                                        // first, and migration runs only on true. The loading flag
                                        // is cleared either way once the answer comes.
                                        if (!isSuccessfulMigration) {
                                            if (gcList.isEmpty()) {
                                                LoginFragment.isShowLoadingMutableState.value = false
                                                DeviceMigration.instance!!.migrateCheckVersionOneAccount(
                                                    activity
                                                )
                                            } else {
                                                FirebaseLoginManager.isCanLogin(
                                                    activity
                                                ) { isCanLoggin, _ ->
                                                    LoginFragment.isShowLoadingMutableState.value =
                                                        false
                                                    if (isCanLoggin) {
                                                        DeviceMigration.instance!!
                                                            .migrateCheckVersionOneAccount(activity)
                                                    }
                                                }
                                            }
                                        } else {
                                            LoginFragment.isShowLoadingMutableState.value = false
                                        }
                                    } else {
                                        // A failed upload ends the check here, with no further
                                        // attempt.
                                        LoginFragment.isShowLoadingMutableState.value = false
                                        Log.i(TAG, "Failed to upload appid to the cloud!")
                                    }
                                }
                            }
                        }
                    }
                } else { //Document is empty, retry reading it later
                    // The first call passes 0, so retries carry 1 through 10. The call carrying 10
                    // fails this test, which gives at most eleven reads about two seconds apart.
                    // After that no further call is made.
                    if (numberOfAttempts < 10) {
                        activity.lifecycleScope.launch {
                            delay(2000)
                            onlineAppIdCheck(activity, uid, isSuccessfulMigration, numberOfAttempts + 1)
                        }
                    }
                    // Returning here skips the log below, so that log only follows a non-empty
                    // document.
                    return@addOnCompleteListener
                }
                Log.i(TAG, "Cached document data: ${document.data}")
            } else {
                // A failed read is not retried, unlike an empty document.
                LoginFragment.isShowLoadingMutableState.value = false
                Log.i(TAG, "Cached get failed: ", task.exception)
            }
        }
    }

    /**
     * Writes OLD_APP_ID only when it is missing or empty and APP_ID is non-empty, and it stores
     * HashUtils.sha1 of APP_ID rather than the raw id. Once OLD_APP_ID is set, later calls leave
     * it unchanged.
     */
    fun saveLocalAppidWithOtherKey(pref: SharedPreferences) {
        val localAppid = pref.getString("OLD_APP_ID", "")!!
        if (localAppid == "") {
            //Save local appid with other key
            val realAppid = pref.getString("APP_ID", "")!!
            if (realAppid.isNotEmpty()) {
                Log.i("appid__", "localAppid = " + HashUtils.sha1(realAppid))
                val editor = pref.edit()
                editor.putString("OLD_APP_ID", HashUtils.sha1(realAppid))
                editor.apply()
            }
        }
    }

    /**
     * Upload local appid if firebase appid is empty.
     * @param uid The firebase account id.
     * @param db The FirebaseFirestore instance.
     * @param localAppid This device appid.
     * @param callback return with true if successfully uploaded localAppid.
     */
    private fun isSuccessUploadLocalAppid(
        uid: String, db: FirebaseFirestore, localAppid: String,
        activity: FragmentActivity, callback: (Boolean) -> Unit
    ) {
        // set() without merge replaces the whole user document, so any other fields stored there
        // are removed.
        val map = HashMap<String, String>()
        map["appId"] = localAppid
        db.collection(FireBaseConstants.USERS_TABLE).document(uid)
            .set(map)
            .addOnSuccessListener {
                // On success, FIREBASE_APP_ID receives the uploaded id, the same key
                // onlineAppIdCheck fills when reading an existing id, and only then does
                // callback(true) run.
                Log.i(TAG, "uploadLocalAppid is success.")
                val sharedPreferences = SharedPreferenceHelper.defaultPrefs(activity)
                val editor = sharedPreferences.edit()
                editor.putString("FIREBASE_APP_ID", localAppid)
                editor.apply()
                callback(true)
            }.addOnFailureListener { e ->
                Log.i(TAG, "Error setting user", e)
                callback(false)
            }
    }

    /**
     * Each stored gate control becomes a document under its hardwareId in the uid's devices
     * subcollection. A control whose hardwareId matches an earlier one overwrites it. The method
     * returns before the writes finish, and their results are not observed.
     */
    fun uploadLocalDevices(uid: String, db: FirebaseFirestore, activity: Activity) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val gcList =
                        GCUserRoomDatabase.getDatabase(activity).gcDao().getAllGC()
                Log.i(TAG, "FirestoreDatabaseManager.kt, id: $uid")
                for (gc in gcList) {
                    val devices =
                            FBGateControl()
                                    .convertGcToFBGateControl(
                                            gc,
                                            activity
                                    )
                    db.collection(FireBaseConstants.GATE_CONTROL_TABLE)
                            .document(uid)
                            .collection(FireBaseConstants.DEVICES_TABLE)
                            .document(devices.hardwareId)
                            .set(devices)
                }
            }
        }
    }

    /**
     * True only when a current user exists and its uid is non-empty.
     */
    fun isExistAuth(): Boolean {
        return FirebaseLoginManager.auth.currentUser != null && FirebaseLoginManager.auth.currentUser!!.uid.isNotEmpty()
    }

    companion object {

        /**
         * Returns a new manager on each call, unlike the shared instance field. Instances hold no
         * state of their own, so both behave alike.
         */
        fun getInstance(): FirestoreDatabaseManager {
            return FirestoreDatabaseManager()
        }
        @JvmField val instance = FirestoreDatabaseManager()
        /**
         * Set by onlineAppIdCheck on each non-empty document read, and reset to "" when that
         * document lacks "appId". The upload path does not change it.
         */
        var firebaseAppId: String = ""
        @JvmField var TAG = "firebase_database"
        fun getTAG() = TAG
    }
}
