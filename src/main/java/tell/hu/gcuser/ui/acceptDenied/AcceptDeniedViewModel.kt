/*
 * Backs a screen that turns a registration request from a push message into either an
 * accepted-user or a denied-user payload. setUserFromParams parses the intent's "dataKey" string
 * into a UserListItem and an AcceptUserTechicalModel, then calls getApprovingPermission. That
 * method finds this phone's permission on the gate with the request's hardwareId and publishes
 * whether it is SUPER_ADMIN through isSuperAdminViewVisible. The value comes either from a
 * Firestore listener collected in a GlobalScope coroutine parented to job, or from the Room DAO.
 * The credential and payload builders read the parsed fields, so setUserFromParams must succeed
 * before any of them is called.
 */
package tell.hu.gcuser.ui.acceptDenied

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.AndroidViewModel

import hu.garvibex.gatecontrolapi.enums.GCPermission
import hu.garvibex.gatecontrolapi.models.GCAcceptedUser
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDeniedUser

import java.util.ArrayList

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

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
import tell.hu.gcuser.models.AcceptUserTechicalModel
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.notification.PushMessageParser
import tell.hu.gcuser.notification.pushmodels.UserListItem
import tell.hu.gcuser.utils.constans.LogConstans

class AcceptDeniedViewModel(application: Application) : AndroidViewModel(application) {
    var userItem: UserListItem? = null
    lateinit var acceptUserTechicalModel: AcceptUserTechicalModel
    private val deviceDao: GCDao = GCUserRoomDatabase.getDatabase(application).gcDao()
    /**
     * Starts as null, so observers can tell "not resolved yet" apart from a resolved false.
     */
    private val _isSuperAdminViewVisible = MutableStateFlow<Boolean?>(null)
    var isSuperAdminViewVisible: StateFlow<Boolean?> = _isSuperAdminViewVisible.asStateFlow()
    val responseData = DeviceService.getGateResponseData
    /**
     * Stays UNKNOWN until getApprovingPermission resolves it, and falls back to UNKNOWN when the
     * stored string matches no key.
     */
    var approvingPermission: GCPermission? = GCPermission.UNKNOWN
    val logKey = "accept_denied_activity"

    init {
        FirebaseLoginManager.authentication(application)
    }

    fun setUserFromParams(intent: Intent) {
        // Without extras nothing is parsed: userItem stays null and acceptUserTechicalModel stays
        // uninitialized, so the builders below cannot be used.
        if (intent.extras != null) {
            // The same string is parsed twice, once for display fields and once as JSON for appId
            // and hwName; the !! operators throw if the key or the model is missing.
            val dataKey = intent.extras!!.getString("dataKey")!!
            userItem = PushMessageParser.parseNewRegistration(dataKey)
            val json = JSONObject(intent.extras!!.getString("dataKey"))
            acceptUserTechicalModel = AcceptUserTechicalModel.createAcceptUserTechicalModel(json)!!
            getApprovingPermission()
            Log.i(logKey, "$acceptUserTechicalModel")
            Log.i(
                logKey,
                "${logKey}| name: ${userItem?.name}, phone: ${userItem?.phoneNumber}, permType: ${userItem?.permission?.name?.get(0)?.uppercaseChar()}."
            )
        }
    }

    /**
     * Parent of the Firestore collector: cancelJob stops the collection, and startJob swaps in a
     * fresh Job before collecting again.
     */
    var job = Job()

    fun cancelJob() = job.cancel()
    fun jobIsCancelled() = job.isCancelled

    fun startJob(){
        // A cancelled Job cannot parent new coroutines, so a new one is created before
        // relaunching.
        job = Job()
        getApprovingPermission()
    }
    
    // Signed in: follows the gate's permission in Firestore; otherwise reads it from the local database.
    fun getApprovingPermission() {
        if (userItem == null) return
        if (isExistUser()) {
            val firestoreDb = FirestoreDatabaseManager.getInstance().getFirestoreDB(getApplication())
            DeviceService.startListeningFbGateControl(firestoreDb,userItem!!.hardwareId, getApplication())
            // This coroutine is not tied to the ViewModel's lifecycle and runs until job is
            // cancelled; collectLatest drops the handling of an emission when a newer one arrives.
            GlobalScope.launch(job) {
                responseData.collectLatest {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "responseData.collectLatest >> ConfigDownloadService.kt")
                    when (it) {
                        is Response.Success -> {
                            // Assumes every Success payload on this flow is a GateControl; any
                            // other type throws ClassCastException here.
                            approvingPermission = getPermAsEnum((it.data as GateControl).permission)
                            Log.i(logKey,"${logKey}| approvingPermission: ${approvingPermission}.")
                            _isSuperAdminViewVisible.value =
                                approvingPermission == GCPermission.SUPER_ADMIN
                            Log.i(
                                logKey,
                                "${logKey}| _isSuperAdminViewVisible.value: ${_isSuperAdminViewVisible.value}."
                            )
                        }

                        is Response.Error -> {
                            Log.e(logKey, "${logKey}| responseData error: ${it.error}.")
                        }

                        is Response.Loading -> {

                        }
                    }
                }
            }
        } else {
            // Runs synchronously on the calling thread, and the !! throws if no row exists for
            // this hardwareId.
            approvingPermission = getPermAsEnum(
                deviceDao.getGCByHWID(userItem!!.hardwareId)!!.permission
            )
            Log.i(logKey, "${logKey}| approvingPermission: ${approvingPermission}.")
            _isSuperAdminViewVisible.value =
                approvingPermission == GCPermission.SUPER_ADMIN
            Log.i(
                logKey,
                "${logKey}| _isSuperAdminViewVisible.value: ${_isSuperAdminViewVisible.value}."
            )
        }

    }

    /**
     * Signed in only when Firestore reports an auth and the uid is non-empty; a null uid makes the
     * comparison false.
     */
    fun isExistUser(): Boolean =
        if (FirestoreDatabaseManager.getInstance().isExistAuth() && FirebaseLoginManager.auth.uid?.isNotEmpty() == true) {
            true
        } else {
            false
        }

    /**
     * Matches the stored string against each stringKey, e.g. the SUPER_ADMIN key gives
     * SUPER_ADMIN, while null or any unmatched string gives UNKNOWN.
     */
    fun getPermAsEnum(value: String?): GCPermission = when (value) {
        GCPermission.UNKNOWN.stringKey -> GCPermission.UNKNOWN
        GCPermission.USER.stringKey -> GCPermission.USER
        GCPermission.ADMIN.stringKey -> GCPermission.ADMIN
        GCPermission.SUPER_ADMIN.stringKey -> GCPermission.SUPER_ADMIN
        else -> GCPermission.UNKNOWN
    }

    /**
     * Combines the request's hardwareId with this phone's app id and a device name such as "Maker
     * Model", built from the manufacturer and the model joined by a space.
     */
    fun getCredential(context: Context): GCAuthenticationCredentials {
        val hwID = userItem?.hardwareId!!
        val hwName: String =
            PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(
                AppInfoParams.MODEL
            )
        val androidAppId: String = AndroidAppIDManager.getAppID(context)

        return GCAuthenticationCredentials(hwID, androidAppId, null, hwName)
    }

    fun getGCAcceptedUser(
        name: String,
        phone: String,
        permType: GCPermission,
        camInd: ArrayList<Int>,
        gateInd: ArrayList<Int>
    ): GCAcceptedUser {
        Log.i(logKey, "${logKey}| type: ${permType}, cameraIndexes: ${camInd}, gateIndexes: ${gateInd}.")
        // appId and hwName come from the parsed technical model rather than from the arguments,
        // and the !! operators throw if either is null.
        return GCAcceptedUser(
            name = name,
            phone = phone,
            permission = permType,
            gateIndexes = gateInd,
            cameraIndexes = camInd,
            appId = acceptUserTechicalModel.appId!!,
            hwName = acceptUserTechicalModel.hwName!!
        )
    }

    /**
     * The denial carries only the name, the reason and the requesting app's appId taken from the
     * technical model.
     */
    fun getGCDeniedUser(name: String, reason: String): GCDeniedUser =
        GCDeniedUser(name = name, appId = acceptUserTechicalModel.appId!!, reason = reason)
}
