/*
 * Scans a QR code with a full-screen ZXing camera view, turns the decoded text into a hardware id
 * and returns it to the caller as an activity result, unless that id already matches a device in
 * the live list. A lifecycle-scoped collector fills deviceList from the view model's gate flow and
 * updates the widgets on each emission. onPause cancels the view model's job and the shared
 * companion job. onResume restarts both only when the view model reports its job as cancelled, so
 * the two callbacks must stay paired.
 */
package tell.hu.gcuser.ui.qrCodeScanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.zxing.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import me.dm7.barcodescanner.zxing.ZXingScannerView
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.extensions.isMAC
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.helpers.PermissionHelper
import tell.hu.gcuser.helpers.QRCodeHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans
import tell.hu.gcuser.views.widget.WidgetUpdateManager

class QRCodeScannerActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {
private  val viewModel by viewModels<QRCodeScannerViewModel>()
    private var mScannerView: ZXingScannerView? = null
    /**
     * Replaced wholesale on each flow emission and empty until the first one, so a scan before
     * then never counts as a duplicate.
     */
    var deviceList: List<GateControl> = mutableListOf()
    private val TAG = "QRCodeScanner"

    /**
     * Two formats are handled. For comma-separated text, the third field is matched against
     * hardware ids and the raw text is returned; "a,b,X" matches a device with hardwareId "X" but
     * returns "a,b,X". Other text is formatted by QRCodeHelper and returned only if isMAC accepts
     * it; otherwise an empty string is returned. A match ends the activity with a toast and no
     * result.
     */
    override fun handleResult(result: Result?) {
        if (result != null && !result.text.isNullOrEmpty()) {
            Log.e("result:", result.text)
            val str = QRCodeHelper.getFormattedHWIDFromQRCode(result.text)
            Log.e("result:", str)
            GlobalScope.launch {
                // Runs on Main because setResult, finish and the toast act on the activity.
                withContext(Dispatchers.Main) {
                    var device: GateControl? = null
                    val hwid : String
                    if (result.text.contains(",")) {
                        val group: Array<String> =
                            result.text.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                        // The hardware id is the third comma-separated field
                        if (group.size > 2) {
                            device = deviceList.find {
                                it.hardwareId==group[2]
                            }
                        }
                        hwid = result.text
                    } else {
                        if (isMAC(QRCodeHelper.getFormattedHWIDFromQRCode(result.text))) {
                             device = deviceList.find {
                                it.hardwareId == QRCodeHelper.getFormattedHWIDFromQRCode(result.text)
                            }
                            hwid = QRCodeHelper.getFormattedHWIDFromQRCode(result.text)
                        } else {
                            hwid = ""
                        }
                    }
                    if (device == null) {
                        Log.e("qr code: ", result.text)
                        val resultIntent = Intent()
                        resultIntent.putExtra(
                            Messages.PASS_DATAS_FROM_QR_CODE_SCANNER_TO_SUCCESS_ADD_NEW_FRAGMENT.toString(),
                            hwid
                        )
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    } else {
                        // Finishing without setResult leaves the caller with RESULT_CANCELED.
                        finish()
                        Toast.makeText(applicationContext, "Already saved", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Registered in a field initializer, so it exists before the activity is started, as the
     * result API requires. A grant only logs; a denial sends the user to grant the camera
     * permission through PermissionHelper.
     */
    private  val permissionResultCamera: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()){
        if(it){
            Log.i(TAG, "onActivityResult: PERMISSION GRANTED")
        }
        else
        {
            PermissionHelper.goToGrantPermission(this,Manifest.permission.CAMERA)
            Log.i(TAG, "onActivityResult: PERMISSION DENIED")

        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        mScannerView = ZXingScannerView(this)
        setContentView(mScannerView)
            // Runtime permission requests exist only from API 23; older versions grant the
            // permission at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionResultCamera.launch(Manifest.permission.CAMERA)
            }
        devicesListener()
    }

    private fun devicesListener(){
        // launchWhenStarted suspends collection while the activity is below STARTED. collectLatest
        // abandons an unfinished handler when a newer list arrives. Storing the job in the
        // companion lets cancelScopes stop it.
        job = lifecycleScope.launchWhenStarted {
                viewModel.getFbGateList().collectLatest {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "deletionListener.fbGateList.collectLatest >> QRCodeScannerActivity.kt")
                    WidgetUpdateManager(applicationContext).update(it, false)
                    deviceList = it
                }
            }
    }
    override fun onBackPressed() {
        mScannerView!!.stopCameraPreview();
        mScannerView!!.stopCamera()
        finish()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops the list collection while paused; startObserving in onResume restores it.
        cancelScopes()
        mScannerView?.stopCamera()
    }

    override fun onResume() {
            super.onResume()
            // The view is null here only after onDestroy has cleared it.
            if (mScannerView==null){
                mScannerView = ZXingScannerView(this)
                setContentView(mScannerView)
            }
            mScannerView!!.setResultHandler(this) // Register ourselves as a handler for scan results.
            mScannerView!!.startCamera() // Start camera on resume
        startObserving()
    }
fun cancelScopes(){
    viewModel.cancelJob()
    job.cancel()
}
    /**
     * The check prevents a second collector when onResume runs without a preceding cancel. The
     * fresh Job is replaced at once by devicesListener's assignment.
     */
    fun startObserving() {
        if (viewModel.jobIsCancelled()) {
            job = Job()
            viewModel.startJob(application)
            devicesListener()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mScannerView!!.stopCamera()
        mScannerView=null
        // The view reference is cleared before the DeviceService device listener is unsubscribed.
        DeviceService.unsubscribeDevicesListener()
    }

    companion object{
        /**
         * This lives in the companion object, so every instance of this activity shares one job
         * reference, and each devicesListener call overwrites it.
         */
        var job: Job = Job()
    }
}
