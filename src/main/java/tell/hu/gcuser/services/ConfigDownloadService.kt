/*
 * Refreshes a gate controller's stored configuration from the device API and reports the outcome
 * to the app through local broadcasts. downloadConfig either starts from a given GateControl,
 * reloading its stored copy, calling GCApiServices.getConfig and merging the download with the
 * user's saved camera and gate settings before saving, or, given no GateControl, resolves one
 * through getGateControl. getGateControl reads the controller from Firestore when a user is signed
 * in, or from the local Room database otherwise, and passes it to
 * reCallDownloadConfigWithGateControl. That method runs a second download on a fresh instance and
 * chooses its broadcasts from unknowGCParams.intentAction. unknowGCParams is the shared state that
 * picks the broadcast path, and job limits how long the Firestore response is collected.
 */
package tell.hu.gcuser.services

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import hu.garvibex.gatecontrolapi.enums.GCConfigKey
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCCamera
import hu.garvibex.gatecontrolapi.models.GCGate
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.enums.ErrorCodes
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.enums.PushType
import tell.hu.gcuser.extensions.base64Encode
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.StringHelper
import tell.hu.gcuser.localdata.MySignedDeviceDocIdSharedPreferences
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.notification.RegistrationPushNotificationManager
import tell.hu.gcuser.utils.constans.LogConstans

/**
 * hwId names the controller looked up in Firestore or Room when downloadConfig gets no
 * GateControl, and it is passed to every instance and GateControlService created here.
 */
class ConfigDownloadService(val context: Context, private val hwId: String) {


    /**
     * Chooses the broadcast path in reCallDownloadConfigWithGateControl and whether the null-gc
     * branch of downloadConfig does anything. It is only replaced when downloadConfig receives a
     * non-null params, so later calls reuse the last value.
     */
    var unknowGCParams: UnknowGateControlParams = UnknowGateControlParams()

    var error = MutableStateFlow("")
    /**
     * Both values are assigned in init: responseData is the flow exposed by DeviceService, and job
     * is the parent of the coroutine that collects it, so cancelling job ends that collection.
     */
    val responseData: StateFlow<Response<Any>>
    var job: Job

    /**
     * The new instance keeps its default params, but these lambdas read this instance's
     * unknowGCParams, so the broadcast action, key and data come from the caller's state. An
     * intentAction that matches neither branch sends nothing at all, not even the dismiss
     * broadcast.
     */
    internal fun reCallDownloadConfigWithGateControl(gateControl: GateControl) {


        // On USER_ACCEPT_KEY the refreshed controller goes out as Gson JSON beside the original
        // extra. A null result skips that broadcast, but the loading-dismiss broadcast after it is
        // sent in both cases.
        if (unknowGCParams.intentAction == Messages.USER_ACCEPT_KEY.toString()) {
            ConfigDownloadService(context, hwId).downloadConfig(gateControl, callback = {

                val intent = Intent()

                if (it != null) {

                    intent.action = unknowGCParams.intentAction
                    intent.putExtra(unknowGCParams.intenKey, unknowGCParams.intentData)
                    val gatControlJson: String = RegistrationPushNotificationManager.gson.toJson(it)
                    intent.putExtra(
                        Messages.GATECONTROL_JSON.toString(),
                        gatControlJson.toString()
                    )

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }

                val intent2 = Intent(Messages.LOADING_DIALOG_DISMISS_KEY.toString())
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2)
            })
        }

        //user change
        if (unknowGCParams.intentAction == PushType.USER_CHANGE.toString()) {
            // On USER_CHANGE the action broadcast is sent only when no Firestore auth exists. The
            // loading dialog is dismissed either way.
            ConfigDownloadService(context, hwId).downloadConfig(gateControl, callback = {

                if (!FirestoreDatabaseManager.getInstance().isExistAuth()) {
                    val intent = Intent()
                    intent.action = unknowGCParams.intentAction
                    intent.putExtra(unknowGCParams.intenKey, unknowGCParams.intentData)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }

                val intent2 = Intent(Messages.LOADING_DIALOG_DISMISS_KEY.toString())
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2)
            })
        }
    }

    /**
     * Only gc's nullness is checked; the merge works on the copy that GateControlService returns.
     * The callback gets the saved controller, or null when there is no stored copy or the save
     * fails. When gc is null the callback is never called, and results travel by broadcast
     * instead.
     */
    internal fun downloadConfig(
        gc: GateControl?,
        params: UnknowGateControlParams? = null,
        callback: (gateControl: GateControl?) -> Unit
    ) {

        params?.let {
            unknowGCParams = it
        }

        // The API service is initialised on every call, before any request is made.
        GCApiServices.init(context, true)

        GlobalScope.launch {
            withContext(Dispatchers.Main) {

                if (gc == null) {

                    // With no controller and an empty intentAction, nothing else happens.
                    if (unknowGCParams.intentAction.isNotEmpty()) {
                        job.start()
                        getGateControl(hwId)
                    }
                } else {

                    val gcService = GateControlService(context, hwId)

                    gcService.getGateControl {


                        // A missing stored controller ends the download with null and makes no API
                        // call.
                        if (it == null) return@getGateControl callback(null)

                        // The credentials use the stored copy's hardwareId, not this instance's
                        // hwId.
                        val hardwareId: String = it.hardwareId!!
                        // The stored copy holds the user's latest edits; gc may be older.
                        val stored: GateControl = it
                        val androidId: String = AndroidAppIDManager.getAppID(context)
                        // For example, a manufacturer value M and a model value X give "M X".
                        val deviceName: String =
                            PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) +
                                    " " + PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)

                        val authCredentials: GCAuthenticationCredentials =
                            GCAuthenticationCredentials(
                                hardwareId,
                                androidId,
                                null,
                                deviceName
                            )
                        // An empty key list is passed as is to getConfig.
                        val params: ArrayList<GCConfigKey> = arrayListOf()

                        GCApiServices.getConfig(
                            authCredentials,
                            params,
                            callback = { data, header, error ->

                                Log.i("config", "$data")
                                Log.i("error", "$error")

                                if (!error.isNullOrEmpty()) {

                                    // On error the controller is only flagged and saved, and its
                                    // gates and cameras are left as they were. active becomes
                                    // false only if some error has the PERMISSION code. One such
                                    // error deactivates the controller, while any mix without it
                                    // keeps it active.
                                    it.pendingUpdate = true
                                    it.active = error.find { it.code == ErrorCodes.PERMISSION.value } == null

                                    gcService.saveGateControl(it) { success ->
                                        if (success) {
                                            callback(it)
                                        } else {
                                            callback(null)
                                        }
                                    }

                                    Log.e("downloadConfig_", "error_")
                                    ErrorNameHandle.getErrorName(context, error)

                                } else {

                                    // A non-null config takes the merge path. A null config with
                                    // no error falls through to the run block below.
                                    data?.let { config ->

                                        //save camera in db
                                        val cameras: List<GCCamera>? = config.cameras
                                        val cams = ArrayList<Camera>()
                                        // Saved cameras are matched by their index field. The
                                        // stored preview time (default 0), preview flag and the
                                        // settings edited on the phone are kept, and everything
                                        // else comes from the download.
                                        cameras?.forEachIndexed { index, element ->

                                            //if Firebase User not exist -> it's mean user not logged-in

                                            val savedCamera: Camera? =
                                                if (stored.cameras != null && stored.cameras!!.size > 0) {
                                                    // Matches on the index field, not on list position.
                                                    // A download camera with index 2 picks up the stored
                                                    // camera whose index is 2, wherever that camera sits
                                                    // in the list.
                                                    stored.cameras?.find {
                                                        it.index == element.index
                                                    }
                                                } else {
                                                    null
                                                }

                                            Log.e("downloadConfig_", "already saved gc update-> $savedCamera")

                                            // A camera with no stored match starts at preview time
                                            // 0, and its preview flag stays null.
                                            val previousPreviewTime: Int = savedCamera?.previewTime ?: 0
                                            val shouldShowPreview: Int? = savedCamera?.shouldShowPreview

                                            val camera = Camera(
                                                type = element.type.name,
                                                urlB64 = if (StringHelper.checkForEncode(element.url)) {
                                                    // When checkForEncode rejects the URL, urlB64 is
                                                    // stored as an empty string.
                                                    base64Encode(element.url)
                                                } else {
                                                    ""
                                                },
                                                index = element.index,
                                                previewTime = previousPreviewTime,
                                                shouldShowPreview = shouldShowPreview
                                            )
                                            // These fields are edited on the phone and never
                                            // downloaded, so they are copied over only when a
                                            // stored match exists.
                                            savedCamera?.let { s ->
                                                camera.desc = s.desc; camera.belongGCIndex = s.belongGCIndex; camera.isShowOnlyWiFi = s.isShowOnlyWiFi
                                                camera.cameraUserName = s.cameraUserName; camera.cameraUserPassword = s.cameraUserPassword
                                            }

                                            // Names are copied by list position, not by the
                                            // camera's index field; a camera with no stored one at
                                            // that position keeps its default name.
                                            if (!isExistUser() && it.cameras != null) {
                                                // Example: the download camera at position 0 with
                                                // index 3 takes the name of stored cameras[0],
                                                // whatever that camera's index. Signed-in users skip
                                                // this copy.
                                                camera.name =
                                                    it.cameras!!.getOrNull(index)?.name ?: camera.name
                                            }

                                            cams.add(camera)
                                        }

                                        //Save Gate into db

                                        val gates: List<GCGate>? = config.gates

                                        // Built fresh on each run, so stored gates the download no
                                        // longer lists are dropped when the list is replaced
                                        // below. Cameras are handled the same way.
                                        var newGates: ArrayList<Gate> = arrayListOf<Gate>()


                                        val savedGates = it.gates.orEmpty()

                                        Log.e("gates saved size EDIT->", savedGates.size.toString())


                                        // A null gates list leaves newGates empty, so the
                                        // controller is saved with no gates.
                                        if (gates != null) {

                                            gates.forEachIndexed { index, element ->

                                                val savedGate: Gate? =
                                                    if (stored.gates != null && stored.gates!!.size > 0) {
                                                        stored.gates?.find {
                                                            it.index == element.index
                                                        }
                                                    } else {
                                                        null
                                                    }

                                                // A gate with no saved match gets a reopen timeout
                                                // of 10. Otherwise the user's stored value and
                                                // description survive the refresh.
                                                val timeout = savedGate?.reOpenTimeout ?: 10
                                                // The limit-switch flag and isEnabled always come
                                                // from the download.
                                                val isLimitSwitchAvailable = element.isLimitSwitchAvailable

                                                val gate = Gate(
                                                    index = element.index,
                                                    isEnabled = element.isEnabled,
                                                    reOpenTimeout = timeout,
                                                    isLimitSwitchAvailable = isLimitSwitchAvailable
                                                )
                                                // A gate with no saved match gets an empty
                                                // description.
                                                gate.desc = savedGate?.desc ?: ""

                                                // Names are copied by list position here as well; a
                                                // gate with no stored one there keeps its default name.
                                                if (!isExistUser() && it.gates != null) {
                                                    // Example: the gate at download position 1 takes the
                                                    // name of stored gates[1], if there is one.
                                                    gate.name = it.gates!!.getOrNull(index)?.name ?: gate.name
                                                }

                                                Log.e("NEW GATE-> ", gate.toString())

                                                newGates.add(gate)

                                                Log.e("NEW GATE-> ", newGates.toString())

                                            }
                                        }

                                        // A successful download resets active to true and
                                        // pendingUpdate to false, undoing an earlier error-path
                                        // save. permission becomes null when the config has none.
                                        it.permission = config.permission?.stringKey
                                        it.active = true
                                        it.pendingUpdate = false
                                        it.phoneNumber = config.hardwarePhoneNumber
                                        it.gates = newGates
                                        it.cameras = cams
                                        it.controlMode = config.controlMode
                                        // Each firmware field falls back to "" when the header is
                                        // missing.
                                        it.currentFirmwareVersion = header?.firmwareVersion ?: ""
                                        it.maxFirmwareVersion = header?.maxVersion ?: ""
                                        it.minFirmwareVersion = header?.minVersion ?: ""

                                        Log.e("downloadConfig_","camera's number: ${cams.size}")

                                        // The saved controller is passed on on success, and null
                                        // on a failed save.
                                        gcService.saveGateControl(it) { success ->
                                            if (success) {
                                                callback(it)
                                            } else {
                                                callback(null)
                                            }
                                        }

                                    } ?: run {
                                        // With no error and no data, the stored copy is returned
                                        // unchanged and is not saved again.
                                        callback(it)
                                    }
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Returns true only when Firestore auth exists and the Firebase uid is non-empty. A null uid
     * makes the safe call yield null, and null == false is false. The result picks Firestore or
     * Room in getGateControl and stops name copying in downloadConfig.
     */
    fun isExistUser(): Boolean {
        if (FirestoreDatabaseManager.getInstance()
                .isExistAuth() && FirebaseLoginManager.auth.uid?.isNullOrEmpty() == false
        ) {
            return true
        } else {
            return false
        }
    }

    /**
     * The signed-in path answers asynchronously through the collector. The signed-out path calls
     * reCallDownloadConfigWithGateControl straight away.
     */
    fun getGateControl(hwId: String) {

        if (isExistUser()) {
            val firestoreDB = FirestoreDatabaseManager.getInstance().getFirestoreDB(context)
            DeviceService.startListeningFbGateControl(firestoreDB, hwId, context)

            // Launched with job as its context, so the job.cancel() below stops this collector.
            GlobalScope.launch(job) {
                responseData.collectLatest { state ->

                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"responseData.collectLatest >> " +
                            "ConfigDownloadService.kt")

                    // Any state other than Success is ignored, and collection goes on.
                    if (state is Response.Success) {
                        val gateControl = state.data as GateControl
                        Log.i(
                            "lastChangedAuthDocumentId",
                            "gateControl.lastChangedAuthDocumentId = ${gateControl.lastChangedAuthDocumentId}"
                        )
                        // Cancels after the first Success. The rest of the block still runs
                        // because nothing after this point suspends.
                        job.cancel()

                        val myDeviceSignedInDocId = MySignedDeviceDocIdSharedPreferences(context)
                            .getMyDeviceSignedInDocId()
                        // Equal ids, or a differing id that is empty, both trigger the second
                        // download. A differing non-empty id only dismisses the loading dialog.
                        // For example, a stored id "A" against a document id "B" sends just the
                        // dismiss broadcast. A differing id must be non-null because of the !!
                        // below.
                        if (gateControl.lastChangedAuthDocumentId != myDeviceSignedInDocId) {
                            if (gateControl.lastChangedAuthDocumentId!!.isNotEmpty()) {
                                val intent = Intent(Messages.LOADING_DIALOG_DISMISS_KEY.toString())
                                LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(intent)
                            } else {
                                reCallDownloadConfigWithGateControl(gateControl)
                            }
                        } else {
                            reCallDownloadConfigWithGateControl(gateControl)
                        }
                    }
                }
            }
        } else {

            // The signed-out path needs the controller already stored locally under hwId; a
            // missing row makes the !! throw.
            val gatControl =
                GCUserRoomDatabase.getDatabase(context).gcDao()
                    .getGCByHWID(hwId)
            reCallDownloadConfigWithGateControl(gatControl!!)
        }
    }


    /**
     * The init runs after the property initializers above, so responseData and job are set before
     * any method can use them.
     */
    init {
        this.responseData = DeviceService.getGateResponseData
        this.job = Job()
    }
}
