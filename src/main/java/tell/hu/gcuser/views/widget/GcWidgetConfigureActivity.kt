/*
 * Lets the user choose which gate controller a newly placed home-screen widget should drive, then
 * stores that choice and refreshes the widget. The device list arrives from the view model's flow.
 * getModel turns it into widget list items on an IO thread while createList walks the devices one
 * at a time, fetching each device's control mode and server gate list before it moves to the next.
 * The counters i, j and gateCount and the isFinished flag carry state across those callbacks. When
 * the list is ready it is shown in a RecyclerView, and the add button appends the selection, keyed
 * by widget id, to a JSON list kept in shared preferences.
 */
package tell.hu.gcuser.views.widget

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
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
import tell.hu.gcuser.adapters.WidgetListAdapter
import tell.hu.gcuser.databinding.GcWidgetConfigureBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.WidgetListItem
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.notification.RegistrationPushNotificationManager
import tell.hu.gcuser.permission.AppPermission
import tell.hu.gcuser.utils.constans.LogConstans

class GcWidgetConfigureActivity : AppCompatActivity() {

    val viewModel: GcWidgetConfigureViewModel by viewModels()
    lateinit var binding: GcWidgetConfigureBinding
    /**
     * Holds the size of the first non-null server gate list seen. It stays 0 when no config was
     * fetched, and createGCList uses that value to pick its toast text.
     */
    var gateCount = 0
    /**
     * Counts the gates named across all devices. Every item built while it is still 0 gets true as
     * its second constructor argument.
     */
    var i = 0
    /**
     * Written from the createList callback thread and polled by getModel's loop on an IO thread,
     * so it is volatile for the loop to see the change.
     */
    @Volatile var isFinished = false
    /**
     * Index of the device that createList handles next. It advances after each device's item has
     * been added.
     */
    var j = 0
    lateinit var loadingDialog: Dialog
    /**
     * Stays invalid unless the launch extras carry a widget id.
     */
    private var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    var modelArrayList: ArrayList<WidgetListItem>? = null
    /**
     * Set to the first list item once the adapter is built. A null value makes the add button
     * close without saving.
     */
    var selectedDevice: WidgetListItem? = null
    var widgetListAdapter: WidgetListAdapter? = null
    var deviceList: List<GateControl> = ArrayList()

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // The result stays cancelled until the add button stores a selection, so leaving the
        // screen any other way drops the widget.
        setResult(Activity.RESULT_CANCELED)
        loadingDialog = LoadingDialog.loadingDialog(this)
        binding = GcWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.headerInfoImage.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.widget_title))
                .setMessage(getString(R.string.widget_information))
                .setNegativeButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
        binding.addButton.setOnClickListener(mOnClickListener)
        binding.deviceRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        devicesListener()
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // The launcher passes the id of the widget being configured. It is echoed back in the
            // result and stored as the first field of the saved item.
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
        // Without a valid id there is nothing to configure, so the activity closes with the
        // cancelled result already set.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    private fun devicesListener() {
        // launchWhenStarted suspends the block while the activity is below STARTED. The Job is
        // kept in the companion so that cancelScopes can cancel it.
        job = lifecycleScope.launchWhenStarted {
            // takeWhile ends collection at the first emission for which isFirstCalling returns
            // false, and that emission is not processed.
            viewModel.fbGateList.takeWhile {
                viewModel.isFirstCalling()
            }.collectLatest { devices ->
                Log.i(
                    LogConstans.refCallsLogBOfProcessOpt,
                    "devicesListener.fbGateList.collectLatest >> ${GcWidgetConfigureActivity.javaClass.canonicalName}"
                )
                // Each emission refreshes the existing widgets before the selection list is
                // rebuilt.
                WidgetUpdateManager(applicationContext).update(devices, false)
                deviceList = devices
                // createGCList does its work in GlobalScope, so a new emission cancelling this
                // block does not stop a list build already under way.
                createGCList()
            }
        }
    }

    private var mOnClickListener: View.OnClickListener = View.OnClickListener {
        // With no selection, the activity closes with the cancelled result.
        if (selectedDevice == null) {
            finish()
            return@OnClickListener
        }
        // Stored entries are read first, so the new widget is appended next to the others instead
        // of replacing them.
        val widgetList = getWidgetList(applicationContext)
        widgetList.add(
            WidgetListItem(
                mAppWidgetId,
                false,
                selectedDevice?.deviceName ?: "",
                selectedDevice?.gateName1 ?: "",
                selectedDevice?.gateName2 ?: "",
                selectedDevice?.cameraName1 ?: "",
                selectedDevice?.camera1Url ?: "",
                selectedDevice?.cameraName2 ?: "",
                selectedDevice?.camera2Url ?: "",
                selectedDevice?.simId ?: "",
                selectedDevice?.gateIndex ?: ""
            )
        )
        // The whole list, including the new entry, is written back before the widget is drawn, so
        // the provider can find its data.
        saveWidgetList(applicationContext, widgetList)
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        WidgetProviderManager.updateAppWidget(applicationContext, appWidgetManager, mAppWidgetId)
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        // RESULT_OK together with the same widget id tells the launcher to keep the widget.
        setResult(RESULT_OK, resultValue)
        finish()
    }

    fun createGCList() {
        getModel() { model ->
            when {
                // A null or empty model means there is nothing to offer. gateCount 0 gives the
                // add-device hint, any other value gives the no-permission message, and the
                // activity closes.
                model.isNullOrEmpty() -> {
                    GlobalScope.launch {
                        // getModel calls back on an IO thread, so the toast and finish are
                        // switched to Main.
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                applicationContext, when (gateCount) {
                                    0 -> getString(R.string.widget_please_add_device)
                                    else -> getString(R.string.widget_no_permissions_to_gates)
                                }, Toast.LENGTH_LONG
                            ).show()
                            finish()
                        }
                    }
                }
                model.size > 0 -> {
                    // The phone-call permission is requested before the list is shown. The answer
                    // arrives in onRequestPermissionsResult.
                    AppPermission.isPermissionRequestRequired(this, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_PHONE)
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            modelArrayList = model
                            widgetListAdapter =
                                WidgetListAdapter(this@GcWidgetConfigureActivity, object : WidgetListAdapter.OnDeviceSelected {
                                    override fun onDeviceSelected(device: WidgetListItem) {
                                        Log.i("gc_user_widget", "selected device-> $device")
                                        selectedDevice = device
                                    }
                                })
                            widgetListAdapter!!.setWidgetList(modelArrayList ?: ArrayList())
                            binding.deviceRecyclerView.adapter = widgetListAdapter
                            // The first item is preselected, so pressing add without touching the
                            // list still saves a device.
                            if ((modelArrayList?.size ?: 0) > 0) {
                                selectedDevice = modelArrayList?.get(0)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a denial for which the system still allows a rationale leads to the explanation
        // dialog. A grant, or a denial without a rationale, does nothing here.
        if (
            requestCode == REQUEST_PHONE &&
            grantResults.isNotEmpty() &&
            grantResults[0] != PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
        ) {
            showMessageOKCancel(getString(R.string.widget_give_access_to_phone_call),
                { _: DialogInterface, _: Int ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                            arrayOf(Manifest.permission.CALL_PHONE),
                            REQUEST_PHONE
                        )
                    }
                })
        }
    }

    /**
     * OK runs the given listener. Cancel closes the configuration screen and leaves the result
     * cancelled.
     */
    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("OK", okListener)
            .setNegativeButton("Cancel") { _, _ ->
                finish()
            }
            .create()
            .show()
    }

    /**
     * Builds the items off the main thread and calls callback on that IO thread. An empty
     * deviceList gives null at once. Otherwise the loop starts createList once and then spins,
     * without sleeping, until isFinished, and passes the shared widgetList.
     */
    private fun getModel(callback: (arrayList: ArrayList<WidgetListItem>?) -> Unit) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                when {
                    deviceList.isEmpty() -> {
                        callback(null)
                    }
                    else -> {
                        // Waits until createList has processed every device
                        while (!isFinished) {
                            // isFirst makes sure createList starts only once. Later passes only
                            // recheck isFinished.
                            when (isFirst) {
                                true -> {
                                    createList(deviceList)
                                    isFirst = false
                                }

                                false -> {

                                }
                            }
                        }
                        callback(widgetList)
                    }
                }
            }
        }
    }


    /**
     * Collects one item per device across the recursive createList calls. getModel hands out this
     * same instance.
     */
    val widgetList = ArrayList<WidgetListItem>()

    var isFirst = true
    /**
     * Handles the device at index j and recurses from inside the download callback, so devices are
     * processed strictly one after another. j must be a valid index. The item starts with the
     * device name, the hardware id in the sim slot, and empty gate and camera fields.
     */
    internal fun createList(gateControlList: List<GateControl>) {
        downloadControlMode(gateControlList[j].hardwareId) { controlMode, hwList ->
            if (gateCount == 0 && hwList != null) {
                gateCount = hwList.size
            }
            // The second argument is true while i is still 0, that is, while no gate has been
            // named yet.
            var item =
                WidgetListItem(
                    0,
                    i == 0,
                    gateControlList[j].name.toString(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    gateControlList[j].hardwareId.toString(),
                    ""
                )
            if (gateControlList[j].gates != null) {
                var counter = 0
                for (gate in (gateControlList[j].gates ?: ArrayList())) {
                    // Control mode above 2 with a server list names only the first gate. Otherwise
                    // a gate is named only if the server marks its index enabled. Example: gates 1
                    // and 2 in mode 1, with server gate 1 enabled and gate 2 disabled. Gate 1
                    // fills gateName1 and i becomes 1, gateName2 stays empty, and gateIndex ends
                    // as 2.
                    when {
                        (controlMode ?: 0) > 2 && hwList != null -> {
                            item = setNameToWidgetItem(item, gate, counter)
                            i += 1
                            // This break also skips the gateIndex assignment below, so in this
                            // mode only the first gate is named and gateIndex stays empty.
                            break
                        }
                        isEnabledGateSyncServer(gate, hwList) -> {
                            item = setNameToWidgetItem(item, gate, counter)
                            i += 1
                        }
                    }
                    // gateIndex is overwritten on every pass, so it ends up holding the last
                    // gate's index.
                    item.gateIndex = gate.index.toString()
                    // counter is the gate's position. Position 0 goes to gateName1 and every later
                    // position writes gateName2.
                    counter++
                }
            }
            if (gateControlList[j].cameras != null) {
                for (camera in (gateControlList[j].cameras ?: ArrayList())) {
                    // A camera with index 1 fills the first slot. Any other index fills the second
                    // slot, and a later camera overwrites an earlier one.
                    if (camera.index == 1) {
                        item.cameraName1 = camera.name
                        item.camera1Url = camera.link
                    } else {
                        item.cameraName2 = camera.name
                        item.camera2Url = camera.link
                    }
                }
            }
            widgetList.add(item)
            // j advances before the check. Reaching the list size ends the walk and releases
            // getModel's loop.
            j++
            if (gateControlList.size == j) {
                isFinished = true
            } else {
                // The recursion runs inside the callback, on whichever thread delivered the
                // config.
                createList(gateControlList)
            }
        }
    }

    /**
     * Changes and returns the same item. Position 0 writes gateName1 and any other position writes
     * gateName2. A gate whose enable is not true writes an empty name.
     */
    private fun setNameToWidgetItem(
        widgetListItem: WidgetListItem,
        gate: Gate,
        index: Int
    ): WidgetListItem {
        val isActive = gate.enable == true
        if (index == 0) {
            widgetListItem.gateName1 = if (isActive) gate.name else ""
        } else {
            widgetListItem.gateName2 = if (isActive) gate.name else ""
        }
        return widgetListItem
    }

    /**
     * The first server gate with the same index decides, through its isEnabled value. A null list
     * or no match gives false.
     */
    private fun isEnabledGateSyncServer(gate: Gate, gates: ArrayList<GCGate>?): Boolean {
        if (gates != null) {
            val filteredGates: List<GCGate> = gates.filter { it.index == gate.index }
            if (filteredGates.isNotEmpty()) {
                return filteredGates[0].isEnabled
            }
        }
        return false
    }

    /**
     * Reports the hardware's control mode and server gate list to callback. Without a network, on
     * errors, or on a null config it passes 5 and null; in the offline case this happens
     * synchronously on the caller's thread.
     */
    private fun downloadControlMode(hwId: String?, callback: (type: Int?, gates: ArrayList<GCGate>?) -> Unit) {
        if (NetworkHelper.isNetworkAvailable(applicationContext)) {
            // The request starts on the UI thread, which also shows the loading dialog. The dialog
            // is dismissed when the response arrives.
            runOnUiThread {
                loadingDialog.show()
                val auth = GCAuthenticationCredentials(
                    hardwareId = hwId!!,
                    applicationId = AndroidAppIDManager.getAppID(applicationContext),
                    deviceInfo = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
                )
                GCApiServices.init(this, true)
                GCApiServices.getConfig(auth, ArrayList<GCConfigKey>()) { config, _, errors ->
                    loadingDialog.dismiss()
                    when {
                        // Any error, or a missing config, is reported the same way as having no
                        // network.
                        !errors.isNullOrEmpty() || config == null -> callback(5, null)
                        else -> {
                            callback(config.controlMode, config.gates)
                        }
                    }
                }
            }
        } else
            callback(5, null)
    }

    companion object {
        private const val PREF_PREFIX_KEY_WIDGET_LIST = "appwidget_list"
        private val REQUEST_PHONE = 1
        /**
         * Lives in the companion, so every instance of this activity shares it. cancelScopes
         * cancels it and startObserving replaces it.
         */
        var job: Job = Job()

        /**
         * Serialises the whole list as one JSON string under a single key. apply() writes to disk
         * asynchronously.
         */
        internal fun saveWidgetList(context: Context, widgetListItem: List<WidgetListItem>) {
            val jsonSellectedApps = RegistrationPushNotificationManager.gson.toJson(widgetListItem)
            val sharedPreferences = context.getSharedPreferences(
                "TCC_PREFS",
                Context.MODE_PRIVATE
            )
            sharedPreferences.edit().apply {
                putString(PREF_PREFIX_KEY_WIDGET_LIST, jsonSellectedApps)
                apply()
            }
        }

        /**
         * Returns an empty list when nothing is stored. Otherwise it parses the JSON that
         * saveWidgetList wrote.
         */
        internal fun getWidgetList(context: Context): ArrayList<WidgetListItem> {
            val sharedPreferences = context.getSharedPreferences(
                "TCC_PREFS",
                Context.MODE_PRIVATE
            )
            val result = sharedPreferences.getString(
                PREF_PREFIX_KEY_WIDGET_LIST, null
            ) ?: return ArrayList()
            return RegistrationPushNotificationManager.gson.fromJson(result, object : TypeToken<List<WidgetListItem?>?>() {}.type)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the view model job and the collector whenever the activity leaves the foreground.
        cancelScopes()
    }

    override fun onResume() {
        super.onResume()
        // Reattaches the collector, but only when the view model reports its job as cancelled.
        startObserving()
    }

    fun cancelScopes() {
        viewModel.cancelJob()
        job.cancel()
    }


    fun startObserving() {
        if (viewModel.jobIsCancelled()) {
            // A fresh Job replaces the cancelled one. devicesListener then overwrites it with the
            // job it launches.
            job = Job()
            viewModel.startJob(application)
            devicesListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the device listener when the activity is destroyed.
        DeviceService.unsubscribeDevicesListener()
    }
}
