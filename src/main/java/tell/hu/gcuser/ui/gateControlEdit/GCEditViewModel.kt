/*
 * Loads one gate controller record for an edit screen and publishes it through fbGate, reading
 * either a Firestore-backed feed or the local Room database. When a signed-in user exists, init
 * starts DeviceService listening for the hardware id, and getDevice collects the shared
 * responseData flow in a coroutine whose parent is job. Without a user, the record is read
 * synchronously from deviceDao. The first record received is checked for a pending update, which
 * starts ConfigDownloadService. Helper methods turn a GateControl into credentials, an
 * enabled-gate list, a camera list or a status-polling decision.
 */
package tell.hu.gcuser.ui.gateControlEdit

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.services.ConfigDownloadService
import tell.hu.gcuser.utils.constans.LogConstans

class GCEditViewModel(application: Application, hardwareId: String) :
    AndroidViewModel(application) {

    private val deviceDao = GCUserRoomDatabase.getDatabase(application).gcDao()

    private val _fbGate: MutableStateFlow<GateControl?> = MutableStateFlow(null)
    val fbGate: StateFlow<GateControl?> = _fbGate.asStateFlow()

    /**
     * Holds text for the UI: it is set when the hardware id is missing and on each Error response,
     * and otherwise keeps its initial value.
     */
    var error: MutableStateFlow<String> = MutableStateFlow("")

    var shouldCallApi: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var timerCounter: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * Limits the pending-update check to the first record this instance sees; startJob does not
     * reset it, so a restarted collection never triggers another download.
     */
    private var isFirstRun: Boolean = true

    val responseData: StateFlow<Response<Any>> = DeviceService.getGateResponseData

    /**
     * Parent of the collecting coroutine in getDevice, so cancelling it stops collection without
     * clearing the view model.
     */
    var job: Job = Job()

    init {
        init(hardwareId, application)
    }

    fun isExistUser(): Boolean{
        return FirestoreDatabaseManager.instance.isExistAuth() &&
                FirebaseLoginManager.auth.uid?.isNotEmpty() == true
    }

    fun cancelJob() { job.cancel() }
    fun jobIsCancelled(): Boolean { return job.isCancelled }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun startJob(hardwareId : String?, application: Application){
        // A fresh Job is needed before relaunching, because a coroutine launched with a cancelled
        // Job as its parent is cancelled at once.
        job = Job()
        init(hardwareId, application)
    }

    fun init(hardwareId : String?, application: Application) {
        if(hardwareId.isNullOrEmpty()) {
            error.value = "Unfound device by hardwareId!"
        } else {
            getDevice(hardwareId, application)
            // Listening starts only under the same condition that makes getDevice collect
            // responseData, so the two stay paired.
            if(isExistUser()) DeviceService.startListeningFbGateControl(
                FirestoreDatabaseManager.instance.getFirestoreDB(application),
                hardwareId,
                application)
        }
    }

    fun getDevice(hardwareId : String, application: Application) {
        if(isExistUser()){
            Log.i(FirestoreDatabaseManager.TAG, "FirebaseLoginManager.auth.uid: ${FirebaseLoginManager.auth.uid!!}")
            viewModelScope.launch(job) {
                // collectLatest cancels the handling of an earlier response if a newer one arrives
                // before it finishes.
                responseData.collectLatest { it ->
                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "responseData.collectLatest >> GCEditViewModel.kt")
                    when (it) {
                        is Response.Success ->{
                            Log.i(LogConstans.refCallsLogBOfProcessOpt, "gateControls.data: ${it.data} >> GCEditViewModel.kt")
                            val data = it.data as GateControl
                            if (isFirstRun) {
                                isFirstRun = false
                                if (data.pendingUpdate!!) {
                                    // In this branch the download's callback is empty, so the
                                    // record is published on the next line without waiting for the
                                    // download.
                                    ConfigDownloadService(application, hardwareId).downloadConfig(data){}
                                }
                            }
                            _fbGate.value = data
                        }
                        is Response.Error ->{
                            error.value = it.error.toString()
                            Log.i(FirestoreDatabaseManager.TAG, "fb_error:${error.value}")
                        }
                        else ->{}
                    }
                }
            }
        }else{
            // Without a signed-in user the record comes straight from the local database on the
            // calling thread.
            val gc = deviceDao.getGCByHWID(hardwareId)!!
            if (isFirstRun) {
                isFirstRun = false
                if (gc.pendingUpdate!!) {
                    // Here the record is published only from the download's callback, so fbGate
                    // stays null until the download calls back.
                    ConfigDownloadService(application, hardwareId).downloadConfig(gc){
                        _fbGate.value = gc
                    }
                }else{
                    _fbGate.value = gc
                }
            }else{
                _fbGate.value = gc
            }
        }
    }

    fun getDeviceFromDb(hardwareId : String): GateControl {
        return deviceDao.getGCByHWID(hardwareId)!!
    }

    fun getCredential(gateControl: GateControl, context: Context): GCAuthenticationCredentials{
        // deviceInfo is the phone's manufacturer and model joined by one space.
        return GCAuthenticationCredentials(
            hardwareId = gateControl.hardwareId!!,
            applicationId = AndroidAppIDManager.getAppID(context),
            deviceInfo = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)
        )
    }

    fun getGateList(gateControl: GateControl): ArrayList<Any> {
        val gates = arrayListOf<Any>()
        for (gate in gateControl.gates!!){
            gates.add(gate)
        }

        // For gates whose enable values are true, false and null, only the first is returned.
        return ArrayList(gates
            .filterIsInstance<Gate>() // Keep only enabled gates
            .filter { it.enable == true })
    }

    /**
     * The cameras are copied into a new list typed as Any, matching what getGateList returns.
     */
    fun getCameraList(gateControl: GateControl): ArrayList<Any> {
        val cameras = arrayListOf<Any>()
        for (camera in gateControl.cameras!!){
            cameras.add(camera)
        }

        return cameras
    }

    /**
     * Returns true when the device or its gates are missing, or as soon as any gate has
     * isLimitSwitchAvailable null or true; gates [false, null] give true at the second gate, while
     * [false, false] or an empty list give false.
     */
    fun isNeedRunGetStatus(device: GateControl?): Boolean{
        if(device == null || device.gates == null) return true
        for (gate in device.gates!!){
            if(gate.isLimitSwitchAvailable == null) return true
            if(gate.isLimitSwitchAvailable!!) return true
        }

        return false
    }
}
