/*
 * Runs a camera QR scanner and returns the scanned hardware id to the caller unless a stored GC
 * record already has it. onCreate installs a ZXingScannerView and asks for the camera permission.
 * onResume registers this activity as the result handler and starts the camera, and onPause and
 * onDestroy stop it, so the view and camera follow the activity lifecycle. handleResult loads all
 * stored GC rows, pulls a hardware id out of one of two text formats, and either finishes with
 * result code 2 or shows an "Already saved" toast.
 */
package tell.hu.gcuser.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.zxing.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.dm7.barcodescanner.zxing.ZXingScannerView
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.extensions.isMAC
import tell.hu.gcuser.helpers.QRCodeHelper
import tell.hu.gcuser.models.GC

class QRCodeScanner : AppCompatActivity(), ZXingScannerView.ResultHandler {
    /**
     * Nullable because onDestroy clears it; onResume rebuilds it when it is null.
     */
    private var mScannerView: ZXingScannerView? = null

    override fun handleResult(result: Result?) {

        if(result != null && (result?.text?.isNotEmpty() == true)) {
            Log.e("result:",result.text)
            Log.e("result:",QRCodeHelper.getFormattedHWIDFromQRCode(result.text))
        // GlobalScope ties this coroutine to the process, not to this activity's lifecycle.
        GlobalScope.launch { // launch a new coroutine and continue
            // main thread continues here immediately
            withContext(Dispatchers.Main) {    // context(helyszin) of the coroutine is the Main(UI) thread
                val list  = GCUserRoomDatabase.getDatabase(applicationContext).gcDao().getAllGC()
                val formattted_hwid : String
                val found : GC?
                if (result.text.contains(",")) {
                     val datas = result.text.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        found = list.firstOrNull { it.hardwareId == datas.getOrNull(2) }
                     formattted_hwid = result.text
                } else if(QRCodeHelper.getFormattedHWIDFromQRCode(result.text).isMAC()) {
                        found = list.firstOrNull { it.hardwareId == QRCodeHelper.getFormattedHWIDFromQRCode(result?.text!!) }
                    formattted_hwid = QRCodeHelper.getFormattedHWIDFromQRCode(result?.text!!)
                } else{
                    found = null
                    formattted_hwid = ""
                }
                if (found == null) {
                    Log.e("qr code: ", result.text)
                    val intent: Intent = Intent()
                    intent.putExtra(
                        Messages.PASS_DATAS_FROM_QR_CODE_SCANNER_TO_SUCCESS_ADD_NEW_FRAGMENT.toString(),
                        formattted_hwid
                    )
                    // Result code 2 carries the id under the Messages key name; the caller must
                    // read it with that same key.
                    setResult(2, intent)
                    finish()
                }
                else{
                    // No setResult here, so the caller gets the default canceled result. The toast
                    // uses the application context, so it still shows after finish.
                    finish()
                    Toast.makeText(applicationContext,"Already saved",Toast.LENGTH_SHORT).show()
                }
            }
        }}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                mScannerView = ZXingScannerView(this)   // Programmatically initialize the scanner view
                setContentView(mScannerView)              // Set the scanner view as the content view
                // Runtime camera permission exists only from API 23 on. On older versions it is
                // granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermission()) {
                        requestPermission()
                    }
                }
            }

    private fun checkPermission(): Boolean {

        Log.e("permissionCheck","checkPermission");
        return ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission() {

        Log.e("permissionCheck","requestPermission");
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA);
    }


   /**
    * Nothing is done on a grant: closing the permission dialog resumes the activity, and onResume
    * starts the camera.
    */
   override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            REQUEST_CAMERA -> if (grantResults.isNotEmpty()) {
                val cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED

                if (cameraAccepted) {

                } else {

                    Toast.makeText(applicationContext, resources.getString(R.string.permission_denied), Toast.LENGTH_LONG).show()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When a rationale may be shown, the dialog offers to ask again. Without
                        // one, only the toast appears and the activity stays open with no camera.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            showMessageOKCancel(resources.getString(R.string.permQuestion),
                                DialogInterface.OnClickListener { dialog, which ->
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
                                    }
                                })
                            return
                        }
                    }
                }
            }
        }
    }

    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        // Choosing Cancel closes the scanner.
        AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> finish() }).create().show()
    }

    override fun onBackPressed() {
        // The preview and camera are stopped before the activity leaves.
        mScannerView!!.stopCameraPreview()
        mScannerView!!.stopCamera()
        finish()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()

        if(mScannerView == null) {
            mScannerView = ZXingScannerView(this)
            setContentView(mScannerView)
        }
        mScannerView?.setResultHandler(this)
        // Opens the camera with id 0 and feeds decoded frames to handleResult.
        mScannerView?.startCamera(camId)
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while the activity is in the background so onResume can open it
        // again.
        mScannerView?.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        mScannerView!!.stopCamera()
        mScannerView = null // camera released
    }

    companion object {
        /**
         * The request code that onRequestPermissionsResult matches; the same value is used for the
         * first request and for the retry from the dialog.
         */
        private var REQUEST_CAMERA = 1
        private val camId = 0
    }
}
