/*
 * Shows one camera feed chosen elsewhere in the app. An http URL is fetched as a single snapshot
 * image on a background thread, and a 401 reply is retried with Digest or Basic credentials taken
 * from the URL. An rtsp URL is opened through FfmpegApi and drawn on the surface view. The URL and
 * hardware id are copied from intent extras into companion fields, which isRtsp, hasUnameAndPwd
 * and the lifecycle callbacks read later. When a reply is unauthorized, the activity finishes and
 * starts CameraAuthDialog.
 */
package tell.hu.gcuser.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.albroco.barebonesdigest.DigestAuthentication
import java.net.HttpURLConnection
import java.net.URL
import tell.hu.ffmpeglibrary.enums.FfmpegErrorCode
import tell.hu.ffmpeglibrary.services.FfmpegApi
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.ActivityIpcameraLayoutBinding
import tell.hu.gcuser.dialogs.CameraLoadingDialog
import tell.hu.gcuser.dialogs.cameraauth.CameraAuthDialog
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.utils.UIHelper

class IpCameraViewActivity : AppCompatActivity(), SurfaceHolder.Callback {

    private lateinit var binding: ActivityIpcameraLayoutBinding
    /**
     * Shown only while an rtsp stream is being opened, and dismissed in every branch of the play
     * callback.
     */
    private var loadingDialog : Dialog? = null

    /**
     * Filled by hasUnameAndPwd from the URL's user-info part, and reset to empty on each call.
     */
    private var username = ""
    private var password = ""

    private val TAG = "camera_log"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, so this block comes before the
        // binding is inflated.
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //Remove title bar
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)

            //Remove notification bar
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        binding = ActivityIpcameraLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadingDialog = CameraLoadingDialog.loadingDialog(this, -1)

        // The callback is registered before streaming starts, so surfaceChanged can hand the
        // surface to FfmpegApi.
        binding.mRtspSurfaceView.holder.addCallback(this)

        // Without the flag, no extras are read: the user is sent to MainActivity and this activity
        // closes.
        if(!intent.getBooleanExtra(EXTRA_BOOLEAN_SELECT_ITEM_TO_PLAY, false)) {
            val intent = Intent(this, MainActivity::class.java)
            ContextCompat.startActivity(this, intent, null)
            finish()
        } else {
            // The `!!` throws if the flag is set but an extra is missing. Both values land in
            // companion fields, which are shared by all instances and kept after this one ends.
            url = intent.getStringExtra("PASS_URL_TO_CAMERA_SURFACE")!!
            hwId = intent.getStringExtra("PASS_HWID_TO_CAMERA_SURFACE")!!

            initStream(url)
        }
    }

    private fun initStream(url: String) {
        Log.i(TAG, "initStream.url = $url")

        // An empty URL switches neither view and starts nothing.
        if (url.isNotEmpty()) {
            // Both http and https match this prefix. Network I/O is moved off the main thread
            // because Android rejects it there.
            if (url.startsWith("http")) {
                binding.httpSnapshotImageView.visibility = View.VISIBLE
                binding.mRtspSurfaceView.visibility = View.GONE

                Log.i(TAG, "url = $url.")

                Thread { buildConnection(url) }.start()
            }

            if (isRtsp()) {
                binding.httpSnapshotImageView.visibility = View.GONE
                binding.mRtspSurfaceView.visibility = View.VISIBLE

                // Without a network, only a toast appears: the dialog is not shown and play is
                // never called.
                if(NetworkHelper.isNetworkAvailable(this)) {
                    loadingDialog?.show()
                    play(url)
                } else {
                    Toast.makeText(this, this.getString(R.string.app_network_0), LENGTH_LONG).show()
                }
            }
        }
    }

    private fun buildConnection(url: String) {
        // Every opened connection is collected so that the finally block disconnects them all,
        // including after an early return.
        val connections = mutableListOf<HttpURLConnection>()
        try {
            val snapshotUrl = URL(url)
            val conn = (snapshotUrl.openConnection() as HttpURLConnection).also { connections.add(it) }

            // Reading responseCode is what sends the request.
            Log.i("buildConnection", "Status code: " + conn.responseCode)

            if (conn.responseCode == 401) {
                // Parses the authentication challenge from the 401 response.
                val da = DigestAuthentication.fromResponse(conn)

                // Credentials come only from the URL. If it lacks either part, the digest object
                // receives none.
                if(hasUnameAndPwd()) {
                    da.username(username).password(password)
                }

                // The snapshot is read from the connection carrying the Authorization header
                val conn2: HttpURLConnection
                // The digest header is computed for GET and the URL's path only, so any query
                // string is not part of it.
                if (da.canRespond()) {
                    conn2 = (snapshotUrl.openConnection() as HttpURLConnection).also { connections.add(it) }
                    conn2.setRequestProperty("Authorization",
                        da.getAuthorizationForRequest("GET", conn2.url.path))
                } else {
                    // Basic fallback. For example, "user:pw" encodes to "dXNlcjpwdw==". NO_WRAP
                    // keeps newlines out of the header value.
                    val usernamePassword = "$username:$password"
                    val base64 =
                        Base64.encodeToString(usernamePassword.toByteArray(charset("UTF-8")),
                            Base64.NO_WRAP)
                    conn2 = (snapshotUrl.openConnection() as HttpURLConnection).also { connections.add(it) }
                    conn2.setRequestProperty("Authorization", "Basic $base64")

                    if (conn2.responseCode == 401) {
                        openAuthDialog(url)
                        return
                    }
                }

                // A status other than 401 goes on to read the body. For error statuses,
                // inputStream throws, which is handled by the catch below.
                if (conn2.responseCode == 401) {
                    openAuthDialog(url)
                    return
                }

                // decodeStream returns null for data that is not an image, which leaves the image
                // view empty.
                val bmp = conn2.inputStream.use { BitmapFactory.decodeStream(it) }

                runOnUiThread { binding.httpSnapshotImageView.setImageBitmap(bmp) }
            } else if (conn.responseCode == 200) {
                val conn2 = (snapshotUrl.openConnection() as HttpURLConnection).also { connections.add(it) }
                val bmp = conn2.inputStream.use { BitmapFactory.decodeStream(it) }

                runOnUiThread { binding.httpSnapshotImageView.setImageBitmap(bmp) }
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // Toasts need the UI thread, because this runs on the worker thread.
            runOnUiThread { Toast.makeText(this, e.message ?: e.toString(), LENGTH_LONG).show() }
            Log.e(TAG, "error: " + e.message)
        } finally {
            connections.forEach { it.disconnect() }
        }
    }

    /**
     * The isFinishing guard makes a repeat call after finish do nothing. The dialog is started
     * with request code 111 from an activity that is already finishing.
     */
    fun openAuthDialog(url: String){
        runOnUiThread {
            if (!this.isFinishing) {
                finish()
                CameraAuthDialog.newInstance(url, hwId)
                startActivityForResult(Intent(applicationContext, CameraAuthDialog::class.java), 111)
            }
        }
    }

    private fun hasUnameAndPwd(): Boolean {
        username = ""
        password = ""

        if(url.isNotEmpty() && url.contains("@")){
            val startIndex: Int = url.indexOf("://") + 3
            val lastIndex: Int = url.indexOf("@")

            if(lastIndex > startIndex){
                val credentialsArray = url
                    .substring(startIndex, lastIndex)
                    .split(":".toRegex())
                    .dropLastWhile(String::isEmpty)
                    .toTypedArray()

                if(credentialsArray.size == 2){
                    username = credentialsArray[0]
                    password = credentialsArray[1]
                }
            }
        }


        // True only when both parts are non-empty.
        return !(username == "" || password == "")
    }

    private fun play(url: String) {
        FfmpegApi.openStream(this, url,true) { errorCode ->
            Log.i(TAG, "Type of FfmpegErrorCode's enum: " + errorCode!!.keyName)

            // valueOf throws if keyName does not name a constant of this enum.
            var types = FfmpegErrorCode.valueOf(errorCode.keyName)

            // Handled like openAuthDialog, but the loading dialog is also dismissed and the error
            // name is toasted.
            if (FfmpegErrorCode.UNAUTHORIZED == types) {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    if (!this.isFinishing) {
                        finish()
                        CameraAuthDialog.newInstance(url, hwId)
                        startActivityForResult(Intent(applicationContext, CameraAuthDialog::class.java), 111)
                    }

                    Toast.makeText(applicationContext, types.toString(), LENGTH_LONG).show()
                }
            } else if (errorCode.errorCode == 0) {
                val videoRes = FfmpegApi.getVideoRes()

                val screenRes = UIHelper.getScreenRes(videoRes, this)

                Log.i("ffmpeg_log", "res width " + videoRes[0] + ": height " + videoRes[1])
                Log.i("ffmpeg_log", "width " + screenRes[0] + ", height:" + screenRes[1])

                UIHelper.updateSurfaceView(binding.mRtspSurfaceView, screenRes[0], screenRes[1])

                FfmpegApi.configuration(screenRes[0], screenRes[1])

                loadingDialog?.dismiss()
                FfmpegApi.play()
            } else {
                loadingDialog?.dismiss()
                Log.i(TAG, "ErrorMessage of FfmpegErrorCode's type: $types")
                Toast.makeText(applicationContext, types.toString(), LENGTH_LONG).show()
            }
        }
    }

    /**
     * An empty language code keeps the original context. The font-size helper runs after the base
     * context is attached.
     */
    override fun attachBaseContext(newBase: Context) {
        val lang: String = MyContextWrapper.getLanguageCode(newBase)

        if (lang.isNotEmpty()) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, lang))
        } else {
            super.attachBaseContext(newBase)
        }

        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    /**
     * Runs on every size change and hands the current surface to FfmpegApi, for rtsp only.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d(TAG, "surfacechanged: $width:$height")

        if (isRtsp()) {
            FfmpegApi.setSurface(holder.surface)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceDestroyed")
        if (isRtsp()) {
            FfmpegApi.setSurface(holder.surface)
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart resumes playback, while onPause and onStop both call stop, so leaving the screen
        // usually stops twice.
        if (isRtsp()) {
            FfmpegApi.resumePlayback()
        }
    }

    override fun onStop() {
        super.onStop()

        if (isRtsp()) {
            FfmpegApi.stop()
        }
    }

    override fun onPause() {
        super.onPause()

        if (isRtsp()) {
            FfmpegApi.stop()
        }
    }

    /**
     * Going back finishes the activity, and onDestroy then calls finishedStream again.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isRtsp()) {
            FfmpegApi.finishedStream()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (isRtsp()) {
            FfmpegApi.finishedStream()
        }
    }

    private fun isRtsp(): Boolean {
        return url.startsWith("rtsp")
    }

    /**
     * These values persist across instances and hold whichever camera was opened last.
     */
    companion object {
        @JvmField
        val EXTRA_BOOLEAN_SELECT_ITEM_TO_PLAY = "extra-boolean-select-item-to-play"
        var url: String = ""
        var hwId: String = ""
    }

}
