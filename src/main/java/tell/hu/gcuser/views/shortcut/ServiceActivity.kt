/*
 * A shortcut or widget launches this activity to open one gate. The intent carries a hardware ID
 * and a gate index, and the activity uses them to find the matching gate controller and send an
 * open command for that gate. onCreate starts this work and then calls finish, so the work carries
 * on in coroutines and main-looper handlers while the activity closes. If a signed-in user exists,
 * the device record comes from a Firestore listener through the shared response flow. Otherwise it
 * is read from the local Room database. sendCmd then checks the gate and the network and either
 * calls the gate API or falls back to a dialog, reporting the outcome to the user.
 */
package tell.hu.gcuser.views.shortcut

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans
import tell.hu.gcuser.views.widget.WidgetProviderManager

class ServiceActivity : AppCompatActivity() {
    private var loadingDialog: Dialog? = null
    var error: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Shared flow that DeviceService fills once startListeningFbGateControl is running. It can
     * start out null or hold a non-success response, and the collector ignores both.
     */
    val responseData: StateFlow<Response<Any>?> = DeviceService.getGateResponseData
    /**
     * Parent of the collector coroutine in getGateControl. Cancelling it on the first Success
     * stops collection, so at most one command follows from the listener.
     */
    var job: Job = Job()

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // The result stays cancelled because nothing in this activity changes it afterwards.
        setResult(RESULT_CANCELED)
        loadingDialog = LoadingDialog.loadingDialog(this)
        // Must run before sendCmd reaches GCApiServices.controlGate.
        GCApiServices.init(applicationContext, true)

        WidgetProviderManager.vibratePhone(applicationContext)

        sendOpenDoorMessage()

        Log.i("gc_user_widget","finish() in onCreate(...)")
        finish()
    }

    private fun sendOpenDoorMessage() {
        Log.i("gc_user_widget", "onReceive2")
        val hwId: String? = intent.getStringExtra("gatekey")
        val gateIndex: String? = intent.getStringExtra("gateindex")
        // Both extras are required. If either is missing or empty, nothing is sent, no toast
        // appears and the activity simply finishes.
        if (!hwId.isNullOrEmpty() && !gateIndex.isNullOrEmpty()) {
            WidgetProviderManager.vibratePhone(applicationContext)
            Toast.makeText(
                applicationContext,
                applicationContext.getString(R.string.please_waiting),
                Toast.LENGTH_SHORT
            ).show()

            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    Log.i("gc_user_widget", "hwId: $hwId, gateIndex: $gateIndex")
                    getGateControl(applicationContext, hwId, gateIndex)
                }
            }
        }
    }

    /**
     * True only when Firestore reports auth and the uid is non-empty. A null uid gives null ==
     * true, which is false.
     */
    fun isExistUser(): Boolean {
        return FirestoreDatabaseManager.getInstance()
            .isExistAuth() && FirebaseLoginManager.auth.uid?.isNotEmpty() == true
    }

    fun getGateControl(context: Context, hwId: String, gateIndex: String) {
        FirebaseLoginManager.authentication(application)
        if (isExistUser()) {
            val firestoreDB = FirestoreDatabaseManager.getInstance().getFirestoreDB(context)
            // Starts the listener whose updates arrive in responseData.
            DeviceService.startListeningFbGateControl(firestoreDB, hwId, context)

            GlobalScope.launch(job) {
                // On the first Success the job is cancelled and the listener is unsubscribed.
                // sendCmd still runs, because it is not a suspending call and cancellation only
                // takes effect at a suspension point.
                responseData.collectLatest { response ->
                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "responseData.collectLatest >> ConfigDownloadService.kt")
                    when (response) {
                        is Response.Success -> {
                            val device: GateControl = response.data as GateControl
                            job.cancel()
                            DeviceService.unsubscribeDeviceListener()
                            sendCmd(device, gateIndex)
                        }
                        else -> {
                        }
                    }
                }
            }
        } else {
            // Path for a missing user. A hardware ID with no stored record gives null, which leads
            // to the device-not-found toast.
            val device: GateControl? = GCUserRoomDatabase.getDatabase(context).gcDao().getGCByHWID(hwId)
            sendCmd(device, gateIndex)
        }
    }

    fun sendCmd(device: GateControl?, gateIndex: String) {
        if (device != null) {
            // gateIndex must be a decimal integer string; for example "2" is looked up as index 2.
            val gate = WidgetProviderManager.getGateByIndex(device.gates, gateIndex.toInt())
            if (gate != null) {
                // A gate that is not enabled gets the no-permission toast instead of a command.
                if(gate.enable!!){
                    // Toasts are posted to the main looper because sendCmd can be reached from the
                    // GlobalScope collector, which runs off the main thread.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                            applicationContext,
                            applicationContext.getString(R.string.widget_command_is_being_sent),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    if (NetworkHelper.isNetworkAvailable(applicationContext)) {
                        val hardwareId = device.hardwareId!!
                        val appID = AndroidAppIDManager.getAppID(applicationContext)
                        val name = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
                        // The credentials combine the device hardware ID, this app's ID, a null
                        // third value and the manufacturer name reported by PhoneInfo.
                        val credentials = GCAuthenticationCredentials(hardwareId, appID, null, name)

                        GlobalScope.launch(Dispatchers.Main) {
                            // A reOpenTimeout of 0 is sent as null and any other value is passed
                            // through, so 0 becomes null and 5 stays 5. The error handler below
                            // receives the same mapping.
                            GCApiServices.controlGate(
                                credentials,
                                gate.index,
                                if (gate.reOpenTimeout == 0) null else gate.reOpenTimeout
                            ) { errors: ArrayList<GCError>? ->
                                if (errors != null && errors.size > 0) {
                                    var errorstr = ""
                                    for (i in 0 until errors.size) {
                                        errorstr += errors[i].message
                                    }

                                    // The full error list and the mapped timeout are handed to
                                    // ErrorNameHandle for reporting.
                                    ErrorNameHandle.getErrorName(
                                        applicationContext,
                                        errors,
                                        if (gate.reOpenTimeout == 0) null else gate.reOpenTimeout
                                    )
                                } else {
                                    // A null or empty error list counts as success.
                                    Handler(Looper.getMainLooper()).post {
                                        Toast.makeText(
                                            applicationContext,
                                            applicationContext.getString(R.string.widget_command_has_been_sent),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        }
                    } else {
                        // With no network, the command is handed to
                        // WidgetProviderManager.callDialog with this device and gate index.
                        WidgetProviderManager.callDialog(device, gate.index, applicationContext)
                    }
                } else{
                    Handler(Looper.getMainLooper()).post(Runnable {
                        Toast.makeText(
                            applicationContext,
                            applicationContext.getString(R.string.error_no_permission),
                            Toast.LENGTH_SHORT
                        ).show()
                    })
                }
            } else {
                Handler(Looper.getMainLooper()).post(Runnable {
                    Toast.makeText(
                        applicationContext,
                        applicationContext.getString(R.string.shortcut_gate_cannot_be_found),
                        Toast.LENGTH_SHORT
                    ).show()
                })
            }
        } else {
            Handler(Looper.getMainLooper()).post(Runnable {
                Toast.makeText(
                    applicationContext,
                    applicationContext.getString(R.string.shortcut_device_cannot_be_found),
                    Toast.LENGTH_SHORT
                ).show()
            })
        }
    }
}
