/*
 * Lets the user pick one gate for a newly placed home-screen widget and stores that choice under
 * the widget's id. onCreate starts getModel, which loads every stored GC from the Room database on
 * an IO coroutine and calls createList. createList walks the GCs one at a time through
 * downloadControlMode, adds a WidgetListItem for each usable gate to the shared list and advances
 * j until it sets isFinished. The finished list then feeds the ListView adapter on the main
 * thread. Pressing the add button reads the selected row, writes its four values through the
 * companion's SharedPreferences helpers, refreshes the widget and returns RESULT_OK.
 */
package tell.hu.gcuser.widget

import android.Manifest
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCGate
import hu.garvibex.gatecontrolapi.enums.GCConfigKey
import hu.garvibex.gatecontrolapi.services.GCApiServices

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.WidgetListAdapter
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.WidgetListItem
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.GC
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.permission.AppPermission

class GcWidgetConfigureActivity : AppCompatActivity(){

    private var infImg: ImageView? = null
    private lateinit var addBtn: Button
    private var deviceListView: ListView? = null
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent supplies EXTRA_APPWIDGET_ID, and it
     * is the suffix of every preference key written on confirm.
     */
    private var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * With no adapter set yet, the activity finishes while the result is still RESULT_CANCELED
     * from onCreate, so the host drops the widget. Otherwise the four values of the selected row
     * are stored before GcWidget.updateAppWidget runs, so the update can read them under the same
     * widget id.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener {
        if (deviceListView?.adapter == null)
            finish()
        else {
            saveTitle1Pref(
                applicationContext,
                mAppWidgetId,
                deviceListView?.let { it1 -> getSelectedValue(it1, "name1") }
            )
            saveTitle2Pref(
                applicationContext,
                mAppWidgetId,
                deviceListView?.let { it1 -> getSelectedValue(it1, "name2") }
            )

            saveHwId(
                applicationContext,
                mAppWidgetId,
                deviceListView?.let { it1 -> getSelectedValue(it1, "hwid") }
            )
            saveGateIndex(
                applicationContext,
                mAppWidgetId,
                deviceListView?.let { it1 -> getSelectedValue(it1, "gateindex") }
            )

            // push widget update to surface with newly set prefix
            val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
            GcWidget.updateAppWidget(applicationContext, appWidgetManager, mAppWidgetId)

            // make sure we pass back the original appWidgetId
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            setResult(RESULT_OK, resultValue)
            finish()
        }
    }

    private var customAdapter: WidgetListAdapter? = null
    private var modelArrayList: ArrayList<WidgetListItem>? = null
    /**
     * Guards getModel's loop so that createList is started only once.
     */
    var isFirst: Boolean = true
    /**
     * Set by createList after the last GC. It is volatile because the thread that delivers the
     * getConfig callback writes it while the IO loop in getModel reads it.
     */
    @Volatile var isFinished : Boolean = false
    /**
     * Counts the items added so far; only the item added while it is 0 is created selected, so the
     * first listed gate is preselected.
     */
    var i : Int = 0
    /**
     * Index of the GC that createList is currently processing.
     */
    var j : Int = 0
    /**
     * Size of the first non-null gate list from the sync server; it lets the empty-list message
     * tell "no permissions to gates" apart from "please add a device".
     */
    var gateCount : Int = 0
    /**
     * Filled by createList across several callbacks and passed to getModel's callback once
     * complete.
     */
    val list : ArrayList<WidgetListItem> = ArrayList()
    private lateinit var loadingDialog : Dialog

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED. This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        // Created before any loading starts so that downloadControlMode can show and dismiss it.
        loadingDialog = LoadingDialog.loadingDialog(this)

        setContentView(R.layout.gc_widget_configure)

        infImg = findViewById(R.id.header_info_image)
        infImg?.setOnClickListener(View.OnClickListener {
            Toast.makeText(
                applicationContext,
                getString(R.string.widget_information),
                Toast.LENGTH_LONG
            ).show()
        })

        addBtn = findViewById(R.id.add_button)
        addBtn.setOnClickListener(mOnClickListener)

        deviceListView = findViewById(R.id.device_list)

        // Loading starts before the widget id is read below, so an invalid id finishes the
        // activity even while loading is still running.
        getModel{
            // The callback arrives on the IO thread, so toasts, finish and adapter changes switch
            // to Main. A null or empty list shows a message and finishes the activity.
            if(it.isNullOrEmpty())
            {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            applicationContext,
                            if(gateCount > 0)
                                getString(R.string.widget_no_permissions_to_gates)
                            else
                                getString(R.string.widget_please_add_device),
                            Toast.LENGTH_LONG
                        ).show()
                        finish()
                    }
                }
            }
            else if(it.size > 0){
                val perm = arrayOf(Manifest.permission.CALL_PHONE)
                // Request code 1 matches the branch handled in onRequestPermissionsResult.
                AppPermission.isPermissionRequestRequired(this@GcWidgetConfigureActivity, perm, 1)
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        modelArrayList = it
                        customAdapter = WidgetListAdapter(this@GcWidgetConfigureActivity, modelArrayList!!)
                        deviceListView!!.adapter = customAdapter
                    }
                }
            }
        }

        // Find the widget id from the intent.
        val bundle: Bundle? = this.intent.extras
        if (bundle != null) {
            // A missing extra keeps the invalid id, which finishes the activity below.
            mAppWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    // Create the model
    private fun getModel(callback: (ArrayList<WidgetListItem>?) -> Unit) {
        val context = applicationContext
        // Runs on IO. A missing or empty GC table reports null at once, and onCreate turns that
        // into the "please add device" message because gateCount is still 0.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val allGC = GCUserRoomDatabase.getDatabase(context).gcDao().getAllGC()
                if (allGC.isNullOrEmpty()) {
                    callback(null)
                } else {
                    // Repeats until the createList chain marks the last GC done; isFirst makes
                    // sure the chain is started only on the first pass.
                    while(!isFinished) {
                        if (isFirst) {
                            createList(allGC)
                            isFirst = false
                        }
                    }
                    callback(list)
                }
            }
        }
    }

    // Create a gate List
    fun createList(gcList: List<GC>){
        // Handles the GC at index j and then calls itself from inside the callback for the next
        // index, so GCs are processed strictly one after another. With a control mode above 2 and
        // a sync list present, only the first gate of the GC is added; otherwise each gate enabled
        // on the sync server is added. Example: mode 3 with gates at indices 0 and 1 gives one
        // item for index 0, while mode 1 with only index 1 enabled on the server gives one item
        // for index 1.
        downloadControlMode(gcList[j].hardwareId) { controlMode, gatesSync ->
            if (gateCount == 0 && gatesSync != null) {
                gateCount = gatesSync.size
            }
            if (gcList[j].gates != null) {
                for (gate in gcList[j].gates!!) {
                    // A failed download reports mode 5 with a null list, so it falls to the else
                    // branch, where isEnabledGateSyncServer returns false for every gate and that
                    // GC adds nothing.
                    if (controlMode!! > 2 && gatesSync != null) {
                        list.add(
                            WidgetListItem(
                                i == 0, gcList[j].name.toString(), gate.name,
                                gcList[j].hardwareId.toString(), gate.index.toString()
                            )
                        )
                        i++
                        break
                    }
                    else {
                        if (isEnabledGateSyncServer(gate, gatesSync)) {
                            list.add(
                                WidgetListItem(
                                    i == 0, gcList[j].name.toString(), gate.name,
                                    gcList[j].hardwareId.toString(), gate.index.toString()
                                )
                            )
                            i++
                        }
                    }
                }
            }
            // isFinished is set only after the last GC; with 3 GCs, the third callback raises j to
            // 3 and ends the chain.
            j++
            if(gcList.size == j)
            {
                isFinished = true
            }
            else createList(gcList)
        }
    }

    // Checking if gate is enabled in synchronize server
    private fun isEnabledGateSyncServer(gate: Gate, gatesSync: ArrayList<GCGate>?) : Boolean{
        // Returns false when the sync list is null or empty or has no entry with the gate's index.
        // Otherwise it returns isEnabled of the first entry with that index, so entries {index 2,
        // disabled} and {index 2, enabled} give false.
        var isEnabledGate = false
        if(!gatesSync.isNullOrEmpty() && gatesSync.any { device -> device.index==gate.index })
        {
            isEnabledGate = gatesSync.filter { device -> device.index==gate.index }[0].isEnabled
        }
        return isEnabledGate
    }

    // Check permission result
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Code 1 is the request issued in onCreate and re-issued from the rationale dialog.
        when (requestCode) {
            1 -> if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(applicationContext, getString(R.string.permission_granted), Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(applicationContext, getString(R.string.permission_denied), Toast.LENGTH_LONG)
                        .show()

                    // When permission is denied and the system still allows a rationale, the
                    // dialog offers to ask again; choosing Cancel there finishes the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            val message = getString(R.string.widget_give_access_to_phone_call)
                            showMessageOKCancel(
                                message
                            ) { _, _ ->
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(
                                        arrayOf<String>(Manifest.permission.CALL_PHONE), 1
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Alert dialog window
    private fun showMessageOKCancel(message: String?, okListener: DialogInterface.OnClickListener) {
        // OK runs the given listener; Cancel finishes the activity and leaves the result as
        // onCreate set it.
        AlertDialog.Builder(this@GcWidgetConfigureActivity)
            .setMessage(message)
            .setPositiveButton("OK", okListener)
            .setNegativeButton("Cancel") { dialog, wych ->
                finish()
            }
            .create()
            .show()
    }

    // Downloading control mode
    private fun downloadControlMode(hwId: String?, callback: (Int?, ArrayList<GCGate>?) -> Unit) {
        // Without network, the callback runs at once on the caller's thread with mode 5 and no
        // gates. With network, setup and the request start on the UI thread, and the loading
        // dialog stays up until getConfig answers.
        if (NetworkHelper.isNetworkAvailable(applicationContext))
            runOnUiThread {
                loadingDialog.show()
                val credentials = GCAuthenticationCredentials(
                    hwId!!,
                    AndroidAppIDManager.getAppID(applicationContext!!),
                    PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
                )
                // Passed to getConfig with no keys added.
                val configKeys = ArrayList<GCConfigKey>()

                GCApiServices.init(this)
                GCApiServices.getConfig(
                    credentials,
                    configKeys
                ) { response, accessToken, errorString ->
                    loadingDialog.dismiss()
                    // Any error text or a null response is reported as mode 5 with no gates, the
                    // same as the offline case.
                    if (errorString.isNullOrEmpty() && response != null) {
                        callback(response.controlMode, response.gates)
                    } else {
                        // ControlMode error(=5).
                        callback(5, null)
                    }
                }
            }
        else
            callback(5, null) // ControlMode error(=5).
    }

    // Get selected value
    private fun getSelectedValue(lv: ListView, data: String): String? {
        // Scans the adapter's rows and returns the requested field of the first selected row. An
        // unknown key, no selected row or an empty adapter (count 0 gives the empty range 0..-1)
        // yields "NotFoundValue".
        for (i in 0..(lv.adapter?.count?.minus(1) ?: 0)) {
            if ((lv.adapter?.getItem(i) as WidgetListItem).isSelected)
                return when (data) {
                    "name1" -> (lv.adapter?.getItem(i) as WidgetListItem).deviceName
                    "name2" -> (lv.adapter?.getItem(i) as WidgetListItem).gateName
                    "hwid" -> (lv.adapter?.getItem(i) as WidgetListItem).simId
                    "gateindex" -> (lv.adapter?.getItem(i) as WidgetListItem).gateIndex
                    else -> "NotFoundValue"
                }
            if (i == (lv.adapter?.count?.minus(1)))
                break
        }
        return "NotFoundValue"
    }

    // Companion methods
    companion object {
        private const val REQUEST_PHONE = 1
        /**
         * Every widget's values share this one preferences file, with keys built as a prefix plus
         * the widget id; for example, the hardware id of widget 42 is stored under
         * appwidget_hw_id_42.
         */
        private const val PREFS_NAME = "tell.hu.gcuser.widget.GcWidget"
        private const val PREF_PREFIX_KEY_HWID = "appwidget_hw_id_"
        private const val PREF_PREFIX_KEY_GATEINDEX = "appwidget_gate_index_"
        private const val PREF_PREFIX_KEY_TITLE1 = "appwidget_title1_"
        private const val PREF_PREFIX_KEY_TITLE2 = "appwidget_title2_"

        // Write the value to the SharedPreferences object for this widget
        internal fun saveHwId(context: Context, appWidgetId: Int, hwId: String?) {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0).edit()
            prefs.putString(PREF_PREFIX_KEY_HWID + appWidgetId, hwId)
            // apply updates the in-memory value at once and writes to disk later, so the widget
            // update that follows in the click listener already sees the value.
            prefs.apply()
        }

        // Read the value from the SharedPreferences object for this widget.
        // If there is no preference saved, return an empty string
        internal fun getHwId(context: Context, appWidgetId: Int): String {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0)
            return prefs.getString(PREF_PREFIX_KEY_HWID + appWidgetId, null) ?: ""
        }

        // Write the value to the SharedPreferences object for this widget
        internal fun saveGateIndex(context: Context, appWidgetId: Int, gateIndex: String?) {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0).edit()
            prefs.putString(PREF_PREFIX_KEY_GATEINDEX + appWidgetId, gateIndex)
            prefs.apply()
        }

        // Read the value from the SharedPreferences object for this widget.
        internal fun getGateIndex(context: Context, appWidgetId: Int): String {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0)
            // Returns an empty string when nothing is stored for this widget.
            return prefs.getString(PREF_PREFIX_KEY_GATEINDEX + appWidgetId, null) ?: ""
        }

        // Write the value to the SharedPreferences object for this widget
        internal fun saveTitle1Pref(context: Context, appWidgetId: Int, text: String?) {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0).edit()
            prefs.putString(PREF_PREFIX_KEY_TITLE1 + appWidgetId, text)
            prefs.apply()
        }

        // Read the value from the SharedPreferences object for this widget.
// If there is no preference saved, get the default from a resource
        internal fun loadTitle1Pref(context: Context, appWidgetId: Int): String {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0)
            return prefs.getString(PREF_PREFIX_KEY_TITLE1 + appWidgetId, null)
                ?: context.getString(R.string.appwidget_text)
        }

        // Write the value to the SharedPreferences object for this widget
        internal fun saveTitle2Pref(context: Context, appWidgetId: Int, text: String?) {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0).edit()
            prefs.putString(PREF_PREFIX_KEY_TITLE2 + appWidgetId, text)
            prefs.apply()
        }

        // Read the value from the SharedPreferences object for this widget.
// If there is no preference saved, get the default from a resource
        internal fun loadTitle2Pref(context: Context, appWidgetId: Int): String {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0)
            return prefs.getString(PREF_PREFIX_KEY_TITLE2 + appWidgetId, null)
                ?: context.getString(R.string.appwidget_text)
        }

        // Remove all SharedPreferences entries of this widget
        internal fun deleteAllPref(context: Context, appWidgetId: Int) {
            // Removes the four keys that the add button writes for this widget id and leaves other
            // widgets' entries in place.
            val prefs = context.getSharedPreferences(PREFS_NAME, 0).edit()
            prefs.remove(PREF_PREFIX_KEY_TITLE1 + appWidgetId)
            prefs.remove(PREF_PREFIX_KEY_TITLE2 + appWidgetId)
            prefs.remove(PREF_PREFIX_KEY_HWID + appWidgetId)
            prefs.remove(PREF_PREFIX_KEY_GATEINDEX + appWidgetId)
            prefs.apply()
        }
    }
}
