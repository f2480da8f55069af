/*
 * Holds one gate-control device, picked by hardware ID, for the gate screen. When a signed-in user
 * exists, it reads the device from Firestore; otherwise it reads the local Room database.
 * Construction calls init. That starts the Firestore listener in DeviceService and collects
 * DeviceService's shared response flow into fbGate, while failures go to error. Coroutines run
 * under job: cancelJob stops the collection, and startJob must be called to rebuild job and run
 * init again. update writes to Firestore or Room, and the helpers derive gate lists, limit-switch
 * states from silent-push intents, credentials and dial prefixes.
 */
package tell.hu.gcuser.ui.gateControl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCLimitSwitchStatus

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

import org.json.JSONObject

import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.firebase.models.FBGateControl
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.managers.FcmTokenManager
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.models.LimitSwitch
import tell.hu.gcuser.services.ConfigDownloadService
import tell.hu.gcuser.utils.ConfigDownloadState
import tell.hu.gcuser.utils.constans.LogConstans
import tell.hu.gcuser.views.widget.WidgetUpdateManager

class GateViewModel(application: Application, val hardwareId: String?) :
    AndroidViewModel(application) {
    private val deviceDao = GCUserRoomDatabase.getDatabase(application).gcDao()
    private val _fbGate = MutableStateFlow(GateControl())
    val fbGate: StateFlow<GateControl> = _fbGate.asStateFlow()
    var error = MutableStateFlow("")
    var shouldUpdateStatus = MutableStateFlow(false)
    val responseData = DeviceService.getGateResponseData
    /**
     * The Job is a child of viewModelScope's Job, so clearing the ViewModel cancels it too, while
     * cancelJob stops only the coroutines launched with it, not the whole scope.
     */
    var job: Job = Job(viewModelScope.coroutineContext[Job])

    init {
        init(hardwareId, application)
    }

    /**
     * Each method that branches between Firestore and Room uses this check, so it decides which
     * source every read and write goes to.
     */
    fun isExistUser(): Boolean {
        return FirestoreDatabaseManager.getInstance().isExistAuth() && !FirebaseLoginManager.auth.uid.isNullOrEmpty()
    }

    fun cancelJob() {
        job.cancel()
    }

    fun jobIsCancelled(): Boolean {
        return job.isCancelled
    }

    fun startJob(hardwareId: String?, application: Application) {
        // A cancelled Job cannot parent new work, because coroutines launched under it are
        // cancelled at once, so a fresh child Job is created before init launches again.
        job = Job(viewModelScope.coroutineContext[Job])
        init(hardwareId, application)
    }

    fun init(hardwareId: String?, application: Application) {
        // A null or empty ID only sets the error text: no device is loaded and no listener is
        // started.
        if (hardwareId.isNullOrEmpty()) {
            error.value = "Unfound device by hardwareId!"
        } else {
            getDevice(hardwareId)
            if (isExistUser()) {
                DeviceService.startListeningFbGateControl(
                    FirestoreDatabaseManager.getInstance().getFirestoreDB(application),
                    hardwareId,
                    application
                )
            }
        }
    }

    private fun getDevice(hardwareId: String) {
        if (isExistUser()) {
            Log.i(
                FirestoreDatabaseManager.TAG,
                "FirebaseLoginManager.auth.uid: " + FirebaseLoginManager.auth.uid!!
            )
            // collectLatest drops the handling of an older response as soon as a newer one
            // arrives.
            viewModelScope.launch(job) {
                responseData.collectLatest { response ->
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"responseData.collectLatest >> GateViewModel.kt")
                    when (response) {
                        is Response.Success -> {
                            Log.i(
                                FirestoreDatabaseManager.TAG,
                                "gateControls.data: " + response.data
                            )
                            // The cast expects every Success to carry a GateControl; any other
                            // payload throws ClassCastException inside the coroutine.
                            val cloneGate = response.data as GateControl
                            // Here the download callback is empty and fbGate is set at once,
                            // whereas the Room branch below waits for the download before
                            // publishing.
                            if (cloneGate.pendingUpdate == true) {
                                val service = ConfigDownloadService(
                                    getApplication(),
                                    hardwareId
                                )
                                service.downloadConfig(cloneGate)
                                {
                                }
                            }
                            _fbGate.value = cloneGate
                            // The home-screen widget is refreshed after every successful Firestore
                            // response.
                            WidgetUpdateManager(getApplication()).update(null, false)
                        }

                        is Response.Error -> {
                            error.value = (response.error.toString())
                            Log.i(
                                FirestoreDatabaseManager.TAG,
                                "fb_error:${error.value}"
                            )
                        }
                        else -> {}
                    }
                }
            }
        } else {
            // The Room read runs on the calling thread, and the !! throws if no row exists for
            // this hardware ID.
            val cloneGate = deviceDao.getGCByHWID(hardwareId)!!
            if (cloneGate.pendingUpdate == true) {
                val service = ConfigDownloadService(
                    getApplication(),
                    hardwareId
                )
                // fbGate changes only inside the completion callback, so until the download
                // finishes it keeps its previous value.
                service.downloadConfig(cloneGate)
                {
                    _fbGate.value = cloneGate
                }
            } else {
                _fbGate.value = cloneGate
            }
        }
    }

    fun getDeviceFromDb(hardwareId: String): GateControl {
        return deviceDao.getGCByHWID(hardwareId)!!
    }

    /**
     * A null gateControl does nothing, and the callback is then never invoked.
     */
    fun update(gateControl: GateControl?,activity: Activity,callback: (Boolean)->(Unit)) {
        gateControl?.let {
            Log.i(LogConstans.refCallsLogBOfProcessOpt,"(in update(...)) >>  GateViewModel.kt")
            if (isExistUser()) {
                viewModelScope.launch (job){
                    val firestoreDB = FirestoreDatabaseManager.getInstance().getFirestoreDB(activity)
                    val fbGateControl = FBGateControl().convertGcToFBGateControl(it,activity)
                    firestoreDB
                        .collection(FireBaseConstants.GATE_CONTROL_TABLE)
                        .document(FirebaseLoginManager.auth.uid!!)
                        .collection(FireBaseConstants.DEVICES_TABLE)
                        .document(fbGateControl.hardwareId)
                        .set(fbGateControl)
                    // callback(true) runs as soon as set() is issued; it does not wait for the
                    // returned Task, so it does not signal that Firestore accepted the write.
                    callback(true)
                }
            } else {
                deviceDao.updateGC(gateControl)
                // The row is read back from Room so fbGate shows what was actually stored rather
                // than the object passed in.
                _fbGate.value = deviceDao.getGCByHWID(gateControl.hardwareId!!)!!
                callback(true)
            }
        }
    }


    /**
     * A null gate or a null hardwareId throws through the !!.
     */
    fun createCredential(gate: GateControl?, context: Context): GCAuthenticationCredentials {

        Log.i(
            "appid_",
            "appIdInCreateCredential = ${AndroidAppIDManager.getAppID(context)} (in InCreateCredential)"
        )
        return GCAuthenticationCredentials(
            hardwareId = gate?.hardwareId!!,
            applicationId = AndroidAppIDManager.getAppID(context),
            deviceInfo = "${PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)} ${
                PhoneInfo.getDeviceInfo(
                    AppInfoParams.MODEL
                )
            }"
        )
    }

    /**
     * An FCM token hash is produced only for a signed-in user; in the offline path the result is
     * null.
     */
    fun getFcmTokenHash(context: Context): String? {
        return if (isExistUser()) {
            FcmTokenManager.getFcmTokenHash(context)
        } else {
            null
        }
    }

    /**
     * Example: controlMode 1 with gateIndex 2 gives "#31#" percent-encoded by Uri.encode as
     * "%2331%23". Every other combination gives an empty string.
     */
    fun createPrefix(device: GateControl, gateIndex: Int?): String {
        return if (device.controlMode == 1) {
            if (gateIndex == 2) {
                Uri.encode("#31#")
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * The statuses are written into the Gate objects held by gate itself. With two or more gates,
     * only the first two change. The else branch needs a non-null gates list, and any non-empty
     * list needs a non-null limitSwitch.
     */
    fun setGate(gate: GateControl?, limitSwitch: GCLimitSwitchStatus?): ArrayList<Gate> {
        if (gate == null) return arrayListOf()
        val gates = gate.gates
        if (gates != null && gates.size > 1) {
            gates[0].limitSwitchStatus = limitSwitch!!.limitSwitchOne
            gates[1].limitSwitchStatus = limitSwitch.limitSwitchTwo
        } else if (gates!!.size == 1) {
            gates[0].limitSwitchStatus = limitSwitch!!.limitSwitchOne
        }
        return gates
    }

    /**
     * A non-null but empty camera list counts as having no camera.
     */
    fun hasCamera(gateControl: GateControl?): Boolean {
        val cameraList = gateControl?.cameras
        return cameraList != null && cameraList.size > 0
    }

    /**
     * Requires a non-null hardwareId whenever gates is non-null. It is true only when the ID is
     * non-empty and at least one gate has enable == true.
     */
    fun hasGate(gateControl: GateControl?): Boolean {
        return gateControl?.gates != null && gateControl.hardwareId!!.isNotEmpty()
                && gateControl.gates!!.filter { it.enable == true }.isNotEmpty()
    }


    fun getCameras(gateControl: GateControl?): ArrayList<Any> {
        val items = arrayListOf<Any>()
        // A null gateControl throws here, while a null camera list returns the empty list.
        val cameras = gateControl!!.cameras ?: return items
        items.addAll(cameras)
        return items
    }

    /**
     * Example: gates [A disabled, B enabled, C enabled] give B the first switch status and C the
     * second. This changes the shared Gate objects, and the result lists only enabled gates.
     */
    fun enableGateList(gateControl: GateControl?,limitSwitch: LimitSwitch?): List<Any> {
        val items = arrayListOf<Any>()
        gateControl?.let {
            val gates = it.gates ?: return items
            items.addAll(gates)
            val enableItems = gates.filter { it.enable == true }
            if (limitSwitch == null) {
                return enableItems
            }

            if (enableItems.size > 1) {
                enableItems[0].limitSwitchStatus = limitSwitch.limitSwitchOne
                enableItems[1].limitSwitchStatus = limitSwitch.limitSwitchTwo
            } else if (enableItems.size == 1) {
                enableItems[0].limitSwitchStatus = limitSwitch.limitSwitchOne
            }
            return ArrayList(enableItems)
        }
        return items
    }

    /**
     * Returns null while a config download is running, or when the push payload has no limitSwitch
     * key.
     */
    fun getLimitSwitch(intent: Intent?): LimitSwitch? {
        Log.i("downloadConfig_x", "before pushReceiverSilent")
        if (ConfigDownloadState.isRunConfigDownload) return null
        Log.i("downloadConfig_x", "entry pushReceiverSilent")
        val data = getValueFromIntent(intent, "limitSwitch") ?: return null
        val jObject = JSONObject(data)
        return LimitSwitch.createLimitSwitch(jObject)
    }

    /**
     * The intent's "data" extra must be a JSON string; a null intent or a missing extra throws
     * through the !!.
     */
    fun getValueFromIntent(intent: Intent?, keyword: String): String? {
        Log.i("silent push data:", intent!!.getStringExtra("data")!!)
        val jObject = JSONObject(intent.getStringExtra("data"))
        if (!jObject.has(keyword)) {
            return null
        }
        return jObject.getString(keyword)
    }

    /**
     * Example: availability [false, null] gives true, because null counts as available. [false,
     * false] or an empty list gives false, and a null device or null gates gives true.
     */
    fun isNeedRunGetStatus(device: GateControl?): Boolean {
        return device?.gates?.any { it.isLimitSwitchAvailable ?: true } ?: true
    }

}
