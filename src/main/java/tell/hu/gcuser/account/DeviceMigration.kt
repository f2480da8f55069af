/*
 * Moves gate-control devices from the local Room table into the signed-in user's Firestore devices
 * collection through a chain of asynchronous callbacks. migrateCheckVersionOneAccount stores the
 * activity and DAO in companion fields and fetches the online list. startMigrate then puts each
 * local device into migratedDevices or one of three pending lists, based on whether its hardware
 * id is online and whether the stored app ids match. migrateNextStep handles one device at a time,
 * and each handler's callback updates the lists and calls it again. Once every queue is empty,
 * local devices are deleted only if migratedDevices matches the local count.
 */
package tell.hu.gcuser.account

import android.app.Dialog
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.firestore.FirebaseFirestore
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.launch
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppIdOperation
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.models.FBGateControl
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.StartScreenHelper
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.utils.FragmentTags

class DeviceMigration {

    /**
     * Migrates the locally stored devices to the online database.
     *
     *  Exists online, app ids differ => app id delete
     *  Exists online, app ids are equal => already migrated
     *  Does not exist online, app ids differ => app id change, then upload
     *  Does not exist online, app ids are equal => just upload
     *
     *  After successful migration the local devices are deleted and the start screen is opened
     */

    companion object {
        /**
         * The getter creates and stores an instance on its first read, so reads never return null.
         */
        internal var instance: DeviceMigration? = null
            get() = field ?: DeviceMigration().also { field = it }

        /**
         * Set from the Room database on each migrateCheckVersionOneAccount call, and every later
         * step reads it, so that call must come first.
         */
        lateinit var deviceDao: GCDao

        lateinit var migrateErroredDevice: ArrayList<ErroredGateControls> // devices in which erorr occured because of http failure
        lateinit var pendingWithAppIdDeleteDevices: ArrayList<GateControl>
        lateinit var pendingWithAppIdChangeDevices: ArrayList<GateControl>
        lateinit var pendingWithUploadOnlyDevices: ArrayList<GateControl>

        /**
         * Holds devices whose migration counts as done: already online, uploaded, app id deleted,
         * or skipped by the user. Its size is compared with the local device count to decide
         * success.
         */
        lateinit var migratedDevices: ArrayList<GateControl>

        /**
         * Read in startMigrate from the FIREBASE_APP_ID preference and passed to changeAppId as
         * the new app id.
         */
        lateinit var firebaseAppid: String
        /**
         * Read from the OLD_APP_ID preference. It goes into every credential and is used for push
         * token deregistration after success.
         */
        lateinit var localAppid: String

        /**
         * Created in loadingDialogShow and dismissed once all queues are empty; migrateNextStep
         * needs it to be initialised.
         */
        lateinit var loadingDialog: Dialog

        /**
         * Context for dialogs, preferences, strings and the coroutine scope. It is held statically
         * until the next migration replaces it.
         */
        lateinit var activity: FragmentActivity

        /**
         * Counts devices the user skipped in the app id change dialog. It is reset at each run and
         * compared with the local device count to choose the final message.
         */
        var numberOfDeletions:Int = 0

        /**
         * The cast cannot fail because the property getter never yields null.
         */
        fun getInstance(): DeviceMigration {
            if (instance == null) {
                instance = DeviceMigration()
            }
            return instance as DeviceMigration
        }
    }

    /**
     *  checks whether user has already local devices saved
     */
    fun migrateCheckVersionOneAccount(fragmentActivity: FragmentActivity) {

        // The DAO is fetched first because the emptiness check below and every later step read it.
        deviceDao = GCUserRoomDatabase.getDatabase(fragmentActivity).gcDao()

        numberOfDeletions = 0

        // The API client is initialised here because app id change and delete calls can follow.
        GCApiServices.init(fragmentActivity, true)

        Companion.activity = fragmentActivity

        // In this case the success flag is stored, login is checked with an empty callback, and no
        // loading dialog is shown.
        if (deviceDao.getAllGC().isEmpty()) { // no local devices, so nothing to migrate
            setSuccessfulMigrationStateToSharedPreference()
            Log.i(
                FirestoreDatabaseManager.TAG,
                "getFbGateControls_| migrateCheckVersionOneAccount->deviceDao.getAllGC().isEmpty()"
            )
            FirebaseLoginManager.isCanLogin(
                fragmentActivity,
                false
            ) { _, _ -> }

            return
        }

        // Without a signed-in user, the login screen is shown with its loader hidden and migration
        // stops. No dialog has been opened yet, so none needs closing.
        if (!(FirebaseLoginManager.isSignInUser(fragmentActivity))) {  // if user is not logged in
            LoginFragment.isShowLoadingMutableState.value = false
            StartScreenHelper.swapFragment(LoginFragment.getInstance(), FragmentTags.LOGIN_FROM_MENU)
            return
        }

        // This dialog stays up across all asynchronous steps until migrateNextStep finds every
        // queue empty.
        loadingDialogShow()

        getFirebaseDevices()
    }

    private fun loadingDialogShow(){
        loadingDialog = LoadingDialog.loadingDialog(activity)
        // The layout may lack this text view, so it is null-checked before the progress message is
        // set.
        val dlgSecondaryInfoTV =
            loadingDialog.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)
        if (dlgSecondaryInfoTV != null) {
            dlgSecondaryInfoTV.text = activity.getString(R.string.migration_is_in_progress)
        }
        loadingDialog.show()
    }

    private fun getFirebaseDevices() {

        // The online list must come first because the classification in startMigrate needs the
        // hardware ids already in Firestore.
        DeviceService.getFbGateControls(
            activity,
            "DeviceMigration.kt-->getFirebaseDevices"
        ) { gcList ->  // gets online device list
            startMigrate(gcList)
        }
    }

    private fun startMigrate(onlineDevices: ArrayList<GateControl>) {

        // Fresh lists each run keep entries from an earlier attempt, including recorded errors,
        // out of this one.
        clearArrays()

        val localDevices = deviceDao.getAllGC()

        val sharedPreference = SharedPreferenceHelper.defaultPrefs(activity)
        localAppid = sharedPreference.getString("OLD_APP_ID", "") as String
        firebaseAppid =
            sharedPreference.getString("FIREBASE_APP_ID", "") as String

        // Example: with 4 online devices and 2 local ones, the local devices get sortIndex 4 and 5
        // in their list order.
        var sortIndexStartPoint = onlineDevices.size

        localDevices.forEach { localDevice ->

            localDevice.sortIndex =
                sortIndexStartPoint++ // recalculates sortIndexes according to firebase devices size. It increases from firebase devices size and continues increasing in it's order in (local) list

            val hardwareId: String = (localDevice.hardwareId)!!

            // Each local device meets exactly one of the four conditions below, since together
            // they cover both outcomes of the online test and both of the app id comparison.
            if (isExistLocalDeviceOnFirebase(
                    hardwareId,
                    onlineDevices
                ) && firebaseAppid != localAppid
            ) { pendingWithAppIdDeleteDevices.add(localDevice) }

            if (isExistLocalDeviceOnFirebase(
                    hardwareId,
                    onlineDevices
                ) && firebaseAppid == localAppid
            ) { migratedDevices.add(localDevice) } // move to migrated devices array

            // Example: the hardware id is not online and the app ids differ, so the app id must be
            // changed first; a successful changeAppId then moves the device to the upload list.
            if (!isExistLocalDeviceOnFirebase(
                    hardwareId,
                    onlineDevices
                ) && firebaseAppid != localAppid
            ) { pendingWithAppIdChangeDevices.add(localDevice) }

            if (!isExistLocalDeviceOnFirebase(
                    hardwareId,
                    onlineDevices
                ) && firebaseAppid == localAppid)
            { pendingWithUploadOnlyDevices.add(localDevice) }

        }

        // Starts the loop; each handler it reaches ends by calling migrateNextStep again.
        migrateNextStep()
    }

    private fun clearArrays(){
        migratedDevices = arrayListOf()
        pendingWithAppIdChangeDevices = arrayListOf()
        pendingWithAppIdDeleteDevices = arrayListOf()
        pendingWithUploadOnlyDevices = arrayListOf()
        migrateErroredDevice = arrayListOf()
    }

    private fun isExistLocalDeviceOnFirebase(
        hardwareId: String,
        onlineDevices: ArrayList<GateControl>
    ): Boolean {
            // Matching uses the hardware id only; no other field of the online device is compared.
            return onlineDevices.find { it.hardwareId == hardwareId } != null
    }

    /**
     * Handles one device per call in a fixed priority: app id changes (which need user input),
     * then deletions, then uploads. Because a successful change appends the device to the upload
     * list, changed devices are uploaded after all deletions. It reads the companion lists,
     * activity and loadingDialog, so it must run only after migrateCheckVersionOneAccount has set
     * them.
     */
    fun migrateNextStep() {

        // A device whose change failed stays at index 0, so the next call reopens the dialog for
        // it with the error text, and the user can retry or skip.
        if (pendingWithAppIdChangeDevices.isNotEmpty()) {
            showAlertBOfDiffOnlineAndLocalAppIds(
                firstGcWhereChangeAppId = pendingWithAppIdChangeDevices[0]
            )
            return
        }

        if (pendingWithAppIdDeleteDevices.isNotEmpty()) {
            deleteAppId(
                firstGcWhereDeleteAppId = pendingWithAppIdDeleteDevices[0],
                oldAppid = localAppid
            )
            return
        }

        if (pendingWithUploadOnlyDevices.isNotEmpty()) {
            uploadDevice(firstToBeUploadedDevice = pendingWithUploadOnlyDevices[0])
            return
        }

        // Devices whose upload failed were already removed from their queue, so they are absent
        // from migratedDevices and make the count check below fail.
        loadingDialog.dismiss()
        val numberOfDevices = deviceDao.getAllGC().size
        // Example: 3 local devices with one failed upload gives 2 migrated, not 3. The failure
        // toast shows, and local data and the success flag stay untouched.
        if (migratedDevices.size == numberOfDevices) {

            setSuccessfulMigrationStateToSharedPreference()

            deviceDao.deleteAll()

            var messageId = R.string.migration_success
            // Example: 2 local devices both skipped gives numberOfDeletions 2 == 2 and a migrated
            // size of 2, so the plural deleted message replaces the success message. The count was
            // taken before deleteAll.
            if (numberOfDeletions == numberOfDevices) {
                when {
                    migratedDevices.size == 1 -> messageId = R.string.device_deleted
                    migratedDevices.size > 1 -> messageId = R.string.devices_deleted
                }
            }
            Toast.makeText(activity, activity.getString(messageId), Toast.LENGTH_LONG).show()

            // Deregisters the push token tied to the old local app id.
            FirebaseLoginManager.pushTokenDeRegistrationServiceCall(
                activity,
                localAppid,
                false
            )

            // The online list is fetched again so the start screen receives the devices just
            // uploaded. startScreen is launched in the activity's lifecycle scope, and the current
            // user must not be null.
            DeviceService.getFbGateControls(
                activity,
                "DeviceMigration.kt-->migrateNextStep"
            ) { gateControls ->
                activity.lifecycleScope.launch {
                    FirebaseLoginManager.startScreen(
                        FirebaseLoginManager.auth.currentUser!!,
                        gateControls,
                        activity
                    )
                }
            }
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.migration_failed),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Walks the error list backwards from its end, so a device that failed several times shows its
     * latest error. Only the hardware id is compared, not the operation type.
     */
    private fun showAlertBOfDiffOnlineAndLocalAppIds(firstGcWhereChangeAppId: GateControl) {

        var erroredGc: ErroredGateControls? = null

        if (migrateErroredDevice.isNotEmpty()) {
            var index = migrateErroredDevice.size
            val listIterator: ListIterator<ErroredGateControls> =
                migrateErroredDevice.listIterator(index)
            while (listIterator.hasPrevious()) {
                val gc = listIterator.previous()
                if (gc.hardwareId == firstGcWhereChangeAppId.hardwareId) {
                    erroredGc = gc // it easier to find what the last occured error is
                    break
                }
            }
        }

        createAlertDialog(firstGcWhereChangeAppId, erroredGc)
    }

    /**
     * Placeholders are filled with String.replace rather than format arguments: %1$s becomes the
     * device name and %2$s the hardware id. %3$s gets the error text only on a retry.
     */
    private fun createAlertDialog(
        device: GateControl,
        erroredGc: ErroredGateControls?
    ) {

        val deviceName: String = device.name!!
        val hardwareId: String = device.hardwareId!!
        val networkErrorMessage =
            activity.getString(R.string.migration_appid_change_errored_info)
        var networkErrorFilled = networkErrorMessage.replace(
            "%1\$s",
            deviceName
        ).replace("%2\$s", hardwareId)
        if (erroredGc != null) {
            networkErrorFilled = networkErrorFilled.replace(
                "%3\$s",
                erroredGc.errorDescription
            ) // on a retry the error description of the failed attempt is added
        }

        val failedMessage = activity.getString(R.string.migration_appid_change_info)
        val messageFilled = failedMessage.replace(
            "%1\$s",
            deviceName
        ).replace(
            "%2\$s",
            hardwareId
        )

        // The message, like the positive button's label, depends only on whether an earlier error
        // was found for this device.
        val dlgInfoTV = if (erroredGc == null) messageFilled else networkErrorFilled
        val alertDialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle(activity.getString(R.string.migrateion_title))
        alertDialogBuilder.setMessage(dlgInfoTV)
        alertDialogBuilder.setPositiveButton(
            if (erroredGc != null) activity.getString(R.string.retry) else activity.getString(
                R.string.migrateion_title
            )
        ) { _, _ ->
            changeAppId(device = device)
        }
        alertDialogBuilder.setNegativeButton(
            activity.getString(R.string.skip)
        ) { di, _ ->
            di.dismiss()
            // A skip counts as a deletion. The app id is deleted without waiting for the result,
            // and the device still joins migratedDevices so the final count check can pass.
            numberOfDeletions++
            pendingWithAppIdChangeDevices.removeAll { it.hardwareId == device.hardwareId } // removes the skipped device from the pending list
            val credential = createCredentialToDeleteAppid(device, localAppid)
            GCApiServices.deleteAppID(credential) { }
            migratedDevices.add(device)
            migrateNextStep()
        }
        alertDialogBuilder.show()
    }

    /**
     * On error the device stays in the change queue and an error entry is appended, so
     * migrateNextStep reopens the dialog for it. On success it leaves the change queue, its change
     * errors are cleared, and it joins the upload queue.
     */
    private fun changeAppId(device: GateControl) {
        val credential = createCredentialToChangeAppid(device, localAppid)

        GCApiServices.changeAppId(credential, firebaseAppid) { errors ->
            if (errors != null) {
                migrateErroredDevice.add(
                    ErroredGateControls(
                        AppIdOperation.APP_ID_CHANGE, device.hardwareId!!,
                        ErrorNameHandle.getErrors(activity,errors)
                    )
                )
            } else {
                pendingWithAppIdChangeDevices.removeAll { it.hardwareId == device.hardwareId } // removes the device from the pending change list
                migrateErroredDevice.removeAll {
                    it.type == AppIdOperation.APP_ID_CHANGE && it.hardwareId == device.hardwareId
                } // deletes app id change errors
                pendingWithUploadOnlyDevices.add(device)
            }
            migrateNextStep()
        }
    }

    /**
     * Both credential builders combine the hardware id, asserted non-null, with the given old app
     * id, no password, and the manufacturer and model joined by a space.
     */
    private fun createCredentialToDeleteAppid(
        gate: GateControl?,
        oldAppId: String
    ): GCAuthenticationCredentials {
        val hardwareId = gate?.hardwareId!!
        val password: String? = null
        val deviceInfo =
            PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(
                AppInfoParams.MODEL
            )
        return GCAuthenticationCredentials(hardwareId, oldAppId, password, deviceInfo)
    }

    private fun createCredentialToChangeAppid(
        gate: GateControl?,
        oldAppId: String
    ): GCAuthenticationCredentials {
        val hardwareId = gate?.hardwareId!!
        val password: String? = null
        val deviceInfo =
            PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(
                AppInfoParams.MODEL
            )
        return GCAuthenticationCredentials(hardwareId, oldAppId, password, deviceInfo)
    }

    /**
     * Writes one device as a Firestore document keyed by its hardware id under the user's devices
     * collection.
     */
    private fun uploadDevice(firstToBeUploadedDevice: GateControl) {

        /** upload to firebase */
        val fbGateControl = FBGateControl()
        val uploadableGC =
            fbGateControl.convertGcToFBGateControl(firstToBeUploadedDevice, activity)

        val userId = FirebaseLoginManager.auth.uid

        if (userId != null) {

            val db = FirestoreDatabaseManager.getInstance()
                .getFirestoreDB(activity)

            val writeTask = db.collection(FireBaseConstants.GATE_CONTROL_TABLE).document(userId).collection(
                FireBaseConstants.DEVICES_TABLE
            ).document(uploadableGC.hardwareId)
                .set(uploadableGC)

            // The device leaves the upload queue before the write completes, so a failed upload is
            // recorded as an error but not retried in this run.
            pendingWithUploadOnlyDevices.removeAll { it.hardwareId == firstToBeUploadedDevice.hardwareId } // removes the device from the pending upload list

            // Success requires the server to confirm the write and the document to be read back.
            writeTask.addOnCompleteListener { written ->
                isExistDocument(
                    db,
                    userId,
                    uploadableGC
                ) { value ->
                    if (written.isSuccessful && value) {
                        migrateErroredDevice.removeAll {
                            it.type == AppIdOperation.UPLOAD && it.hardwareId == firstToBeUploadedDevice.hardwareId
                        } // deletes uploads errors
                        migratedDevices.add(firstToBeUploadedDevice)
                        migrateNextStep()
                    } else {
                        migrateErroredDevice.add(
                            ErroredGateControls(
                                AppIdOperation.UPLOAD,
                                firstToBeUploadedDevice.hardwareId!!
                            )
                        )
                        migrateNextStep()
                    }
                }
            }
        }
    }

    /**
     * Reports true only when the read succeeds and the document exists. A failed read reports
     * false, which the upload treats as a failure.
     */
    private fun isExistDocument(
        db: FirebaseFirestore,
        uid: String,
        fbGc: FBGateControl,
        callback: (Boolean) -> Unit
    ) {
        // checks whether the uploaded document exists
        val docRef =
            db.collection(FireBaseConstants.GATE_CONTROL_TABLE).document(uid)
                .collection(FireBaseConstants.DEVICES_TABLE)
                .document((fbGc.hardwareId)).get()

        docRef.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                callback(docRef.result.exists())
            } else {
                callback(false)
            }
        }
    }

    /**
     * Whatever the callback receives, the device leaves the delete queue, its delete errors are
     * cleared, and it is added to migratedDevices before the loop continues.
     */
    private fun deleteAppId(firstGcWhereDeleteAppId: GateControl, oldAppid: String) {

        val credential = createCredentialToDeleteAppid(firstGcWhereDeleteAppId, oldAppid)

        GCApiServices.deleteAppID(credential) { _ ->
            pendingWithAppIdDeleteDevices.removeAll { it.hardwareId == firstGcWhereDeleteAppId.hardwareId } // removes the device from the pending delete list
            migrateErroredDevice.removeAll {
                it.type == AppIdOperation.APP_ID_DELETE && it.hardwareId == firstGcWhereDeleteAppId.hardwareId
            } // deletes errors in case of success
            migratedDevices.add(firstGcWhereDeleteAppId)
            migrateNextStep()
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. The
     * flag is set both when there is nothing to migrate and after full success.
     */
    private fun setSuccessfulMigrationStateToSharedPreference() {
        val sharedPreference = SharedPreferenceHelper.defaultPrefs(activity)
        val ed = sharedPreference.edit()
        ed.putBoolean("SUCCESSFUL_MIGRATION", true)
        ed.apply()
    }
}
