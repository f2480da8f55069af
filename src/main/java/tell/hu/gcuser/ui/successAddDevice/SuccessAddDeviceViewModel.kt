/*
 * Backs the add-device success screen. On creation it counts the user's gates, and it exposes that
 * count as fbGateCount. If a Firestore auth session exists, the count comes from a live snapshot
 * listener on that user's devices collection; otherwise it comes from the local Room DAO.
 * handleQRData parses scanned QR text into a name message, PIN flags and a new GateControl
 * numbered after the caller's gate count, and publishes each result through a state flow. The
 * remaining helpers check username and PIN input against the PIN flag, build credentials, choose
 * dialog texts, fill UserDataHelper and pack fragment arguments.
 */
package tell.hu.gcuser.ui.successAddDevice

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCUser
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.extensions.isMAC
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.UserDataHelper
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.GateControl

class SuccessAddDeviceViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Because matching uses find(), text fails as soon as it holds any one listed character
     * anywhere, including a tab, newline or carriage return.
     */
    private val specialCharRegex: Pattern = Pattern.compile("[~<>=|&\$%\",^?'\t\n\r“]")
    private val deviceDao: GCDao = GCUserRoomDatabase.getDatabase(application).gcDao()

    //region MutableStateFlow
    private val _fbGateCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val fbGateCount: StateFlow<Int> = _fbGateCount.asStateFlow()
    /**
     * Unlike the other flows this one is public and mutable, so callers can write it directly.
     */
    var error: MutableStateFlow<String> = MutableStateFlow("")
    private val _nameInfoMsg: MutableStateFlow<String> = MutableStateFlow("")
    val nameInfoMsg: StateFlow<String?> = _nameInfoMsg.asStateFlow()

    /**
     * Stays null until a QR code supplies PIN information, and the no-password check treats null
     * the same as false.
     */
    private val _usePin: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    val usePin: StateFlow<Boolean?> = _usePin.asStateFlow()

    private val _isPinCodeVisibility: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    val isPinCodeVisibility: StateFlow<Boolean?> = _isPinCodeVisibility.asStateFlow()
    private val _newGateControl: MutableStateFlow<GateControl> = MutableStateFlow(GateControl())
    val newGateControl: StateFlow<GateControl?> = _newGateControl.asStateFlow()
    //endregion

    //region Job
    var job: Job = Job()
    /**
     * Holds the single active snapshot listener so that it can be detached in cancelJob, in
     * onCleared, or before init attaches a new one.
     */
    private var listenerRegistration: ListenerRegistration? = null
    //endregion

    init {
        // Runs at construction, so the gate count starts loading before the screen asks for it.
        init(application)
    }

    /**
     * Cancelling the job only stops a pending launch. The listener is already registered with
     * Firestore, so it must be removed separately.
     */
    fun cancelJob() {
        job.cancel()
        listenerRegistration?.remove()
        listenerRegistration = null
    }

    override fun onCleared() {
        listenerRegistration?.remove()
        listenerRegistration = null
        super.onCleared()
    }

    fun jobIsCancelled(): Boolean {
        return job.isCancelled
    }

    fun startJob(application: Application) {
        job = Job()
        init(application)
    }

    fun init(application: Application) {
        Log.e(
            "user data->",
            "${UserDataHelper.getFullUserName()} ${UserDataHelper.getPhoneNumber()}"
        )
        // When a Firestore auth session exists, the count follows the remote devices collection
        // live; otherwise it is read once, synchronously, from the local database.
        if (FirestoreDatabaseManager.getInstance().isExistAuth()) {
            Log.i(
                FirestoreDatabaseManager.TAG,
                "FirebaseLoginManager.auth.uid: ${FirebaseLoginManager.auth.uid!!}"
            )
            viewModelScope.launch(job) {
                val db: FirebaseFirestore =
                    FirestoreDatabaseManager.getInstance().getFirestoreDB(application)
                val docRef: CollectionReference =
                    db.collection(FireBaseConstants.GATE_CONTROL_TABLE).document(FirebaseLoginManager.auth.uid!!)
                        .collection(
                            FireBaseConstants.DEVICES_TABLE
                        )
                // Removing the old registration first stops repeated init calls, such as those
                // from startJob, from stacking listeners that all write the count.
                listenerRegistration?.remove()
                listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.i(FirestoreDatabaseManager.TAG, "Listen failed.", e)
                        return@addSnapshotListener
                    }
                    if (snapshot != null) {
                        for (document in snapshot.documents) {
                            Log.i(FirestoreDatabaseManager.TAG, document.id + " => " + document.data)
                        }
                        // Each snapshot carries the full collection, so the count tracks added and
                        // removed devices. After an error or a null snapshot, the previous value
                        // stays in place.
                        _fbGateCount.value = snapshot.documents.size
                    } else {
                        Log.i(FirestoreDatabaseManager.TAG, "Current data: null")
                    }
                }
            }
        } else {
            _fbGateCount.value = deviceDao.getAllGC().size
        }
    }

    /**
     * Text with a comma always goes to the comma parser, even if it also looks like a MAC. Text
     * that is neither comma-separated nor a MAC is ignored.
     */
    fun handleQRData(result: String, gcCount: Int) {
        if (result.isEmpty())
            return
        if (result.contains(",")) {
            doWithNoMAC(result, gcCount)
        } else if (result.isMAC()) {
            doWithMAC(result, gcCount)
        }
    }

    private fun doWithNoMAC(result: String, gcCount: Int) {
        // Trailing empty pieces are dropped. For example, "a,b,SIM,1" gives four parts: the name
        // is "SIM" and PIN is on. "a,b,SIM,," gives three parts: PIN is hidden and usePin is left
        // unchanged. Fewer than three parts changes nothing.
        val lastParts = result.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        if (lastParts.size > 2) {
            _nameInfoMsg.value = lastParts[2]
            Log.e("simid ->", "" + lastParts[2])
            // Only exactly four parts decide the PIN, and any fourth part other than "0" turns it
            // on. Three parts, or five or more, just hide the PIN field.
            if (lastParts.size == 4) {
                if (lastParts[3] == "0") {
                    _usePin.value = false
                    _isPinCodeVisibility.value = false
                } else if (lastParts[3] != "0") {
                    _usePin.value = true
                    _isPinCodeVisibility.value = true
                }
            } else {
                _isPinCodeVisibility.value = false
            }
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // With gcCount 2, the gate gets number 3 and the name "Gate Control 3", and
                    // the third QR part becomes its identifier field.
                    _newGateControl.value = GateControl(
                        0,
                        gcCount + 1,
                        "Gate Control ${gcCount + 1}",
                        null,
                        "",
                        R.drawable.one,
                        lastParts[2],
                        null,
                        null,
                        null,
                        false,
                        null,
                        arrayListOf(),
                        arrayListOf(),
                        false
                    )
                }
            }
        }
    }

    private fun doWithMAC(result: String, gcCount: Int) {
        // The whole scanned string is the MAC. This path always requires a PIN but leaves
        // isPinCodeVisibility as it was.
        _nameInfoMsg.value = result
        _usePin.value = true
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The default name here has no space before the number, so gcCount 2 gives "Gate
                // Control3".
                _newGateControl.value = GateControl(
                    0,
                    gcCount + 1,
                    "Gate Control${gcCount + 1}",
                    null,
                    "",
                    R.drawable.one,
                    result,
                    null,
                    null,
                    null,
                    false,
                    null,
                    arrayListOf(),
                    arrayListOf(),
                    false
                )
            }
        }
    }

    fun isContainsSpecialCharacter(data: String): Boolean {
        return specialCharRegex.matcher(data).find()
    }

    /**
     * The password must be truly empty, without trimming, so "  " fails. A PIN must also not be
     * required, meaning usePin is null or false.
     */
    fun isMetConditionsToWithoutPwdReg(
        username: String,
        pwd: String
    ): Boolean =
        username.trim().isNotEmpty() && pwd.isEmpty() && (_usePin.value == null || _usePin.value == false)

    /**
     * Both values are trimmed, and usePin must be exactly true, so while usePin is null neither
     * registration check passes for a non-empty PIN.
     */
    fun isMetConditionsToPwdReg(
        username: String,
        pwd: String
    ): Boolean = username.trim().isNotEmpty() && pwd.trim().isNotEmpty() && _usePin.value == true

    fun getCredential(
        context: Context,
        hardwareId: String,
        userName: String = ""
    ): GCAuthenticationCredentials {
        // The device info combines manufacturer and model with a space between them, for example
        // "Maker Model".
        val versionName =
            "${PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)} ${PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)}"
        val appId = AndroidAppIDManager.getAppID(context)
        return GCAuthenticationCredentials(
            hardwareId = hardwareId,
            applicationId = appId,
            userName = userName,
            deviceInfo = versionName
        )
    }

    fun getTitle(context: Context, isExist: Boolean, userName: String): String {
        return if (isExist)
            context.getString(R.string.add_device_one_user_exist, userName)
        else
            context.getString(R.string.add_device_user_not_exist, userName)
    }

    fun positiveButtonText(context: Context, isExist: Boolean): String {
        return if (isExist) context.getString(R.string.add_device_use_user) else context.getString(R.string.add_device_user_create)
    }

    /**
     * Writes shared singleton state that other screens read, and null arguments overwrite existing
     * values.
     */
    fun setUserDatas(newGateControl: GateControl?, user: GCUser?) {
        UserDataHelper.gateControl = newGateControl
        UserDataHelper.user = user
    }

    fun getFragmentInstanceWithParams(
        fragment: Fragment,
        hwId: String? = null,
        userName: String? = null,
        fullName: String? = null,
        pinCode: String? = null,
        phoneNum: String? = null,
        usePIN: Boolean? = null,
        uid: String? = null
    ): Fragment {
        // Assigns a new Bundle, which replaces any arguments the fragment already had, and returns
        // the same fragment instance.
        fragment.arguments = Bundle().apply {
            // A null hwId is stored as an empty string. The other null strings are stored as null,
            // and a null usePIN becomes false.
            putString(Messages.PASS_HWID.toString(), hwId ?: "")
            putString("fullName", fullName)
            putString("userName", userName)
            putString("password", pinCode)
            putString("phoneNumber", phoneNum)
            putBoolean("usepin", usePIN ?: false)
            putString("uid", uid)
        }
        return fragment
    }
}
