/*
 * Runs a home-screen widget that sends a gate command when tapped. updateAppWidget draws each
 * widget and attaches a click intent whose extras carry a hardware id and a gate index. When an
 * intent with no action arrives, onReceive reads those extras back, finds the device in the Room
 * database, and finds the matching gate. If the gate is enabled and the network is up, it sends
 * the command through GCApiServices. If there is no network, it opens WidgetAlertDialog. The base
 * provider routes intents that have an action to onUpdate or onDeleted.
 */
package tell.hu.gcuser.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.widget.RemoteViews
import android.widget.Toast
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.WidgetHelper
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.GC
import tell.hu.gcuser.models.Gate

class GcWidget : AppWidgetProvider() {

    /**
     * WidgetUpdateManager is tried first. If it throws, each widget id is redrawn from its stored
     * titles, and the shared isRanUpdate flag is set, but only on this fallback path.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.i("gc_user_widget", "onUpdate() in GcWidget.kt")
        try {
            WidgetUpdateManager(context).update()
        } catch (ex: Exception){
            Log.i("gc_user_widget", "ex in onUpdate() (GcWidget.kt ): ${ex.message}")
            for (appWidgetId in appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId)
            }
            isRanUpdate = true
            Log.i("gc_user_widget", "'isRanUpdate = true' in onUpdate() (GcWidget.kt)")
        }
    }

    override fun onEnabled(context: Context) {
    }

    /**
     * Deletes the stored settings for each removed widget, so nothing is kept for ids that no
     * longer exist.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            GcWidgetConfigureActivity.deleteAllPref(context, appWidgetId)
        }
    }

    override fun onDisabled(context: Context) {
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("gc_user_widget", "onReceive1")
        // An intent with no action is treated as a widget tap. Any intent with an action, such as
        // the system update and delete broadcasts, goes to super, which dispatches to onUpdate and
        // onDeleted.
        if (intent.action == null) {
            // The API service is initialised on every tap, before controlGate is called below.
            GCApiServices.init(context)
            val bundle = intent.extras

            if (bundle != null) {
                Log.i("gc_user_widget", "onReceive2")
                val hwIdentifier = bundle.getString(Messages.PASS_HWID_TO_WIDGET.toString())
                val gateIndex_string = bundle.getString(Messages.PASS_GATEINDEX_TO_WIDGET.toString())
                // If the hardware id is missing or empty, the tap is ignored and no feedback is
                // shown.
                if (!hwIdentifier.isNullOrEmpty()) {
                    vibratePhone(context)
                    Toast.makeText(context, context.getString(R.string.please_waiting), Toast.LENGTH_SHORT).show()
                    // The coroutine runs on Dispatchers.Main, so the toasts and the activity start
                    // below happen on the main thread.
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            Log.i("gc_user_widget", "hwId: $hwIdentifier, gateIndex: $gateIndex_string")
                            val gc = GCUserRoomDatabase.getDatabase(context).gcDao().getGCByHWID(hwIdentifier) ?: run {
                                Toast.makeText(context, context.getString(R.string.widget_device_cannot_be_found), Toast.LENGTH_SHORT).show()
                                return@withContext
                            }
                            // If the index extra is null, gate 0 is used, so a widget stored
                            // without an index targets the gate whose index is 0.
                            val gate = getGateByIndex(gc.gates, (gateIndex_string ?: "0").toInt()) ?: run {
                                Toast.makeText(context,context.getString(R.string.widget_gate_cannot_be_found), Toast.LENGTH_SHORT).show()
                                return@withContext
                            }
                            if (!gate.enable!!) {
                                Toast.makeText(context, context.getString(R.string.error_no_permission), Toast.LENGTH_SHORT).show()
                                return@withContext
                            }
                            Toast.makeText(context,context.getString(R.string.widget_command_is_being_sent), Toast.LENGTH_SHORT).show()
                            if (NetworkHelper.isNetworkAvailable(context)) {

                                val authenData = GCAuthenticationCredentials(
                                    hwIdentifier = gc.hardwareId!!,
                                        androidAppID = AndroidAppIDManager.getAppID(context = context),
                                        manufactur = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE))

                                // A reOpenTimeout of 0 is sent as null, and any other value is
                                // passed as it is. For example, 0 becomes null and 5 stays 5. The
                                // same mapping is repeated for the error handler.
                                GCApiServices.controlGate( authenData,
                                gate.index,
                                if (gate.reOpenTimeout == 0) null else gate.reOpenTimeout
                                ) {

                                    // If the callback returns a non-empty error list, it goes to
                                    // ErrorNameHandle. A null or empty list means the command
                                    // succeeded.
                                    if (!it.isNullOrEmpty() && it.size > 0) {
                                        var errorText = ""
                                        it.forEach {
                                            errorText += it.message
                                        }

                                        ErrorNameHandle.getErrorName( context,it,if (gate.reOpenTimeout == 0) null else gate.reOpenTimeout)
                                    } else {
                                        Toast.makeText(context,context.getString(R.string.widget_command_has_been_sent),Toast.LENGTH_SHORT).show()
                                    }
                                }
                            } else {
                                // With no network, the command is not sent here. The device's
                                // phone number and control mode go to the dialog instead.
                                callDialog(gc, gate.index,context)
                            }
                        }
                    }
                }

            }
        } else{
            super.onReceive(context,intent)
        }
    }

    /**
     * Gives a 200 ms buzz as tap feedback. API 26 and later use VibrationEffect, and older
     * versions fall back to the plain duration overload.
     */
    private fun vibratePhone(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(200)
        }
    }

    /**
     * Returns the first gate whose index equals the requested one. A null list or no match gives
     * null. For example, with gates indexed 0 and 1, a request for 1 returns the second gate.
     */
    fun getGateByIndex(gates: ArrayList<Gate>?, index: Int): Gate? {
        gates?.apply {
            this.forEach {
                if (it.index == index) return it
            }
        }
        return null
    }

    companion object {
        /**
         * Lives in the companion, so one value is shared by every provider instance in the
         * process.
         */
        var isRanUpdate = false

        /**
         * A non-empty deviceName or gateName overrides the stored title for that line. If
         * deviceName is null, the stored first title is shown. The click target is the image view,
         * not the texts.
         */
        internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, deviceName: String? = null, gateName: String? = null) {
            val widgetText = GcWidgetConfigureActivity.loadTitle1Pref(context, appWidgetId)
            val widgetText2 = GcWidgetConfigureActivity.loadTitle2Pref(context, appWidgetId)
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.gc_widget)

            if (deviceName.isNullOrEmpty()) {
                views.setTextViewText(R.id.appwidget_text, widgetText)
            } else {
                views.setTextViewText(R.id.appwidget_text, deviceName)
            }

            if (gateName.isNullOrEmpty()) {
                views.setTextViewText(R.id.appwidget_text2, widgetText2)
            } else {
                views.setTextViewText(R.id.appwidget_text2, gateName)
            }

            val hwIdentifier = GcWidgetConfigureActivity.getHwId(context, appWidgetId)
            val gateIndex = GcWidgetConfigureActivity.getGateIndex(context, appWidgetId)

            // These keys must match the ones onReceive reads. Otherwise a tap arrives without a
            // hardware id and is ignored.
            val pair = hashMapOf(Messages.PASS_HWID_TO_WIDGET.toString() to hwIdentifier, Messages.PASS_GATEINDEX_TO_WIDGET.toString() to gateIndex)
            val intent1 = Intent(context, GcWidget::class.java)
            val pendingSelfIntent = WidgetHelper.getPendingSelfIntent(intent1, context, appWidgetId,  pair)
            views.setOnClickPendingIntent(R.id.appwidget_image, pendingSelfIntent)

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    private fun callDialog(device: GC, gateIndex: Int?, context: Context){
        val intent = Intent(context, WidgetAlertDialog::class.java)
        intent.putExtra("arg_phn_number", device.phoneNumber)
        intent.putExtra("arg_control_mode", device.controlMode)
        intent.putExtra("arg_gate_index", gateIndex)

        // The context comes from a broadcast receiver, not an Activity, so FLAG_ACTIVITY_NEW_TASK
        // is needed to start the dialog. MULTIPLE_TASK lets each tap open its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        context.startActivity(intent)
    }
}
