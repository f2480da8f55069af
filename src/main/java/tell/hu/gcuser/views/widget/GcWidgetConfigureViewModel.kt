/*
 * Feeds the widget configuration screen with gates through fbGateList and reports Firestore
 * failures through error. The constructor asks for authentication and then calls init. init runs
 * getDevices and, when isExistUser holds, starts DeviceService's Firestore listener. For a
 * signed-in user getDevices collects the shared responseData flow in a coroutine parented to job;
 * otherwise it fills the list once from Room. cancelJob, jobIsCancelled and startJob let the owner
 * pause and resume that collection.
 */
package tell.hu.gcuser.views.widget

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

class GcWidgetConfigureViewModel(application: Application) : AndroidViewModel(application) {

    private val deviceDao: GCDao = GCUserRoomDatabase.getDatabase(application).gcDao()

    private val _fbGateList = MutableStateFlow<ArrayList<GateControl>>(ArrayList())
    val fbGateList : StateFlow<ArrayList<GateControl>> = _fbGateList.asStateFlow()

    var error = MutableStateFlow("")

    val responseData : StateFlow<Response<Any>> = DeviceService.getGatesResponseData

    private var isFirstCalling = true

    var job: Job = Job()

    init {
        FirebaseLoginManager.authentication(application)
        init(application)
    }

    /**
     *  Sistemde kayıtlı bir kullanıcı var mı, uid var mı ?
     */
    fun isExistUser(): Boolean {
        val exist = FirestoreDatabaseManager.getInstance().isExistAuth()
        // False when either the stored auth check fails or the uid is null or empty.
        return exist && !FirebaseLoginManager.auth.uid.isNullOrEmpty()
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
        // The collector's parent is job rather than the scope's job, so it must be cancelled here
        // explicitly.
        job.cancel()
        super.onCleared()
    }

    /* cancel ettikten sonra tekrar başlat */
    fun startJob(application: Application) {
        // A new Job is required, since children launched under a cancelled one are cancelled at
        // once.
        job = Job()
        init(application)
    }

    fun init(application: Application) {
        // Runs before the listener starts; responseData is a StateFlow, so the collector still
        // receives values emitted later.
        getDevices()
        val exist = isExistUser()
        if (exist) {
            DeviceService.startListeningFbGateControls(FirestoreDatabaseManager.getInstance().getFirestoreDB(application), application)
        }
    }

    fun getDevices() {
        val exist = isExistUser()
        if (exist) {
            Log.i(FirestoreDatabaseManager.getTAG(), "FirebaseLoginManager.auth.uid: ${FirebaseLoginManager.auth.uid!!}")
            viewModelScope.launch(job) {
                // collectLatest abandons handling of an older response when a newer one arrives;
                // each response then either replaces the list or sets error.
                responseData.collectLatest { response ->
                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "responseData.collectLatest >> GcWidgetConfigureViewModel.kt")
                    when (response) {
                        is Response.Success -> {
                            val gateControls = response.data
                            Log.i(FirestoreDatabaseManager.getTAG(), "gateControls.data: ${gateControls}")
                            // The payload is typed Any, so it is cast to the list type that
                            // fbGateList exposes.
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
            // Offline fallback: a one-time read sorted by position; if the DAO returns nothing,
            // the list is empty.
            _fbGateList.value = ArrayList(deviceDao.getAllGC().sortedBy { it.position })
        }
    }

    fun isFirstCalling(): Boolean{
        return if (isFirstCalling) {
            isFirstCalling = false
            true
        } else
            false
    }
}
