/*
 * Backs a device-detail screen with one gate's data and with a status read from a push intent. For
 * a signed-in user it collects DeviceService's shared response flow under `job`, copies each
 * GateControl into fbGate or each failure into error, and starts Firestore listening; with no such
 * user it reads the gate once from the Room DAO. cancelJob stops the collection, and startJob must
 * then be called to make a fresh Job and run init again. getInformationsOfStatus is separate from
 * that flow: it turns the intent's "data" JSON into a GCStatus.
 */
package tell.hu.gcuser.ui.deviceDetailsStatus

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDeviceStates
import hu.garvibex.gatecontrolapi.models.GCStatus

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

import org.json.JSONObject

import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.managers.FcmTokenManager
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans

class DeviceDetailsStatusViewModel(
    application: Application,
    hardwareId: String?
) : AndroidViewModel(application) {

    private val deviceDao: GCDao = GCUserRoomDatabase.getDatabase(application).gcDao()
    private val _fbGate: MutableStateFlow<GateControl> = MutableStateFlow(
        GateControl())
    val fbGate: StateFlow<GateControl> = _fbGate.asStateFlow()

    /**
     * Empty until init or a Response.Error sets a message.
     */
    var error = MutableStateFlow("")

    val responseData = DeviceService.getGateResponseData
    /**
     * Parent of the collecting coroutine, so cancelling it ends collection without clearing the
     * ViewModel.
     */
    var job: Job = Job()

    /**
     * The init block comes after the property declarations, so deviceDao, _fbGate and job are
     * already set when init runs.
     */
    init {
        init(hardwareId, application)
    }

    /**
     * True only when FirestoreDatabaseManager reports an auth and the Firebase uid is neither null
     * nor empty.
     */
    fun isExistUser() =
        if (FirestoreDatabaseManager.getInstance().isExistAuth() &&
            FirebaseLoginManager.auth.uid.isNullOrEmpty().not()
        )
            true
        else
            false

    fun cancelJob() {
        job.cancel()
    }

    fun jobIsCancelled() = job.isCancelled

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun startJob(hardwareId: String?, application: Application) {
        // A cancelled Job cannot parent new coroutines: a coroutine launched under it is cancelled
        // at once, so a new Job is made before init runs again.
        job = Job()
        init(hardwareId, application)
    }

    /**
     * A null or empty id only sets error, with no lookup or listening; otherwise getDevice starts
     * collecting before the Firestore listener is started.
     */
    fun init(hardwareId: String?, application: Application) {
        if (hardwareId.isNullOrEmpty()) {
            error.value = "Unfound device by hardwareId!"
        } else {
            getDevice(hardwareId)

            if (isExistUser()) {
                //start listening to Fb.GateControls
                DeviceService.startListeningFbGateControl(
                    FirestoreDatabaseManager.getInstance().getFirestoreDB(application),
                    hardwareId, application
                )
            }
        }
    }

    fun getDevice(hardwareId: String) {
        if (isExistUser()) {
            Log.i(
                FirestoreDatabaseManager.TAG,
                "FirebaseLoginManager.auth.uid: ${FirebaseLoginManager.auth.uid!!}"
            )

            // Passing job as context makes it the parent, so cancelJob, startJob's replacement and
            // onCleared all stop this collector.
            viewModelScope.launch(job) {
                // collectLatest drops work on an older value when a newer one arrives, so fbGate
                // follows the most recent response.
                responseData.collectLatest { response ->
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "responseData.collectLatest >> DeviceDetailsStatusViewModel.kt"
                    )

                    when (response) {
                        is Response.Error -> {
                            error.value =
                                "${response.error}"
                            Log.i(
                                FirestoreDatabaseManager.TAG,
                                "fb_error:${error.value}"
                            )
                        }
                        is Response.Success -> {
                            Log.i(
                                FirestoreDatabaseManager.TAG,
                                "gateControls.data: ${response.data}"
                            )

                            // A Success whose data is not a GateControl throws ClassCastException
                            // here.
                            val gc: GateControl = response.data as GateControl
                            _fbGate.value = gc
                        }
                        else -> {}
                    }
                }
            }
        } else {
            //get the one and only deviceEntity from local Dao.devices
            _fbGate.value = deviceDao.getGCByHWID(hardwareId)!!
        }
    }

    fun getCredential(context: Context, hardwareId: String): GCAuthenticationCredentials {

        val manufacture = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
        val hardwareModel = PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)
        // For example manufacturer "Maker" and model "M1" give the name "Maker M1".
        val friendlyName = manufacture + " " + hardwareModel
        val appID = AndroidAppIDManager.getAppID(context)

        return GCAuthenticationCredentials(hardwareId, appID, null, friendlyName)
    }

    /**
     * Without a signed-in user it returns null and never calls FcmTokenManager.
     */
    fun getFcmTokenHash(context: Context): String? {

        return if (isExistUser()) {
            val fcmToken = FcmTokenManager.getFcmTokenHash(context)
            fcmToken
        } else null
    }

    /**
     * Both intent and its "data" extra must be non-null, and the extra must be a JSON object
     * string; otherwise this throws. A missing key gives null rather than an exception.
     */
    private fun getValueFromIntent(
        intent: Intent?,
        keyworkd: String
    ): String? {

        val data = intent!!.getStringExtra("data")!!
        Log.i("silent push data:", data)

        val obj = JSONObject(intent.getStringExtra("data"))

        return if (obj.has(keyworkd)) obj.getString(keyworkd) else null
    }

    fun getInformationsOfStatus(intent: Intent?): GCStatus {

        val friendlyName = getValueFromIntent(
            intent,
            "deviceFriendlyName"
        )
        val lastIp = getValueFromIntent(
            intent,
            "lastIp"
        )
        val lastConnectedEpochMsg = getValueFromIntent(
            intent,
            "lastMsgEpochTimeMs"
        )
        val pingTimeMS = getValueFromIntent(
            intent,
            "pingTimeMs"
        )

        //deviceStates informations from intent:
        val deviceStatusText = getValueFromIntent(intent, "deviceStatus")
        // A missing "deviceStatus" key gives an empty JsonObject, so every has() check below fails
        // and every field is null; malformed or non-object JSON throws.
        val deviceStatus = deviceStatusText
            ?.let { JsonParser().parse(it).asJsonObject }
            ?: JsonObject()

        val gsm =
            if (deviceStatus.has("gsm")) deviceStatus.get("gsm")
        else null
        val supplyVoltage =
            if (deviceStatus.has("supplyVoltage")
            ) deviceStatus.get("supplyVoltage")
        else null

        val in1 =
            if (deviceStatus.has("in1")) deviceStatus.get("in1")
        else null
        val in2 =
            if (deviceStatus.has("in2")) deviceStatus.get("in2")
        else null
        val in3 =
            if (deviceStatus.has("in3")) deviceStatus.get("in3")
        else null
        val in4 =
            if (deviceStatus.has("in4")) deviceStatus.get("in4")
        else null

        val out1 =
            if (deviceStatus.has("out1")) deviceStatus.get("out1")
        else null
        val out2 =
            if (deviceStatus.has("out2")) deviceStatus.get("out2")
        else null

        //create status:
        val status = GCStatus()

        status.hardwareFriendlyName = friendlyName
        status.lastIp = lastIp
        // A value such as "1500" becomes 1500L; a non-numeric value throws NumberFormatException.
        status.lastMessageTimestamp = lastConnectedEpochMsg?.toLong()
        status.pingTimeMs = pingTimeMS?.toInt()
        // A push without deviceStatus leaves it null, so the status rows are hidden.
        status.deviceStatus = if (deviceStatusText != null) GCDeviceStates() else null

        // When deviceStatus is null these safe calls do nothing. For example {"gsm":20,"in1":1}
        // sets gsmSignalStrength 20 and input1State 1 and leaves the rest null.
        status.deviceStatus?.gsmSignalStrength = gsm?.asInt
        status.deviceStatus?.power = supplyVoltage?.asInt
        status.deviceStatus?.input1State = in1?.asInt
        status.deviceStatus?.input2State = in2?.asInt
        status.deviceStatus?.input3State = in3?.asInt
        status.deviceStatus?.input4State = in4?.asInt
        status.deviceStatus?.output1State = out1?.asInt
        status.deviceStatus?.output2State = out2?.asInt

        return status
    }
}
