/*
 * Lets the user pick one gate from their devices and pins a home-screen shortcut that opens
 * ServiceActivity for that gate. onCreate starts devicesListener, which collects the view model's
 * device list, stores it and calls createGCList. createGCList calls getModel, which runs on an IO
 * coroutine and waits until createList has walked every device. createList fetches each device's
 * config through downloadControlMode callbacks and appends usable gates to shortcutList, which the
 * adapter then shows with the first item preselected. The add button saves the chosen item to
 * shared preferences and requests the pin; onPause and onResume cancel and restart the shared job
 * and the view model job.
 */
package tell.hu.gcuser.views.shortcut

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import hu.garvibex.gatecontrolapi.enums.GCConfigKey
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCGate
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile
import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.ShortcutListAdapter
import tell.hu.gcuser.databinding.GcShortcutConfigureBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.ShortcutListItem
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.notification.RegistrationPushNotificationManager
import tell.hu.gcuser.permission.AppPermission
import tell.hu.gcuser.utils.constans.LogConstans
import tell.hu.gcuser.views.widget.WidgetUpdateManager

class ShortcutConfigureActivity : AppCompatActivity() {

    private val viewModel: GcShortcutConfigureViewModel by viewModels()
    lateinit var binding: GcShortcutConfigureBinding
    var customAdapter: ShortcutListAdapter? = null
    /**
     * Counts the items createList has added, so only the first added item gets true as its first
     * constructor argument; the add button passes i == 0 too.
     */
    var i = 0
    /**
     * Set once any device's config returned a server gate list; it picks the toast text when no
     * shortcut items were found.
     */
    var isExistAtLeastOneGate = false
    /**
     * Written from createList's callbacks and read by the loop in getModel on an IO thread, hence
     * Volatile.
     */
    @Volatile var isFinished = false
    /**
     * Index of the device createList is handling; it is never reset, so the list is built once per
     * activity instance.
     */
    var j = 0
    lateinit var loadingDialog : Dialog
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    var modelArrayList : ArrayList<ShortcutListItem>? = null
    /**
     * Gate the add button uses; while null, the button only closes the activity.
     */
    private var selectedGate : ShortcutListItem? = null
    private var deviceList = listOf<GateControl>()

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // Set first so that any early exit reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED)
        loadingDialog = LoadingDialog.loadingDialog(this)

        binding = GcShortcutConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.shortcutHeaderInfoImage.setOnClickListener {
            AlertDialog.Builder(this).setTitle(getString(R.string.shortcut_title))
                .setMessage(getString(R.string.shortcut_information))
                .setNegativeButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
        }
        binding.shortcutAddButton.setOnClickListener(onClickListener)
        binding.shortcutDeviceList.layoutManager =
            LinearLayoutManager(applicationContext)

        devicesListener()
        intent.extras?.let { extras ->
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
    }

    private fun devicesListener() {
        // Stored in the shared companion job so cancelScopes can stop it; launchWhenStarted
        // suspends collection while the activity is stopped.
        job = lifecycleScope.launchWhenStarted {
            // takeWhile ends collection once isFirstCalling returns false; collectLatest cancels
            // an unfinished block when a newer list arrives.
            viewModel.fbGateList.takeWhile { viewModel.isFirstCalling() }.collectLatest { deviceList ->
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "devicesListener.fbGateList.collectLatest >> ${Companion.javaClass.canonicalName}")
                WidgetUpdateManager(applicationContext).update(deviceList, false)
                this@ShortcutConfigureActivity.deviceList = deviceList
                // createGCList and getModel read the deviceList field, so it must be assigned
                // before this call.
                createGCList()
            }
        }

    }

    fun createGCList() {
        getModel {
            // Null means deviceList was empty; an empty list means no device had a usable gate.
            // Both lead to the toast and finish branch.
            if (it != null && it.size != 0) {
                if (it.size > 0) {
                    // Asks for CALL_PHONE when needed; the answer arrives in
                    // onRequestPermissionsResult under REQUEST_PHONE.
                    AppPermission.isPermissionRequestRequired(this, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_PHONE)
                    GlobalScope.launch {
                        // getModel calls back on an IO thread, so views and the adapter are
                        // touched only after switching to Main.
                        withContext(Dispatchers.Main) {
                            modelArrayList = it
                            customAdapter = ShortcutListAdapter(
                                this@ShortcutConfigureActivity,
                                object : ShortcutListAdapter.OnGateSelected {
                                    override fun onGateSelected(gate: ShortcutListItem) {
                                        Log.i("gc_user_widget", "selected gate-> $gate")
                                        selectedGate = gate
                                    }
                                })
                            customAdapter!!.setShortcutList(modelArrayList ?: arrayListOf())
                            binding.shortcutDeviceList.adapter = customAdapter
                            // Preselects the first item, so pressing add without tapping a row
                            // pins the first gate.
                            modelArrayList?.let { model ->
                                if (model.count() > 0) {
                                    selectedGate = model[0]
                                }
                            }
                        }
                    }
                }
            } else {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            applicationContext,
                            getString(
                                if (isExistAtLeastOneGate) {
                                    R.string.shortcut_no_permissions_to_gates
                                } else {
                                    R.string.shortcut_please_add_device
                                }
                            ),
                            Toast.LENGTH_LONG
                        ).show()

                        // Closes with the RESULT_CANCELED set in onCreate.
                        finish()
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PHONE) {
            return
        }

        // Acts only when the first result is a denial; an empty grantResults array from a
        // cancelled request is ignored.
        if ((grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The explanation dialog appears only when the system says a rationale should be
                // shown; otherwise nothing happens and the activity stays open.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    val message = getString(R.string.shortcut_give_access_to_phone_call)
                    showMessageOKCancel(message) { _, _ ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                arrayOf(Manifest.permission.CALL_PHONE),
                                REQUEST_PHONE)
                        }
                    }
                }
            }
        }
    }

    /**
     * OK runs the given listener; Cancel closes the activity.
     */
    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("OK", okListener)
            .setNegativeButton("Cancel") { _, _ -> finish() }
            .create()
            .show()
    }

    private fun getModel(passGateControls:(ArrayList<ShortcutListItem>?)->Unit) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // An empty device list skips createList entirely and reports null.
                if (deviceList.isEmpty()) {
                    passGateControls(null)
                } else {
                    // Busy-waits until createList has gone through every device
                    while (!isFinished) {
                        // isFirst makes sure createList starts only once; the loop then spins
                        // until the last device's callback sets isFinished.
                        if (isFirst) {
                            createList(deviceList)
                            isFirst = false
                        }
                    }
                    // Hands over the activity's own shortcutList instance, not a copy.
                    passGateControls(shortcutList)
                }
            }
        }
    }

    private val onClickListener = View.OnClickListener {
        if (selectedGate == null) {
            finish()
            return@OnClickListener
        }

        // Fallbacks for missing fields: for example, a null gateName with gateIndex "2" gives the
        // label "Gate2".
        val gateIndex = selectedGate?.gateIndex ?: ""
        val deviceName = selectedGate?.deviceName ?: "Device"
        val gateName = selectedGate?.gateName ?: "Gate${gateIndex}"
        val simId = selectedGate?.simId ?: ""
        val gcModelArray = getShortcutList(this)
        // The new id is the stored count plus one: with three saved shortcuts, the new one gets id
        // 4.
        val id  = (gcModelArray.size+1)
        val shortcutListItem = ShortcutListItem(i == 0, deviceName, gateName, simId, gateIndex, id.toString(), getResId(this, gateIndex))

        gcModelArray.add(shortcutListItem)
        // Saved before the pin request, so the entry is stored even if pinning is unsupported or
        // the user declines.
        saveShortcutList(applicationContext, gcModelArray)

        Log.i("gc_widget", "widgetModel.Id = ${id}. (ShortcutConfigureActivity.cs)")
        addShortcut(applicationContext, shortcutListItem, id)
        finish()
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun addShortcut(
        context: Context,
        shortcut: ShortcutListItem,
        id: Int
    ) {

        val shortcutManager = context.getSystemService(SHORTCUT_SERVICE) as ShortcutManager
        // Re-submits the current dynamic shortcuts unchanged.
        val list = shortcutManager.dynamicShortcuts
        shortcutManager.updateShortcuts(list)

        // When pinning is unsupported, nothing is pinned, although the item was already saved by
        // the caller.
        if (shortcutManager.isRequestPinShortcutSupported) {
            val intent = Intent(context, ServiceActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                putExtra(EXTRA_DEVICE_HWID, shortcut.simId)
                putExtra(EXTRA_GATE_INDEX, shortcut.gateIndex)
                action = Intent.ACTION_VIEW
            }

            // The request code is the shortcut id, so each pin request gets its own PendingIntent;
            // its intentSender is the callback for a successful pin.
            val alarmIntent = PendingIntent.getBroadcast(this, id, intent,  PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val icon = getResId(context, shortcut.gateIndex)

            var deviceName = shortcut.deviceName
            // Labels are cut to seven characters plus "...": "FrontGate1" becomes "FrontGa...".
            // Shorter names stay unchanged.
            if(deviceName.length > 7){
                deviceName = deviceName.substring(0, 7)
                deviceName += "..."
            }
            var gateName = shortcut.gateName
            if(gateName.length > 7){
                gateName = gateName.substring(0, 7)
                gateName += "..."
            }
            // Device name on the first line and gate name on the second.
            val shortcutName = "$deviceName\n$gateName"

            // The shortcut ID joins simId, gateIndex and id, so the same gate can be pinned again
            // under a new id.
            val pinShortcutInfo = ShortcutInfo.Builder(this, "${shortcut.simId}_${shortcut.gateIndex}_$id")
                .setShortLabel(shortcutName)
                .setIcon(Icon.createWithResource(this, icon))
                .setIntent(intent)
                .build()

            shortcutManager.requestPinShortcut(pinShortcutInfo, alarmIntent.intentSender)
        }
    }

    /**
     * Guards the single createList start inside getModel's loop.
     */
    var isFirst = true
    val shortcutList = ArrayList<ShortcutListItem>()

    /**
     * Walks devices by recursion through callbacks: each call handles device j, then increments j
     * and calls itself until j equals the list size, and then sets isFinished. It needs a
     * non-empty list with j in range.
     */
    internal fun createList(gateControlList: List<GateControl>) {
        downloadControlMode(gateControlList[j].hardwareId) { controlMode, gateList ->
            if(!isExistAtLeastOneGate && gateList != null){
                isExistAtLeastOneGate = true
            }
            if (gateControlList[j].gates != null) {
                for (gate in gateControlList[j].gates ?: arrayListOf()) {
                    // With controlMode above 2 and a server list, only the device's first gate is
                    // considered: it is added if enabled, then the loop breaks. A failed download
                    // reports (5, null); 5 is above 2, but the null list sends every gate to the
                    // else branch, which returns false, so that device adds nothing.
                    if ((controlMode ?: 0) > 2 && gateList != null) {
                        if (gate?.enable == true) {
                            shortcutList += ShortcutListItem(i == 0, gateControlList[j].name.toString(), gate.name, gateControlList[j].hardwareId.toString(), gate?.index.toString(), "", getResId(this, gate?.index.toString()))
                            i++
                        }
                        break
                    } else if (isEnabledGateSyncServer(gate, gateList)) {
                            shortcutList += ShortcutListItem(i == 0, gateControlList[j].name.toString(), gate.name, gateControlList[j].hardwareId.toString(), gate?.index.toString(), "", getResId(this, gate?.index.toString()))
                            i++
                    }
                }
            }
            j++
            if (gateControlList.size == j) {
                isFinished = true
            } else {
                createList(gateControlList)
            }
        }
    }

    /**
     * Matches by index and returns the first server gate's isEnabled; a null list or no match
     * gives false.
     */
    private fun isEnabledGateSyncServer(gate: Gate?, gates: ArrayList<GCGate>?) : Boolean {
        if (gates != null && gates.any{it.index == gate?.index}) {
            return gates.filter { it.index == gate?.index }[0].isEnabled
        }
        return false
    }

    private fun downloadControlMode(hwId : String?, completionHandler: (controlMode : Int?, gateList : ArrayList<GCGate>?) -> Unit) {

        val context = this@ShortcutConfigureActivity.applicationContext
        if (NetworkHelper.isNetworkAvailable(context)) {
            // Runs on the UI thread because the dialog is shown here, while createList is first
            // called from an IO thread.
            runOnUiThread {
                loadingDialog.show()
                val appID = AndroidAppIDManager.getAppID(context)
                val manufacture = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
                // hwId!! throws if a device has no hardware ID.
                val credentials = GCAuthenticationCredentials(hwId!!, appID, null, manufacture)
                GCApiServices.init(this, true)
                GCApiServices.getConfig(credentials, arrayListOf<GCConfigKey>()) { controller, status, messages ->
                    loadingDialog.dismiss()

                    // Counts as success only when there are no messages and a controller is
                    // present; otherwise it reports (5, null).
                    if (messages.isNullOrEmpty() && controller != null) {
                        completionHandler(controller.controlMode, controller.gates)
                    } else {
                        completionHandler(5, null)
                    }
                }
            }
        } else {
            // Offline is handled like a failed download, and the handler runs at once on the
            // caller's thread.
            completionHandler(5, null)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPause() {
        super.onPause()
        cancelScopes()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onResume() {
        super.onResume()
        startObserving()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun cancelScopes() {
        viewModel.cancelJob()
        job.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun startObserving() {
        // Restarts only if the view model reports its job cancelled; the placeholder Job is
        // replaced when devicesListener launches.
        if (viewModel.jobIsCancelled()) {
            job = Job()
            viewModel.startJob(this.application)
            devicesListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceService.unsubscribeDevicesListener()
    }

    companion object {
        const val EXTRA_DEVICE_HWID = "gatekey"
        const val EXTRA_GATE_INDEX = "gateindex"
        private const val PREF_PREFIX_KEY_SHORTCUT_LIST = "appshortcut_list"
        private const val REQUEST_PHONE = 1
        /**
         * Shared by every instance, because it lives in the companion object.
         */
        var job : Job = Job()

        internal fun saveShortcutList(context: Context, shortcutListItem: List<ShortcutListItem>) {
            // Serialises the whole list with the shared Gson and overwrites the stored entry.
            val data = RegistrationPushNotificationManager.gson.toJson(shortcutListItem)
            context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE).edit().apply {
                putString(PREF_PREFIX_KEY_SHORTCUT_LIST, data)
                apply()
            }
        }

        internal fun getShortcutList(context: Context): ArrayList<ShortcutListItem> {
            val data = context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE).getString(PREF_PREFIX_KEY_SHORTCUT_LIST, null)
            return if (data != null) {
                // Gson builds an ArrayList for the List type token, which matches the return type.
                RegistrationPushNotificationManager.gson.fromJson<ArrayList<ShortcutListItem>>(data, object : TypeToken<List<ShortcutListItem>>() {}.type)
            } else {
                arrayListOf()
            }
        }

        internal fun getResId(context: Context, gateIndex : String) : Int {
            // Uses widget_bgate by default and widget_sgate only for gate index "2"; getIdentifier
            // returns 0 when no such drawable exists.
            var resId = context.resources.getIdentifier("widget_bgate", "drawable", context.packageName)
            if (gateIndex == "2") {
                resId = context.resources.getIdentifier("widget_sgate", "drawable", context.packageName)
            }
            return resId
        }
    }
}
