/*
 * Collects a camera username and password in a dialog-styled activity, then launches
 * IpCameraViewActivity with those credentials embedded in the camera URL. A caller first stores
 * the URL through newInstance, which fills the companion's shared bundle; onCreate reads that
 * bundle, so newInstance must run before the activity starts. The OK handler checks both fields,
 * rewrites the URL, finishes this screen and starts the viewer. A touch that ends outside the
 * focused text field hides the soft keyboard.
 */
package tell.hu.gcuser.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import tell.hu.gcuser.R
import tell.hu.gcuser.activities.IpCameraViewActivity
import tell.hu.gcuser.enums.Messages

class CameraAuthDialog : AppCompatActivity() {

    private var context: Context? = null

    private var usernameEditText: EditText? = null
    private var pwdEditText: EditText? = null
    private var okBtn: Button? = null
    private var url: String? = null

    companion object {
        /**
         * Shared by all instances; it holds only the URL from the latest newInstance call.
         */
        private var bundle: Bundle? = null

        const val REQUEST_SELECT_ITEM_TO_PLAY = 2001

        /**
         * Creates no activity; it replaces the shared bundle, so a later call overwrites the URL
         * used by the next launch.
         */
        fun newInstance(url: String) {
            bundle = Bundle()
            bundle?.putString(Messages.PASS_CAMERA_URL_KEY.toString(), url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.camera_auth_dialog)
        context = this
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Throws if newInstance was never called, because the bundle is then null.
        url = bundle!!.getString(Messages.PASS_CAMERA_URL_KEY.toString())
        usernameEditText = findViewById(R.id.cameraAuthUserName)
        pwdEditText = findViewById(R.id.cameraAuthUserPwd)
        okBtn = findViewById(R.id.okBtn)
        okBtn?.setOnClickListener {
            // If either field is blank, a toast is shown and the URL is left unchanged.
            if (usernameEditText?.text.toString() == "" || pwdEditText?.text.toString() == "") {
                Toast.makeText(
                        context!!,
                        getText(R.string.empty_user_name_or_pin),
                        Toast.LENGTH_LONG
                ).show()
            } else {
                // With no URL in the bundle, the click does nothing.
                if (url != null) {
                    val activity = Intent(applicationContext, IpCameraViewActivity::class.java)

                    activity.putExtra("extra-boolean-select-item-to-play", true)

                    val userName = usernameEditText?.text.toString()
                    val userPwd = pwdEditText?.text.toString()

                    // Insert the credentials after the 7-character scheme prefix, replacing any existing ones
                    if (url!!.length > 8) {
                        val parts = url!!.split("@".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        url = if (parts.size > 1) {
                            url!!.substring(0, 7) + userName + ":" + userPwd + "@" + parts[parts.size - 1]
                        } else {
                            url!!.substring(0, 7) + userName + ":" + userPwd + "@" + url!!.substring(7)
                        }
                    }

                    // Logs only the text after the last '@'.
                    Log.i("rtsp_url", "url = ${url!!.substringAfterLast('@')}")
                    finish()
                    activity.putExtra(Messages.PASS_URL_TO_CAMERA_SURFACE.toString(), url)
                    startActivityForResult(activity, REQUEST_SELECT_ITEM_TO_PLAY)
                }
            }
        }
    }

    /**
     * The touch is dispatched normally and its result is passed through; focus is read once before
     * dispatch and again after, because dispatch can move it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val v = currentFocus
        val ret = super.dispatchTouchEvent(event)
        if (v is EditText) {
            val w = currentFocus
            val scrCords = IntArray(2)
            w!!.getLocationOnScreen(scrCords)
            // Maps the raw screen point into the field's parent coordinates: with the field at
            // screen x 100, left 20 and a touch at raw x 50, x = 50 + 20 - 100 = -30, which is
            // left of the field.
            val x = event.rawX + w.left - scrCords[0]
            val y = event.rawY + w.top - scrCords[1]
            // Hide the keyboard when a touch ends outside the focused text field
            if (event.action == MotionEvent.ACTION_UP &&
                    (x < w.left || x >= w.right || y < w.top || y > w.bottom)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, 0)
            }
        }
        return ret
    }
}
