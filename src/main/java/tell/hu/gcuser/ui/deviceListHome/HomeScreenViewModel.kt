/*
 * Keeps the home screen's gate-control list and a per-gate breakdown of it as state flows. For a
 * signed-in user, getDevices collects DeviceService's shared response flow in a stored job,
 * writing each successful list to fbGateList and each error to error. Without a user, it loads the
 * Room table once, sorted by position. getAllDeviceAndGateNames refills name lists that
 * generateGateControlsByGates later reads, so the first should run before the second on the same
 * data.
 */
package tell.hu.gcuser.ui.deviceListHome

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.extensions.isContainsSameGateName
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.models.GateControlsByGate
import tell.hu.gcuser.utils.constans.LogConstans

class HomeScreenViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned in the init block before init(application) runs, because the offline branch of
     * getDevices reads from it straight away.
     */
    private val deviceDao: GCDao

    private val _fbGateList = MutableStateFlow<ArrayList<GateControl>>(arrayListOf())
    val fbGateList: StateFlow<ArrayList<GateControl>> = _fbGateList.asStateFlow()

    var error = MutableStateFlow<String?>(null)

    /**
     * A shared flow owned by DeviceService, not by this view model, so every collector sees the
     * same emissions.
     */
    val responseData = DeviceService.getGatesResponseData

    private val _gatesByGate = MutableStateFlow<ArrayList<GateControlsByGate>>(arrayListOf())
    val gatesByGate = _gatesByGate.asStateFlow()
    /**
     * Lowercased gate names, taken only from controls with more than one gate; cleared and
     * refilled by getAllDeviceAndGateNames and read by generateGateControlsByGates.
     */
    private val gateNames = arrayListOf<String>()
    private val gateControlNames = arrayListOf<String>()

    /**
     * Replaced by the collector launched in getDevices when a user exists; otherwise it stays a
     * plain Job, so cancelJob then cancels only that.
     */
    var job: Job = Job()

    init {
        deviceDao = GCUserRoomDatabase.getDatabase(application).gcDao()
        init(application)
    }

    /**
     * True only when Firestore reports an auth and the uid is neither null nor empty.
     */
    fun isExistUser() = FirestoreDatabaseManager.instance.isExistAuth() && FirebaseLoginManager.auth.uid.isNullOrEmpty().not()

    fun cancelJob() {
        job.cancel()
    }

    fun jobIsCancelled() = job.isCancelled


    /**
     * A fresh Job is set first so jobIsCancelled reads false after an earlier cancelJob, even when
     * no user exists and getDevices launches nothing.
     */
    fun startJob(application: Application) {
        job = Job()
        init(application)

    }

    fun init(application: Application) {
        getDevices()
        if (isExistUser()) {
            // Runs after getDevices, so for a signed-in user the collector is already launched
            // when listening starts.
            DeviceService.startListeningFbGateControls(
                FirestoreDatabaseManager.instance.getFirestoreDB(application),
                application
            )
        }
    }

    fun getDevices() {
        if (isExistUser()) {
            // If user logged in then fetch from online server
            Log.i(
                FirestoreDatabaseManager.TAG,
                "FirebaseLoginManager.auth.uid: " + FirebaseLoginManager.auth.uid!!
            )
            // collectLatest drops the handling of an older emission once a newer one arrives;
            // keeping the job lets cancelJob stop the collection.
            job = viewModelScope.launch {
                responseData.collectLatest {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"responseData.collectLatest >> HomeScreenViewModel")
                    when (it) {
                        is Response.Success -> {
                            Log.i(
                                FirestoreDatabaseManager.TAG,
                                "gateControls.data: ${it.data}"
                            )

                            // Depends on the success data being an ArrayList of GateControl; any
                            // other runtime type makes this cast throw.
                            _fbGateList.value = it.data as ArrayList<GateControl>
                        }
                        is Response.Error -> {
                            error.value = it.error.toString()
                            Log.i(FirestoreDatabaseManager.TAG, "fb_error:${error.value}")
                        }
                        else -> {}
                    }
                }
            }
        } else {
            // A one-time snapshot, for example rows at positions 3, 1, 2 come out as 1, 2, 3; it
            // does not follow later database changes.
            _fbGateList.value =
                arrayListOf<GateControl>().also { list -> list.addAll(deviceDao.getAllGC().sortedBy { item -> item.position }) }
        }

    }

    fun getAllDeviceAndGateNames(deviceList: ArrayList<GateControl>) {
        gateNames.clear()
        gateControlNames.clear()
        // Walks a copy, so later changes to the caller's list don't alter this pass.
        ArrayList(deviceList).forEach { gateControl ->
            gateControlNames.add(gateControl.name!!)
            // A control with a single gate adds no gate names here.
            if ((gateControl.gates != null) && (gateControl.gates!!.size > 1)) {
                gateControl.gates!!.forEach { gate ->
                    gateNames.add(gate.name.lowercase())
                }
            }

        }
        // Holds 2 when a gate name repeats across multi-gate controls, 1 otherwise.
        var countSame = gateNamesCheck(gateNames)
        gateNames.forEach { gateMainName ->
            Log.e(
                "compare: ",
                "$gateMainName - $gateMainName"
            )
            gateNames.filter { name ->
                Log.e(
                    "compare: ",
                    "$name - $gateMainName"
                )
                (name == gateMainName)
            }.size
        }
        Log.e(FirestoreDatabaseManager.TAG, "(count)->$countSame")
        Log.e(FirestoreDatabaseManager.TAG, "(names)->$gateNames")
    }

    fun generateGateControlsByGates(allGC: ArrayList<GateControl>) {
        val listOfGateControlsByGates = arrayListOf<GateControlsByGate>()
        val gateNamesCount = gateNamesCheck(gateNames)
        Log.i(
            FirestoreDatabaseManager.TAG,
            "generateGateControlsByGates: $gateNamesCount"
        )
        // Each gate becomes one entry, so controls with 2 and 3 gates give 5 entries, each holding
        // its own control's gate count.
        ArrayList(allGC).forEach { gateControl ->
            var gateSize: Int?
            if ((gateControl.gates != null) && (gateControl.gates!!.size > 0)) {
                gateSize = gateControl.gates?.size
                gateControl.gates?.forEach { gate ->
                    listOfGateControlsByGates.add(
                        GateControlsByGate(
                            gateControl.hardwareId!!,
                            gateControl.name!!,
                            gate.name,
                            gate.index,
                            gateSize!!,
                            gateNamesCheck(gateNames),
                            gateNames
                        )
                    )
                }
            }
        }

        Log.e("allgates-> ", listOfGateControlsByGates.toString())
        Log.e("allgates size-> ", listOfGateControlsByGates.size.toString())

        // A newly built list is assigned, so collectors of gatesByGate receive a new value.
        _gatesByGate.value = listOfGateControlsByGates

    }

    // 2 when the list holds the same gate name more than once, 1 otherwise
    fun gateNamesCheck(list: ArrayList<String>) =
        if (list.isContainsSameGateName()) 2 else 1

}
