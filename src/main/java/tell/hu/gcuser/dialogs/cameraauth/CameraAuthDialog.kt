/*
 * Shows a dialog-styled activity that collects a username and password for a camera stream URL,
 * writes them into the URL and opens the camera view. A caller must call newInstance before
 * starting the activity, because onCreate reads the URL and hardware ID from the companion's
 * bundle. A data store flow refills the shared certification list, and on the first emission that
 * qualifies, whatever entry the store returns for the hardware ID fills the input fields. On OK,
 * the credentials are optionally saved, then the URL is rebuilt and checked by NetworkHelper
 * before the view opens.
 */
package tell.hu.gcuser.dialogs.cameraauth

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.CameraAuthDialogBinding
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.extensions.collectLatestLifecycleFlow
import tell.hu.gcuser.extensions.createCameraLinkCerItemsFromJsonString
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.localdata.CameraLinkCertificationDataStore
import tell.hu.gcuser.localdata.models.CameraLinkCertification

class CameraAuthDialog : AppCompatActivity() {
    companion object {
        /**
         * Static, so it outlives any one instance, and onCreate reads whatever the last
         * newInstance call stored; if newInstance was never called, url stays null and the OK
         * button does nothing.
         */
        private var bundle: Bundle? = null
        /**
         * Replaced on each data store emission and passed to both the save and lookup calls of the
         * data store.
         */
        var cameraLinkCertificationsList = ArrayList<CameraLinkCertification>()
        fun newInstance(url: String, hardwareId: String) {
            bundle = Bundle()
            bundle!!.putString(Messages.PASS_CAMERA_URL_KEY.toString(), url)
            bundle!!.putString(Messages.PASS_HWID_TO_CAMERA_AUTH_DIALOG_KEY.toString(), hardwareId)
        }
    }
    lateinit var binding: CameraAuthDialogBinding
    lateinit var context: Context
    private var url: String? = null
    /**
     * Makes sure the stored credentials fill the fields once only, so later emissions, such as the
     * one after a save, do not overwrite typed text.
     */
    var isFirstRun = true
    private val viewModel:CameraAuthViewModel by viewModels()
    private var hardwareId:String? = ""

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = CameraAuthDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        bundle?.let {
            url = it.getString(Messages.PASS_CAMERA_URL_KEY.toString())
            hardwareId = it.getString(Messages.PASS_HWID_TO_CAMERA_AUTH_DIALOG_KEY.toString())
            // The hardware ID is the key for saving credentials, so the save option is hidden when
            // there is none.
            binding.saveUsernameAndPwdCheckBox.visibility = if(hardwareId.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        binding.okBtn.setOnClickListener {
            // Validation runs inside the callback, after any save finishes, and only when the save
            // box is unchecked; with the box checked, empty fields pass through.
            saveUsernameAndPassword {isSaved->
                if(!binding.saveUsernameAndPwdCheckBox.isChecked) { ///  with manual camera auth
                    if (binding.cameraAuthUserName.text.toString() == "") {
                        Toast.makeText(
                            context,
                            getText(R.string.empty_user_name_or_pin),
                            Toast.LENGTH_LONG
                        ).show()
                        return@saveUsernameAndPassword
                    }
                    if (binding.cameraAuthUserPwd.text.toString() == "") {
                        Toast.makeText(
                            context,
                            getText(R.string.empty_user_name_or_pin),
                            Toast.LENGTH_LONG
                        ).show()
                        return@saveUsernameAndPassword
                    }
                }
                url?.let {
                    // Existing credentials are stripped first so that typed ones replace them
                    // rather than stacking a second "user:pwd@" part.
                    url = removeUsernameAndPasswordToUrl()

                    val userName = binding.cameraAuthUserName.text.toString()
                    val userPwd = binding.cameraAuthUserPwd.text.toString()
                    if (url!!.length > 8) url = addUsernameAndPasswordToUrl(userName, userPwd)

                    // credentials are stripped before logging
                    Log.i("rtsp_url", "url = ${removeUsernameAndPasswordToUrl()}")
                    if (NetworkHelper.isShowIpCameraActivity(applicationContext, url!!)) {
                        finish()
                        ActivityHelper.showIpCameraViewActivity(this, url!!, hardwareId!!)
                    } else {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.invalid_url),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                }
            }
        }
        observingCameraLinkCers()
    }

    private fun addUsernameAndPasswordToUrl(username: String?, pwd: String?) =
        changeUrlByAuthentication(username, pwd)

    private fun removeUsernameAndPasswordToUrl() = changeUrlByAuthentication()

    // Replaces (or removes, when username is null) the "user:pwd@" part after the scheme prefix
    private fun changeUrlByAuthentication(username: String? = null, pwd: String? = null): String {
        val throwEx = url!!.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val schemeLength = if (url!!.indexOf("://") >= 0) url!!.indexOf("://") + 3 else 7
        var newUrl: String?
        if (throwEx.size > 1) {
            newUrl =
                url!!.substring(0, schemeLength) + (if (username != null) "$username:$pwd@" else "") + throwEx[throwEx.size - 1]
        } else {
            newUrl =
                url!!.substring(0, schemeLength) + (if (username != null) "$username:$pwd@" else "") + url!!.substring(
                    schemeLength,
                    url!!.length
                )
        }
        return newUrl
    }

    private fun loadUserNameAndPassword(dataStore: CameraLinkCertificationDataStore) {
        // Nothing is filled in when there is no hardware ID or when the store returns no entry for
        // it.
        hardwareId?.let {
            val cameraCertification = dataStore.getCameraCertificationsByGateControl(
                cameraLinkCertificationsList,
                it
            )
            cameraCertification?.let {  cameraCert->
                binding.cameraAuthUserName.setText(cameraCert.username)
                binding.cameraAuthUserPwd.setText(cameraCert.password)
            }
        }
    }

    /**
     * The callback always receives true, either at once or after the data store reports the write.
     */
    private fun saveUsernameAndPassword(response:(isSaved:Boolean)->Unit) {
        if(binding.saveUsernameAndPwdCheckBox.isChecked) {
            if(hardwareId.isNullOrEmpty()){
                response(true)
                return
            }
            // Runs in the view model's scope, so the write is tied to the view model rather than
            // to this activity instance.
            viewModel.viewModelScope.launch {
                val cameraCert = CameraLinkCertification(
                    hardwareId!!,
                    binding.cameraAuthUserName.text.toString() , binding.cameraAuthUserPwd.text.toString()
                )
                // The save goes to the shared list, which the observer then replaces when the
                // store emits again.
                val cameraLinkCerDataStore = CameraLinkCertificationDataStore(application)
                cameraLinkCerDataStore.setCameraCertificationByGateControl(cameraLinkCertificationsList,cameraCert){
                    response(true)
                }
            }
        }else
            response(true)
    }

    private fun observingCameraLinkCers() {
        val cameraLinkCerDataStore = CameraLinkCertificationDataStore(application)
        collectLatestLifecycleFlow(cameraLinkCerDataStore.cameraCertifications) {
            // Empty emissions, and emissions that arrive while the activity is closing, leave the
            // list untouched.
            if(!it.isNullOrEmpty() && !this.isFinishing) {
                 cameraLinkCertificationsList = it.createCameraLinkCerItemsFromJsonString()
                 var camHwIds = ""
                 for (cal in cameraLinkCertificationsList) camHwIds += "${cal.hardwareId}\n"
                 Log.i("observingCameraLinkCers", "----------------------------")
                 Log.i("observingCameraLinkCers", "camHwIds ==> $camHwIds")
                 Log.i("observingCameraLinkCers", "----------------------------")
                 cameraLinkCerDataStore.printCameraLinkCerList(cameraLinkCertificationsList)
                 // Filling the fields needs a URL, a hardware ID and at least one stored entry.
                 if (isLoadRun()) {
                     if (isFirstRun) {
                         isFirstRun = false
                         loadUserNameAndPassword(cameraLinkCerDataStore)
                     }
                 }
             }
        }
    }

    private fun isLoadRun() = !url.isNullOrEmpty() && !hardwareId.isNullOrEmpty() && cameraLinkCertificationsList.isNotEmpty()

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val focusedView = currentFocus

        // The touch is dispatched first, so a tap on another field moves the focus before the
        // keyboard check below.
        val ret = super.dispatchTouchEvent(event)

        if (focusedView is EditText) {
            val w = currentFocus
            val scoords = IntArray(2)
            w!!.getLocationOnScreen(scoords)
            // Turns the raw screen point into the focused view's parent coordinates so it can be
            // compared with left, right, top and bottom.
            val x = event.rawX + w.left - scoords[0]
            val y = event.rawY + w.top - scoords[1]

            // The keyboard is hidden only when the touch is lifted outside the field that had
            // focus before the tap.
            if (event.action == MotionEvent.ACTION_UP && (x < w.left || x >= w.right || y < w.top || y > w.bottom)) {
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, 0)
            }
        }
        return ret
    }
}
