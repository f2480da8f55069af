/*
 * Holds the main screen's list of gate controls and fills it from one of two sources. When a
 * Firestore auth exists, it collects a Firestore-backed response flow in viewModelScope; otherwise
 * it reads the local Room table. Construction resolves both DAOs and then runs init, which
 * authenticates, loads devices and, when a user exists, starts the Firestore listener. cancelJob
 * and startJob let the screen stop and restart that collection. The other methods are screen
 * helpers: flags and a one-off position migration kept in shared preferences, text for incoming
 * push payloads, gate credentials, and launcher shortcuts gathered in shorcutInfolist.
 */
package tell.hu.gcuser.ui.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import org.json.JSONObject
import tell.hu.gcuser.R
import tell.hu.gcuser.activities.IpCameraViewActivity
import tell.hu.gcuser.activities.ShortcutHelperActivity
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.database.daos.GateDao
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.enums.PushType
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.SchemaOrGlobalErrorMessage
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.managers.NotificationTypeManager
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.FirmwareVersion
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.services.GateControlService
import tell.hu.gcuser.utils.constans.LogConstans

class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val deviceDao: GCDao
    private val gateDao: GateDao
    /**
     * Backing flow for the gate list; getDevices is the only writer and always assigns a whole new
     * list, so each load emits once to collectors of fbGateList.
     */
    private val _fbGateList = MutableStateFlow<ArrayList<GateControl>>(ArrayList())
    val fbGateList = _fbGateList.asStateFlow()

    /**
     * Holds the text of the last Response.Error; it starts empty, so an empty value means no error
     * has arrived yet.
     */
    var error: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Read through DeviceService's type name, so every MainViewModel collects the same source.
     */
    val responseData = DeviceService.getGatesResponseData
    /**
     * The add*ToShortcutList methods append to the list held here in place, so the flow keeps the
     * same reference and emits nothing on those adds.
     */
    internal val shorcutInfolist = MutableStateFlow<ArrayList<ShortcutInfo>>(arrayListOf())
    fun getShorcutInfolist(): MutableStateFlow<ArrayList<ShortcutInfo>> = shorcutInfolist

    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Stays null until getDevices finds a Firestore auth and publishes it.
     */
    private val _auth = MutableStateFlow<FirebaseAuth?>(null)
    val auth = _auth.asStateFlow()

    /**
     * Turns true once a list arrives from either source and is never set back to false here.
     */
    var isGetList: Boolean = false
    /**
     * Starts as a plain Job so cancelJob and jobIsCancelled work before any collection; getDevices
     * replaces it with the collecting coroutine only in the Firestore branch.
     */
    var job: Job = Job()

    init {
        val gcDao = GCUserRoomDatabase.getDatabase(application).gcDao()
        val gateDao = GCUserRoomDatabase.getDatabase(application).gcGateDao()
        // Both DAOs must be assigned before init runs, because getDevices reads deviceDao
        // synchronously in its Room branch.
        deviceDao = gcDao
        this.gateDao = gateDao

        init(application)
    }

    /**
     * True only when the Firestore manager reports an auth and the login manager also has a
     * non-empty uid.
     */
    fun isExistUser(): Boolean{
        return FirestoreDatabaseManager.instance.isExistAuth() && !FirebaseLoginManager.auth.uid.isNullOrEmpty()
    }

    /**
     * Cancelling stops the responseData collection; fbGateList keeps its last value.
     */
    fun cancelJob() {
        job.cancel()
    }

    fun jobIsCancelled() = job.isCancelled

    /**
     * The new Job is assigned before init, so jobIsCancelled reads false afterwards even on the
     * Room path, where getDevices does not replace it.
     */
    fun startJob(application: Application){
        job =  Job()
        init(application)
    }

    /**
     * Authentication runs first, then the list is loaded, and the Firestore listener starts only
     * if isExistUser holds after both.
     */
    fun init(application: Application) {
        val context = application
        FirebaseLoginManager.authentication(context)
        getDevices()
        if (isExistUser()) DeviceService.startListeningFbGateControls(FirestoreDatabaseManager.instance.getFirestoreDB(context), context)
    }

    fun getDevices() {
        // USE FIREBASE DATABASE
        if (FirestoreDatabaseManager.instance.isExistAuth()) {
            _auth.value = FirebaseLoginManager.auth
            // The !! assumes a uid is present whenever isExistAuth is true; a null uid throws
            // here, before collection starts.
            Log.i(FirestoreDatabaseManager.TAG, "FirebaseLoginManager.auth.uid: " + FirebaseLoginManager.auth.uid!!)
            // collectLatest cancels handling of an older response when a newer one arrives, and
            // collection lasts until job is cancelled or the view model is cleared.
            job = viewModelScope.launch {
                responseData.collectLatest { response ->
                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "responseData.collectLatest >> MainViewModel.kt")
                    when (response) {
                        is Response.Success -> {
                            Log.i(FirestoreDatabaseManager.TAG, "gateControls.data: ${response.data}")
                            // Success data is taken as the gate control list itself and replaces
                            // the whole list value.
                            val gateControls: ArrayList<GateControl> = response.data as ArrayList<GateControl>
                            isGetList = true
                            _fbGateList.value = gateControls
                        }
                        is Response.Error -> {
                            error.value = response.error.toString()
                            Log.i(FirestoreDatabaseManager.TAG, "fb_error:${error.value}")
                        }
                        else -> {}
                    }
                }
            }
        }else{
        // USE LOCAL ROOM
            _fbGateList.value = ArrayList(deviceDao.getAllGC().sortedBy { it.position })
            // The Room list is read on the calling thread and sorted by position ascending, so it
            // is already published when this flag flips.
            isGetList = true
        }
    }

    /**
     * Gives each gate control a 1-based position in list order, so a list of three gets positions
     * 1, 2 and 3. The flag is read on the caller's thread but written only after the loop on the
     * IO dispatcher.
     */
    fun migrateGatePositions(deviceList: ArrayList<GateControl>, context: Context) {
        val prefs = SharedPreferenceHelper.defaultPrefs(context)
        //The prefs is saved to local device even the user in logged into a Firebase acccount
        if(prefs.getBoolean("MIGRATE_GATE_POSITIONS", false) == false){
            // GlobalScope lets the migration keep running after the view model is cleared.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // An empty list returns before the flag is written, so the migration runs
                    // again on a later call.
                    if(deviceList.isEmpty()) return@withContext
                    Log.i("migrateGatePositions", deviceList.size.toString())
                    for (i in deviceList.indices) {
                        deviceList[i].position = i + 1
                        Log.i("migrateGatePositions", deviceList[i].toString())
                        //Migrate to Firebase automatically if registered
                        if(FirestoreDatabaseManager.instance.isExistAuth()) {
                            // Each save reports through a callback, so the flag below can be
                            // written before these saves finish; a later call skips the migration
                            // whatever they report.
                            val deviceService = GateControlService(context, deviceList[i].hardwareId)
                            deviceService.saveGateControl(deviceList[i]){
                                if(it){
                                    Log.i("migrateGatePositions", "Saved new gate positions! ($i)")
                                }
                            }
                        }else { //If not logged in, data will be saved to local Room
                            // Without Firestore auth, each item's new position goes straight to
                            // Room.
                            deviceDao.updateGC(deviceList[i])
                        }

                    }
                    //Set boolean to TRUE so the migration needs to be executed once
                    val prefs = SharedPreferenceHelper.defaultPrefs(context)
                    val editor = prefs.edit()
                    editor.putBoolean("MIGRATE_GATE_POSITIONS", true)
                    editor.apply()
                }
            }
        }
    }

    /**
     * A null list is a no-op. Gates are written to Room only when there is no Firestore auth. A gate
     * counts as stored when a row equals it in all but the id, which the table assigns.
     */
    fun saveGateIfNeed(gateControls: ArrayList<GateControl>?) {
        gateControls ?: return

        gateControls.forEach{ gateControl ->
            gateControl.gates?.forEach{ gate ->
                val gateInDao = gateDao.getAllGate().find { g -> g.copy(id = gate.id) == gate }
                if (gateInDao == null) {
                    // Auth is checked only inside the not-found branch, so with auth the table is
                    // still searched for each gate but nothing is added.
                    if (!FirestoreDatabaseManager.instance.isExistAuth())
                        gateDao.addGate(gate)
                }
            }
        }
    }

    /**
     * The pref defaults to false, so login is mandatory only after something has set it and while
     * no user is signed in.
     */
    fun isMandatoryLogin(context: Context): Boolean {
        val prefs = SharedPreferenceHelper.defaultPrefs(context)
        return prefs.getBoolean("IS_MANDATORY_LOGIN", false) && !FirebaseLoginManager.isSignInUser(context)
    }

    /**
     * Reading the flag also clears it, so only the first call ever returns true; a second check in
     * the same run sees false.
     */
    fun isFirstRun(context: Context):Boolean{
        val prefs = SharedPreferenceHelper.defaultPrefs(context)
        val isFirstRun = prefs.getBoolean("IS_FIRST_RUN",true)
        if(isFirstRun) {
            val prefs = SharedPreferenceHelper.defaultPrefs(context)
            val editor = prefs.edit()
            editor.putBoolean("IS_FIRST_RUN", false)
            editor.apply()
        }
        return isFirstRun
    }

    /**
     * Searches the list currently published; with duplicate hardware ids the first match wins, and
     * no match gives null.
     */
    fun getGateControlByHwId(hwId: String): GateControl? = fbGateList.value.firstOrNull{
        it.hardwareId == hwId
    }

    fun refreshVersionsIfNeed(currentGC: GateControl, currentVersFromHeader: String, maxVersionVersFromHeader: String): GateControl{
        // Both fields are overwritten together when either one differs from the header values.
        if(currentGC.currentFirmwareVersion != currentVersFromHeader || currentGC.maxFirmwareVersion != maxVersionVersFromHeader){
            currentGC.currentFirmwareVersion = currentVersFromHeader
            currentGC.maxFirmwareVersion = maxVersionVersFromHeader
        }

        currentGC.minFirmwareVersion = maxVersionVersFromHeader.replace("[^\\d.]".toRegex(), "").split(".").toString()
        return currentGC
    }

    fun isMinimumFwVersionV9(pushFwVersion: String?): Boolean = FirmwareVersion(pushFwVersion) >= FirmwareVersion(9000)

    /**
     * Example: body "Gate opened" and name "Home" give "Gate opened - Home"; an empty body, an
     * empty name, or a body already containing the name comes back unchanged.
     */
    fun isAddingNameToBody(bodyParam: String, name: String?): String =
        if (bodyParam.isNotEmpty() && !name.isNullOrEmpty() && !bodyParam.contains(name)) "$bodyParam - $name" else bodyParam

    /**
     * Any type outside these three cases returns "", which callers can test for. The open or close
     * case needs a "message" key, and org.json's getString throws JSONException without it. The
     * failed-open case treats a missing "msg" as empty.
     */
    fun messageIfIncomingPushIsError(context: Context, data: JSONObject, type: String?): String {
        var msg = ""
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.GATE_ERROR -> {
                msg = context.getString(R.string.push_gate_error_message)
            }
            PushType.GATE_ERROR_IN_OPEN_OR_CLOSE -> {
                msg = context.getString(R.string.push_open_error, data.getString("message"))
            }
            PushType.OPEN_FAILED -> {
                msg = if (data.has("msg")) data.getString("msg") else ""
                msg = SchemaOrGlobalErrorMessage.getFormattedMessage(context, msg)
            }
            else -> {}
        }
        return msg
    }

    /**
     * The same "" fallback applies; the admin cases need "name" and the denied case needs "msg",
     * or getString throws JSONException.
     */
    fun messageIfIncomingPushIsRegistration(context: Context, data: JSONObject, type: String?): String {
        var msg = ""
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.ACCEPTED_USER -> msg = context.getString(R.string.push_accepted_user)
            PushType.ACCEPTED_USER_FOR_ADMINS -> msg =
                context.getString(R.string.push_accepted_user_for_admin, data.getString("name"))
            PushType.DENIED_USER -> msg = context.getString(R.string.push_denied_user, data.getString("msg"))
            PushType.DENIED_USER_FOR_ADMINS -> msg =
                context.getString(R.string.push_denied_user_for_admin, data.getString("name"))
            else -> {}
        }
        return msg
    }

    /**
     * Only DOORBELL yields text; every other type returns "".
     */
    fun messageIfIncomingPushIsDoorBell(context: Context, data: JSONObject, type: String?): String {
        var msg = ""
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.DOORBELL -> msg =
                context.getString(R.string.push_doorbell)

            else -> {}
        }
        return msg
    }

    /**
     * The device label joins manufacturer and model with one space, for example "Acme X1" from
     * "Acme" and "X1".
     */
    fun getCredential(hardwareId: String, context: Context): GCAuthenticationCredentials =
        GCAuthenticationCredentials(
            hardwareId,
            AndroidAppIDManager.getAppID(context),
            null,
            PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(
                AppInfoParams.MODEL
            )
        )

    /**
     * Builds one shortcut per gate; each intent carries the controller's hwId and the gate's index
     * for ShortcutHelperActivity.
     */
    fun addGatesToShortcutList(
        davice: GateControl, gates: ArrayList<Gate>,
        activity: MainActivity, context: Context
    ) {
        for (item in gates) {
            val gateOpenIntent = Intent(activity, ShortcutHelperActivity::class.java)
            gateOpenIntent.putExtra("hwId", davice.hardwareId)
            gateOpenIntent.putExtra("index", item.index)
            gateOpenIntent.action = "LOCATION_SHORTCUT"
            addGateToShortcutList(item, gates, gateOpenIntent, context)
        }
    }

    fun addGateToShortcutList(
        item: Gate, gates: ArrayList<Gate>, gateOpenIntent: Intent,
        context: Context
    ) {
        // The id is the name, a colon and the gate's position in the list, e.g. "Front:0". indexOf
        // returns the first equal item, so equal gates share an id, and same-named gates at the
        // same index on different controllers do too.
        val gateShortCut =
            ShortcutInfo.Builder(context, item.name + ":" + gates.indexOf(item).toString())
                .setShortLabel(item.name)
                .setIcon(
                    Icon.createWithResource(
                        context,
                        R.drawable.gate
                    )
                )
                .setIntent(gateOpenIntent)
                .build()
        // The shortcut is appended to the list already held by the flow.
        shorcutInfolist.value.add(gateShortCut)
    }

    fun addCamerasToShortcutList(
        davice: GateControl, cameras: ArrayList<Camera>,
        activity: MainActivity, context: Context
    ) {
        // Builds one shortcut per camera; each intent asks IpCameraViewActivity to play the given
        // link for this controller's hardware id.
        for (item in cameras) {
            Log.e("cameras shortcut->", item.name)
            val cameraIntent = Intent(activity, IpCameraViewActivity::class.java)
            cameraIntent.putExtra(IpCameraViewActivity.EXTRA_BOOLEAN_SELECT_ITEM_TO_PLAY, true)
            cameraIntent.putExtra("PASS_URL_TO_CAMERA_SURFACE", item.link)
            cameraIntent.putExtra("PASS_HWID_TO_CAMERA_SURFACE", davice.hardwareId)
            cameraIntent.action = "LOCATION_SHORTCUT"
            addCameraToShortcutList(item, cameras, cameraIntent, context)
        }
    }

    fun addCameraToShortcutList(
        item: Camera, cameras: ArrayList<Camera>, cameraIntent: Intent,
        context: Context
    ) {
        // Camera ids use the same name:index scheme as gates, so a camera and a gate with the same
        // name and index get equal ids.
        val cameraShortCut =
            ShortcutInfo.Builder(
                context,
                item.name + ":" + cameras.indexOf(item).toString()
            )
                .setShortLabel(item.name)
                .setIcon(
                    Icon.createWithResource(
                        context,
                        R.drawable.camera
                    )
                )
                .setIntent(cameraIntent)
                .build()
        shorcutInfolist.value.add(cameraShortCut)
    }

    fun removeShortcuts(context: Context) {
        GlobalScope.launch {
            // Runs on the main dispatcher, in GlobalScope, so removal continues after the view
            // model is cleared.
            withContext(Dispatchers.Main) {
                val shorcutsIdsList = ArrayList<String>()
                val shortcutManager = context.getSystemService(
                    ShortcutManager::class.java
                )

                //TODO get all cameras from db
                for (item in fbGateList.value) {
                    // A gate control with null gates or cameras adds none of them.
                    for (item2 in item.gates.orEmpty()) {
                        // Rebuilds ids with the same name:index scheme as addGateToShortcutList,
                        // so they match the ids those shortcuts were created with.
                        shorcutsIdsList.add(
                            item2.name + ":" + item.gates?.indexOf(item2)
                        )
                    }
                    for (camera in item.cameras.orEmpty()) {
                        shorcutsIdsList.add(camera.name + ":" + item.cameras?.indexOf(camera))
                    }

                    // The id list keeps growing across gate controls, so each call disables every
                    // id gathered so far.
                    shortcutManager?.disableShortcuts(shorcutsIdsList.toList())
                    shortcutManager?.removeAllDynamicShortcuts()
                }
                // Also runs when fbGateList is empty, so dynamic shortcuts are cleared even when
                // the loop body never runs.
                shortcutManager?.removeAllDynamicShortcuts()
            }
        }
    }
}
