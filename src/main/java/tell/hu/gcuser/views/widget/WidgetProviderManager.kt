/*
 * Builds and refreshes home-screen gate-control widgets and handles taps on their gate buttons. An
 * update picks the horizontal or vertical layout and loads or stores the widget's record in the
 * list kept by GcWidgetConfigureActivity. It then fills a RemoteViews with the device, gate and
 * camera labels and wires click intents: gate buttons broadcast back to the provider class held in
 * cls, and camera buttons open MainActivity with the camera URL. onReceive handles those gate
 * broadcasts by vibrating, authenticating and fetching gate controls, then hands the matching
 * device to sendCmd. sendCmd either calls the gate API when the network is up or opens
 * WidgetAlertDialog when it is not. The object's mutable fields (cls, keyValuePairs and the camera
 * flags) are written by updateAppWidget and read by its helpers, so they must be set before those
 * helpers run within the same update.
 */
package tell.hu.gcuser.views.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.services.GCApiServices

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import tell.hu.gcuser.R
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.enums.WidgetProviderEnum
import tell.hu.gcuser.enums.WidgetTypeEnum
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.WidgetHelper
import tell.hu.gcuser.helpers.WidgetListItem
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.ui.main.MainActivity

@SuppressLint(
    "UnspecifiedImmutableFlag"
)
/**
 * As a Kotlin object this is one process-wide instance, so its fields are shared by every widget;
 * each updateAppWidget call overwrites them, and they reflect whichever widget was updated last.
 */
object WidgetProviderManager {

    /**
     * isRanUpdate is only reached through these accessors; nothing in this object sets it.
     */
    fun getIsRanUpdate(): Boolean {
        return isRanUpdate
    }

    fun setIsRanUpdate(value: Boolean) {
        isRanUpdate = value
    }

    /**
     * Loads the stored list once, drops every entry whose id matches any deleted id (duplicates
     * included), and saves once; ids with no entry leave the list unchanged.
     */
    fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val list = GcWidgetConfigureActivity.getWidgetList(context)
        // When the user deletes the widget, delete the preference associated with it.
        for (appWidgetId in appWidgetIds) {
            Log.i("gc_user_widget", "appWidgetId = $appWidgetId. (OnDeleted() in WidgetProviderCenter.cs)")
            list.removeAll { it.id == appWidgetId }
        }
        GcWidgetConfigureActivity.saveWidgetList(context, list)
    }

    /**
     * Each widget gets the last stored entry with its id, so if duplicates exist the most recently
     * appended one wins. A null entry makes updateAppWidget look the record up itself. A non-null
     * entry is rewritten to storage by getAndSaveWidgetModel, so every update also saves the list.
     */
    fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        providerType: WidgetProviderEnum
    ) {
        Log.i("gc_user_widget", "onUpdate() in WidgetProviderCenter.kt")
        val list = GcWidgetConfigureActivity.getWidgetList(context)
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (appWidgetId in appWidgetIds) {
            Log.i("gc_user_widget", "appWidgetId = $appWidgetId. (onUpdate() in WidgetProviderCenter.cs)")
            updateAppWidget(
                context,
                appWidgetManager,
                appWidgetId,
                list.findLast { e -> e.id == appWidgetId },
                providerType
            )
        }
        // Only logs; isRanUpdate is left untouched here. The logged note says that setting it
        // after the horizontal provider's update would make it true before the vertical provider's
        // update has run.
        Log.i("gc_user_widget", " //setIsRanUpdate(true) ==> WidgetProviderToHorizontalUI.OnUpdate meghívása után már igaz lenne, holott még a WidgetProviderToVerticalUI.OnUpdate csak ezt követően fog lefutni. (WidgetProviderCenter.kt)")
    }

    /**
     * Extra keys. EXTRA_DEVICE_HW_ID carries the widget's simId in both gate broadcasts and camera
     * activity intents, and onReceive reads it back under the same key.
     */
    const val EXTRA_DEVICE_HW_ID: String = "gatekey"
    const val EXTRA_CAMERA1_URL = "gatecam1url"
    const val EXTRA_CAMERA2_URL = "gatecam2url"
    const val EXTRA_GATE_INDEX = "gateindex"

    /**
     * Extras handed to WidgetHelper.getPendingSelfIntent for the gate buttons; each update
     * rebuilds the map with the current widget's simId.
     */
    private var keyValuePairs: HashMap<String, String> = HashMap()
    fun getKeyValuePairs(): HashMap<String, String> {
        return keyValuePairs
    }
    fun setKeyValuePairs(keyValuePairs: HashMap<String, String>) {
        WidgetProviderManager.keyValuePairs = keyValuePairs
    }

    /**
     * Provider class that receives the gate button broadcasts. It is null until the first
     * updateAppWidget call sets it.
     */
    private var cls: Class<*>? = null
    fun getCls(): Class<*>? {
        return cls
    }
    fun setCls(cls: Class<*>?) {
        WidgetProviderManager.cls = cls
    }

    /**
     * True when the widget's camera 1 URL is empty; it dims the camera icon and suppresses the
     * click intent. isEmptyCamera2 works the same way for camera 2.
     */
    private var isEmptyCamera1 = false
    fun isEmptyCamera1(): Boolean {
        return isEmptyCamera1
    }
    fun setEmptyCamera1(isEmptyCamera1: Boolean) {
        WidgetProviderManager.isEmptyCamera1 = isEmptyCamera1
    }

    private var isEmptyCamera2 = false
    fun isEmptyCamera2(): Boolean {
        return isEmptyCamera2
    }
    fun setEmptyCamera2(isEmptyCamera2: Boolean) {
        WidgetProviderManager.isEmptyCamera2 = isEmptyCamera2
    }

    private var isRanUpdate = false

    /**
     * Both optional parameters are resolved when null: the provider type from the widget's
     * registered class and the model from storage. If either cannot be resolved, or no layout
     * exists, the method returns without touching the widget. For example, a call with only an id
     * reads both from the system and the stored list.
     */
    @SuppressLint("ResourceType")
    internal fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        widgetModelParam: WidgetListItem? = null,
        providerTypeParam: WidgetProviderEnum? = null
    ) {

        val providerType = providerTypeParam ?: diagnoseProviderType(context, appWidgetId)
        if (providerType == null) return
        // A non-null model is saved, replacing older entries for this id; a null one is read from
        // storage, and a missing record aborts the update.
        val widgetModel = getAndSaveWidgetModel(widgetModelParam, appWidgetId, context)
        if (widgetModel == null) return
        val updateViews = getUpdateViews(providerType, context)
        if (updateViews == null) return
        // cls and keyValuePairs must be set before the gate helpers below, which read them to
        // build their pending intents.
        cls = getClass(providerType)
        keyValuePairs = hashMapOf(
            EXTRA_DEVICE_HW_ID to widgetModel.simId,
        )

        updateViews.setTextViewText(
            R.id.widget_device_name,
            widgetModel.deviceName
        )

        setGate1PropertiesAndPutAttrToIntent(updateViews, appWidgetId, widgetModel, context)
        setGate2PropertiesAndPutAttrToIntent(updateViews, appWidgetId, widgetModel, context)
        // The flags are set here and again inside the setCamera*Properties calls; the
        // putCamera*AttrToIntent calls read them, so they must run after both.
        isEmptyCamera1 = widgetModel.camera1Url.isEmpty()
        // The literal serves as the label when the stored camera name is empty.
        setCamera1Properties(updateViews, "Camera 1", widgetModel)
        isEmptyCamera2 = widgetModel.camera2Url.isEmpty()
        setCamera2Properties(updateViews, "Camera 2", widgetModel)
        putCamera1AttrToIntent(updateViews, widgetModel, context)
        putCamera2AttrToIntent(updateViews, widgetModel, context)

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, updateViews)
        Log.i("gc_user_widget", "appWidgetId = $appWidgetId. (WidgetProvider.cs)")
    }

    private fun writeOutLog(widgetModelFromPref: WidgetListItem) {
        Log.i(
            "gc_user_widget",
            "widgetModel == null ==> \n " +
                    "deviceName = ${widgetModelFromPref.deviceName}, \n" +
                    "gate1Name = ${widgetModelFromPref.gateName1}, \n" +
                    "gate2Name = ${widgetModelFromPref.gateName2}, \n" +
                    "camera1Name = ${widgetModelFromPref.cameraName1}, \n" +
                    "camera1Url = ${widgetModelFromPref.camera1Url}, \n" +
                    "camera2Name = ${widgetModelFromPref.cameraName2}, \n" +
                    "camera2Url = ${widgetModelFromPref.camera2Url}" +
                    "(updateAppWidget<<WidgetProviderCenter)"
        )
    }

    /**
     * Returns the stored entry when no model is passed, or null if none exists. Otherwise it
     * persists the passed model and returns it.
     */
    private fun getAndSaveWidgetModel(
        widgetModelParam: WidgetListItem?,
        appWidgetId: Int,
        context: Context,
    ): WidgetListItem? {
        val list = GcWidgetConfigureActivity.getWidgetList(context)

        return if (widgetModelParam == null) {
            val widgetModelFromPref = list.findLast { e -> e.id == appWidgetId }
            if (widgetModelFromPref != null) {
                writeOutLog(widgetModelFromPref)
                widgetModelFromPref
            } else null
        } else {
            // Removing every entry with this id before appending keeps at most one record per
            // widget, and a later findLast lookup sees this one.
            list.removeAll { e -> e.id == appWidgetId }
            list.add(widgetModelParam)
            GcWidgetConfigureActivity.saveWidgetList(context, list)
            widgetModelParam
        }
    }

    /**
     * Matches the provider's short class name by substring against the two provider classes'
     * simple names, checking horizontal first; any other name yields null, which stops the update.
     */
    private fun diagnoseProviderType(context: Context, appWidgetId: Int): WidgetProviderEnum? {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)
        val providerName = providerInfo.provider.shortClassName
        val horizontalUIName = WidgetProviderToHorizontalUI::class.simpleName.toString()
        val verticalUIName = WidgetProviderToVerticalUI::class.simpleName.toString()
        return when {
            providerName.contains(horizontalUIName) -> {
                WidgetProviderEnum.HORIZONTAL_DISTRIBUTION
            }
            providerName.contains(verticalUIName) -> {
                WidgetProviderEnum.VERTICAL_DISTRIBUTION
            }
            else -> null
        }
    }

    /**
     * Horizontal maps to gc_widget1 and vertical to gc_widget2. A fresh RemoteViews is built on
     * each update, so no click intents carry over from earlier updates.
     */
    private fun getUpdateViews(providerType: WidgetProviderEnum, context: Context): RemoteViews? {
        return when {
            providerType == WidgetProviderEnum.HORIZONTAL_DISTRIBUTION -> RemoteViews(
                context.packageName,
                R.layout.gc_widget1
            )
            providerType == WidgetProviderEnum.VERTICAL_DISTRIBUTION -> RemoteViews(
                context.packageName,
                R.layout.gc_widget2
            )
            else -> null
        }
    }

    /**
     * Any type other than HORIZONTAL_DISTRIBUTION falls to the vertical provider class.
     */
    private fun getClass(providerType: WidgetProviderEnum): Class<*> {
        return if (providerType == WidgetProviderEnum.HORIZONTAL_DISTRIBUTION) {
            WidgetProviderToHorizontalUI::class.java
        } else {
            WidgetProviderToVerticalUI::class.java
        }
    }

    private fun setGate1PropertiesAndPutAttrToIntent(
        updateViews: RemoteViews,
        appWidgetId: Int,
        widgetModel: WidgetListItem,
        context: Context
    ): RemoteViews {
        // The action text is GATE1's text, and the explicit component cls routes the broadcast to
        // the same provider. onReceive compares the action to tell gate 1 from gate 2.
        val intentGate1 =
            Intent(WidgetTypeEnum.GATE1.toString(), null, context, cls)
        updateViews.setOnClickPendingIntent(
            R.id.widget_gate1,
            WidgetHelper.getPendingSelfIntent(intentGate1, context, appWidgetId, keyValuePairs)
        )
        updateViews.setTextViewText(R.id.widget_gate1_text, widgetModel.gateName1)
        // The gate row is hidden when its name is empty. Gate 2 below uses the inverted test,
        // which has the same effect.
        updateViews.setViewVisibility(
            R.id.gate1, if (widgetModel.gateName1.isEmpty()) View.GONE else View.VISIBLE
        )

        return updateViews
    }

    private fun setGate2PropertiesAndPutAttrToIntent(
        updateViews: RemoteViews,
        appWidgetId: Int,
        widgetModel: WidgetListItem,
        context: Context
    ): RemoteViews {
        val intentGate2 =
            Intent(WidgetTypeEnum.GATE2.toString(), null, context, cls)
        // Rebuilds the same single-entry map updateAppWidget already stored, keyed by
        // EXTRA_DEVICE_HW_ID.
        keyValuePairs = hashMapOf(
            EXTRA_DEVICE_HW_ID to widgetModel.simId,
        )
        updateViews.setOnClickPendingIntent(
            R.id.widget_gate2,
            WidgetHelper.getPendingSelfIntent(intentGate2, context, appWidgetId, keyValuePairs)
        )
        updateViews.setTextViewText(R.id.widget_gate2_text, widgetModel.gateName2)
        updateViews.setViewVisibility(
            R.id.gate2, if (widgetModel.gateName2.isNotEmpty()) View.VISIBLE else View.GONE
        )

        return updateViews
    }

    private fun setCamera1Properties(
        updateViews: RemoteViews,
        camera1Name: String,
        widgetModel: WidgetListItem
    ): RemoteViews {
        // The stored camera name wins, and the passed label is the fallback when it is empty.
        updateViews.setTextViewText(
            R.id.widget_camera1_text,
            if (widgetModel.cameraName1.isEmpty()) camera1Name else widgetModel.cameraName1
        )
        isEmptyCamera1 = widgetModel.camera1Url.isEmpty()
        // Alpha is on a 0–255 scale: 30 leaves the icon faint when there is no URL, and 200 shows
        // it nearly opaque.
        updateViews.setInt(
            R.id.widget_cam1,
            "setAlpha",
            if (isEmptyCamera1) 30 else 200
        )
        return updateViews
    }

    private fun setCamera2Properties(
        updateViews: RemoteViews,
        camera2Name: String,
        widgetModel: WidgetListItem
    ): RemoteViews {
        // Falls back to "Camera 2" if the caller passes an empty label. The stored camera name
        // still takes precedence over either.
        val cam2Name = if (camera2Name.isEmpty()) "Camera 2" else camera2Name
        updateViews.setTextViewText(
            R.id.widget_camera2_text,
            if (widgetModel.cameraName2.isEmpty()) cam2Name else widgetModel.cameraName2
        )
        isEmptyCamera2 = widgetModel.camera2Url.isEmpty()
        updateViews.setInt(
            R.id.widget_cam2,
            "setAlpha",
            if (isEmptyCamera2) 30 else 200
        )
        return updateViews
    }

    private fun putCamera1AttrToIntent(
        updateViews: RemoteViews,
        widgetModel: WidgetListItem,
        context: Context
    ): RemoteViews {
        // The click intent is only attached when a URL exists. Otherwise the camera view gets no
        // click handler in this RemoteViews.
        if (!isEmptyCamera1) {
            val intent = Intent(
                WidgetTypeEnum.CAMERA1.toString(),
                null,
                context,
                MainActivity::class.java
            )
            intent.putExtra(EXTRA_DEVICE_HW_ID, widgetModel.simId)
            intent.putExtra(EXTRA_CAMERA1_URL, widgetModel.camera1Url)
            // widgetModel.id is the request code, so each widget gets its own PendingIntent.
            // Camera 1 and camera 2 share that code but differ in action, so they stay distinct.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing match with the current URL.
            val pendingIntent = PendingIntent.getActivity(
                context,
                widgetModel.id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            updateViews.setOnClickPendingIntent(R.id.widget_cam1, pendingIntent)
        }
        return updateViews
    }

    private fun putCamera2AttrToIntent(
        updateViews: RemoteViews,
        widgetModel: WidgetListItem,
        context: Context
    ): RemoteViews {
        if (!isEmptyCamera2) {
            val intent = Intent(
                WidgetTypeEnum.CAMERA2.toString(),
                null,
                context,
                MainActivity::class.java
            )
            intent.putExtra(EXTRA_DEVICE_HW_ID, widgetModel.simId)
            intent.putExtra(EXTRA_CAMERA2_URL, widgetModel.camera2Url)
            val pendingIntent = PendingIntent.getActivity(
                context,
                widgetModel.id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            updateViews.setOnClickPendingIntent(R.id.widget_cam2, pendingIntent)
        }
        return updateViews
    }

    /**
     * Returns false when the intent was a gate action handled here and true otherwise. A gate
     * action is one whose text begins with GATE's text, so the caller can pass on the intents that
     * were not handled.
     */
    fun onReceive(context: Context, intent: Intent): Boolean {
        Log.i("gc_user_widget", "onReceive1")
        if (intent.action != null && intent.action!!.startsWith(WidgetTypeEnum.GATE.toString())) {

            GCApiServices.init(context, true)
            val extras = intent.extras
            Log.i("gc_user_widget", "onReceive2")

            // The extras are assumed present for gate actions; the pending intents built above
            // always put the device id into them.
            val simId: String? = extras!!.getString(EXTRA_DEVICE_HW_ID)
            val action = intent.action.toString()
            // GATE1 maps to "1" and GATE2 to "2". Any other action with the gate prefix maps to
            // "0", which sendCmd then looks up as a gate index.
            val formattedAction = if (action == WidgetTypeEnum.GATE1.toString()) {
                "1"
            } else if (action == WidgetTypeEnum.GATE2.toString()) {
                "2"
            } else "0"

            // A missing or empty simId sends nothing and gives no feedback, yet the method still
            // reports the intent as handled.
            if (simId != null && simId != "") {
                vibratePhone(context)
                Toast.makeText(context, context.getString(R.string.please_waiting), Toast.LENGTH_SHORT).show()
                FirebaseLoginManager.authentication(context)
                // The callback picks the first gate control whose hardwareId equals the tapped
                // widget's simId. If none matches it passes null, and sendCmd then shows the
                // device-not-found toast.
                DeviceService.getFbGateControls(context, "WidgetProviderManager.kt-->onReceive") { list ->
                    val gc = list.find { e -> e.hardwareId == simId }
                    sendCmd(gc, context, formattedAction)
                }
            }
            return false
        }
        return true
    }

    // Use the Vibrator class to activate the phone vibrator
    internal fun vibratePhone(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            val effect = VibrationEffect.createOneShot(500, -1)
            vibrator.vibrate(effect, attributes)
        } else vibrator.vibrate(500)
    }

    /**
     * The gate index is expected as a decimal string, with null treated as "0"; onReceive only
     * ever passes "0", "1" or "2". Every outcome is reported with a toast, or the command goes
     * over the network or through the dialog.
     */
    fun sendCmd(device: GateControl?, context: Context, gateIndex: String?) {
        var gateIndexInt = gateIndex
        if (device != null) {
            if (gateIndexInt == null) gateIndexInt = "0"
            val gate = getGateByIndex(device.gates, gateIndexInt.toInt())

            if (gate != null) {
                // A gate whose enable flag is false shows the no-permission toast and sends
                // nothing.
                if (!gate.enable!!) {
                    // Toasts are posted to the main looper so they display whatever thread this
                    // method is called on, for example from the fetch callback.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(context, context.getString(R.string.error_no_permission), Toast.LENGTH_SHORT).show()
                    }
                    return
                }

                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, context.getString(R.string.widget_command_is_being_sent), Toast.LENGTH_SHORT).show()
                }

                if (NetworkHelper.isNetworkAvailable(context)) {
                    val authenticationCredentials =
                        GCAuthenticationCredentials(
                            hardwareId = device.hardwareId!!,
                            applicationId = AndroidAppIDManager.getAppID(context),
                            deviceInfo = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
                        )
                    // controlGate's callback receives a list of errors; null or empty means
                    // success.
                    GlobalScope.launch(Dispatchers.Main) {
                        GCApiServices.controlGate(
                            user = authenticationCredentials,
                            gateIndex = gate.index,
                            reOpenTimeout = if (gate.reOpenTimeout == 0) null else gate.reOpenTimeout
                        ) {
                            if (it != null && it.size > 0) {
                                var errorText = ""
                                for (i in it.indices) {
                                    errorText += it[i].message
                                }
                                ErrorNameHandle.getErrorName(
                                    context, it, if (gate.reOpenTimeout == 0) null else gate.reOpenTimeout
                                )
                            } else {
                                Handler(Looper.getMainLooper()).post {
                                    Toast.makeText(context,
                                        context.getString(R.string.widget_command_has_been_sent),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                } else {
                    // Without a network connection, the dialog is opened with the device's phone
                    // number, control mode and the gate's own index.
                    callDialog(device, gate.index, context)
                }
            } else {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, context.getString(R.string.widget_gate_cannot_be_found), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, context.getString(R.string.widget_device_cannot_be_found), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Linear scan that returns the first gate with the given index, or null for a null list or no
     * match.
     */
    internal fun getGateByIndex(gates: ArrayList<Gate>?, index: Int): Gate? {
        if (gates != null) {
            for (gate in gates)
                if (gate.index == index)
                    return gate
        }
        return null
    }

    internal fun callDialog(device: GateControl, gateIndex: Int, context: Context) {
        val intent = Intent(context, WidgetAlertDialog::class.java)
        intent.putExtra("arg_phn_number", device.phoneNumber)
        intent.putExtra("arg_control_mode", device.controlMode)
        intent.putExtra("arg_gate_index", gateIndex)
        // A widget receiver is not an activity context, so FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from it. MULTIPLE_TASK lets repeated taps open separate dialog tasks.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        context.startActivity(intent)
    }
}
