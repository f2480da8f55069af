/*
 * Supplies the gate list for the shortcut configuration screen through fbGateList, with failure
 * text in error. Construction requests authentication and then runs init. For a user with a uid,
 * getDevices collects DeviceService's shared response flow under job, and init starts the
 * Firestore listener. Otherwise getDevices loads the gates once from the local Room table, sorted
 * by position. cancelJob stops that collection, and startJob swaps in a fresh Job and reruns init.
 */
package tell.hu.gcuser.views.shortcut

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
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans

class GcShortcutConfigureViewModel(application: Application) : AndroidViewModel(application) {

    private val deviceDao: GCDao = GCUserRoomDatabase.getDatabase(application).gcDao()

    private val _fbGateList = MutableStateFlow<ArrayList<GateControl>>(ArrayList())
    val fbGateList : StateFlow<ArrayList<GateControl>> = _fbGateList.asStateFlow()

    /**
     * Holds the text of the latest Response.Error and stays empty until one arrives; a later
     * Success does not clear it.
     */
    var error = MutableStateFlow("")

    val responseData : StateFlow<Response<Any>> = DeviceService.getGatesResponseData

    private var isFirstCalling = true

    /**
     * Passed as the parent of the collecting coroutine, so cancelling it stops collection without
     * touching viewModelScope's own job.
     */
    var job: Job = Job()

    init {
        FirebaseLoginManager.authentication(application)
        init(application)
    }

    /**
     *  Sistemde kayıtlı bir kullanıcı var mı, uid var mı ?
     */
    fun isExistUser(): Boolean {
        val isExist = FirestoreDatabaseManager.getInstance().isExistAuth()
        // Both the stored auth check and a non-empty uid are required; a null or empty uid gives
        // false.
        return isExist && !FirebaseLoginManager.auth.uid.isNullOrEmpty()
    }

    /* viewModel'i destroy etmeden coroutine'i sonlandır / durdur / cancel et. */
    fun cancelJob() {
        job.cancel()
    }

    /* coroutine'in cancel olup olmadığını kontrol et */
    fun jobIsCancelled(): Boolean {
        return job.isCancelled
    }

    override fun onCleared() {
        // Needed because launch(job) makes job, not the scope's job, the collector's parent, so
        // clearing the scope alone would not stop it.
        job.cancel()
        super.onCleared()
    }

    /* cancel ettikten sonra tekrar başlat */
    fun startJob(application: Application) {
        // A cancelled Job cannot host new children, so a fresh one is needed before init launches
        // the collector again.
        job = Job()
        init(application)
    }

    fun init(application: Application) {
        getDevices()
        val isExist = isExistUser()
        if (isExist) {
            DeviceService.startListeningFbGateControls(FirestoreDatabaseManager.getInstance().getFirestoreDB(application), application)
        }
    }


    fun getDevices() {
        val isExist = isExistUser()
        if (isExist) {
            Log.i(FirestoreDatabaseManager.getTAG(), "FirebaseLoginManager.auth.uid: ${FirebaseLoginManager.auth.uid!!}")
            viewModelScope.launch(job) {

                responseData.collectLatest { response ->
                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "responseData.collectLatest >> GcWidgetConfigureViewModel.kt")
                    when (response) {
                        is Response.Success -> {
                            val gateControls = response.data
                            Log.i(FirestoreDatabaseManager.getTAG(), "gateControls.data: ${gateControls}")
                            _fbGateList.value = gateControls as ArrayList<GateControl>
                        }
                        is Response.Error -> {
                            error.value = response.error.toString()
                            Log.i(FirestoreDatabaseManager.getTAG(), "fb_error:${error.value}")
                        }
                        else -> {}
                    }
                }
            }
        } else {
            // Positions 2, 0, 1 come out as 0, 1, 2; this is a one-time read that later Room
            // changes do not update.
            _fbGateList.value = ArrayList(deviceDao.getAllGC().sortedBy { it.position })
        }
    }

    fun isFirstCalling(): Boolean{
        return if (isFirstCalling) {
            // Flips the flag so only the first call on this instance returns true.
            isFirstCalling = false
            true
        } else
            false
    }
}
