/*
 * Supplies the QR scanner screen with a list of gate controls. The list comes from a
 * Firestore-backed response flow when a signed-in user exists, and from the local Room table
 * otherwise. Construction and startJob both run init, which fills the list through getDevices and
 * then starts the DeviceService Firestore listener. Collection of responseData runs under the
 * current job, so cancelJob or onCleared stops it, and startJob swaps in a fresh Job before
 * collecting again.
 */
package tell.hu.gcuser.ui.qrCodeScanner

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.firestore.FirebaseFirestore

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans

class QRCodeScannerViewModel(application: Application) : AndroidViewModel(application) {

    private val deviceDao: GCDao
    private val _fbGateList = MutableStateFlow<ArrayList<GateControl>>(ArrayList())
    private val fbGateList: StateFlow<ArrayList<GateControl>> = _fbGateList.asStateFlow()
    var error = MutableStateFlow<String>("")
    private val responseData : StateFlow<Response<Any>>
    /**
     * Parent of the collector coroutine; a cancelled Job cannot be restarted, so startJob replaces
     * it rather than reusing it.
     */
    var job = Job()

    fun getFbGateList() = fbGateList

    fun getResponseData() = responseData



    // Object of DAO to access the database from Room
    init {
        val database = GCUserRoomDatabase.getDatabase(application)
        deviceDao = database.gcDao()
        // Must be assigned before init runs, because getDevices collects responseData.
        this.responseData = DeviceService.getGatesResponseData
        init(application)
    }

    fun isExistUser() : Boolean {
        // True only when the Firestore manager reports an auth and the current uid is neither null
        // nor empty; this decides between the Firestore and Room paths in getDevices and init.
        return (FirestoreDatabaseManager.getInstance().isExistAuth() && !FirebaseLoginManager.auth.uid.isNullOrEmpty())
    }

    fun cancelJob() {
        job.cancel()
    }

    fun jobIsCancelled(): Boolean {
        return job.isCancelled
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun startJob(application: Application) {
        // A fresh Job is needed here, since launching with a cancelled one would start a coroutine
        // that is cancelled at once.
        job = Job()
        init(application)
    }

    fun init(application: Application) {
        getDevices()
        if (isExistUser()) {
            val firestoreDB: FirebaseFirestore = FirestoreDatabaseManager.getInstance().getFirestoreDB(application)
            // The listener is started only for a signed-in user; the Room path starts none.
            DeviceService.startListeningFbGateControls(firestoreDB, application)
        }
    }

    fun getDevices() {

        /**
         * Firebase Firestore listener
         */

        if (isExistUser()) {

            Log.i(FirestoreDatabaseManager.TAG, "FirebaseLoginManager.auth.uid: ${FirebaseLoginManager.auth.uid!!}")

            viewModelScope.launch(job) {
                // collectLatest drops handling of an older response when a newer one arrives, and
                // Loading leaves the list unchanged.
                responseData.collectLatest() { response ->

                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "responseData.collectLatest >> QRCodeScannerViewModel.kt")

                    when (response) {
                        is Response.Success -> {
                            Log.i(FirestoreDatabaseManager.TAG, "gateControls.data: ${response.data}")
                            val list = response.data as ArrayList<GateControl>
                            _fbGateList.value = list
                        }
                        is Response.Error -> {
                            // error keeps the last message; a later Success does not clear it.
                            error.value = response.error.toString()
                            Log.i(FirestoreDatabaseManager.TAG, "fb_error:${error.value}")
                        }
                        is Response.Loading -> {}
                    }
                }
            }
        } else {

            /*********************************************
             * Local room database
             *********************************************/

            val gateList: List<GateControl> = deviceDao.getAllGC().sortedBy { it.position }
            // Room rows are sorted by position ascending, so positions 3, 1, 2 come out as 1, 2,
            // 3, then copied into an ArrayList to match the flow's type.
            _fbGateList.value = ArrayList(gateList)
        }
    }
}
