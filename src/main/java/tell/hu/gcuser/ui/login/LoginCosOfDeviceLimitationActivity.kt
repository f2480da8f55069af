/*
 * Lets the user free a login slot when sign-in is refused because too many devices are signed in.
 * The view model is built from the launching intent and supplies the list of signed-in devices,
 * which fills a RecyclerView. Tapping a device asks for confirmation and then calls the view
 * model's signOut. The view model's flow of signed-out document ids then drops that device from
 * the adapter. The next button asks FirebaseLoginManager again whether login is allowed, and
 * closes the screen only if it is.
 */
package tell.hu.gcuser.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collectLatest
import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.SignedInDevicesAdapter
import tell.hu.gcuser.databinding.ActivityLoginCosOfDeviceLimitationBinding
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.helpers.SignedInDevice
import tell.hu.gcuser.ui.login.models.DeviceLimitationActivityParams
import tell.hu.gcuser.ui.profile.ProfileFragment
import tell.hu.gcuser.utils.constans.LogConstans

class LoginCosOfDeviceLimitationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginCosOfDeviceLimitationBinding

    /**
     * The factory receives the intent, so the parameters this screen reads come from the launching
     * intent.
     */
    val viewModel: LoginCosOfDeviceLimitationViewModel by viewModels {
        LoginCosOfDeviceLimitationViewModelFactory(application, intent)
    }

    lateinit var signedInDevicesAdapter: SignedInDevicesAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginCosOfDeviceLimitationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        KeyboardHelper.hideKeyboard(this, binding.root)

        // The cast expects intentParams to hold a DeviceLimitationActivityParams; any other value
        // throws a ClassCastException.
        val intentParams = (viewModel.intentParams.value as DeviceLimitationActivityParams)
        val docId = intentParams.docId
        val signedInDevices = intentParams.signedInDevices

        // This must run before the next line, because it creates the lateinit adapter that
        // setSignedInDevices is called on.
        setLoggedDeviceRecyclerView()
        signedInDevicesAdapter.setSignedInDevices(signedInDevices)

        successSignOutListener()
        nextBtn()
        cancelBtn()
    }


    private fun setLoggedDeviceRecyclerView() {
        val context = this

        binding.loggedDeviceRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        createAdapterAndClickHandler()

        binding.loggedDeviceRecyclerView.adapter = signedInDevicesAdapter
    }


    private fun createAdapterAndClickHandler() {
        signedInDevicesAdapter = SignedInDevicesAdapter(
            this@LoginCosOfDeviceLimitationActivity,

            object : SignedInDevicesAdapter.OnSignedInDeviceSelected {

                override fun onLoggedDeviceSelected(signedInDevice: SignedInDevice) {
                    // The dialog's "yes" button runs the listener passed here, so the tapped
                    // device is signed out only after confirmation.
                    signOutItemDialog(signedInDevice) { _: DialogInterface?, _: Int ->
                        signOutItemDialogEvent(signedInDevice)
                    }
                }
            }
        )
    }


    public fun signOutItemDialog(signedInDevice: SignedInDevice, signOut: DialogInterface.OnClickListener) {
        // The question text holds a "%1$s" placeholder for the device name
        val deleteAuthDeviceDialog = AlertDialog.Builder(this)
            .setTitle(R.string.sign_out)
            .setMessage(getString(R.string.sign_out_other_device_question).replace("%1\$s", signedInDevice.deviceName))
            .setPositiveButton(R.string.yes, signOut)
            .setNegativeButton(R.string.no) { dialog: DialogInterface, _: Int -> dialog.dismiss() }.create()
        deleteAuthDeviceDialog.show()
    }

    private fun signOutItemDialogEvent(singnedInDevice: SignedInDevice) {
        viewModel.signOut(singnedInDevice)
    }


    private fun nextBtn() {
        binding.nextBtn.setOnClickListener {
            // Login is rechecked against the current state rather than the list held by the
            // adapter, because devices may have been signed out since the screen opened.
            FirebaseLoginManager.isCanLogin(
                this, true
            ) { isCanLogin, signedInDevices ->
                if (!isCanLogin) {
                    // This expects the callback to supply a device list whenever login is refused,
                    // so the adapter shows the fresh list.
                    signedInDevicesAdapter.setSignedInDevices(signedInDevices!!)
                    signedInDevicesAdapter.notifyDataSetChanged()

                    Toast.makeText(
                        applicationContext,
                        getString(R.string.max_auth_user_next_button_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else {
                    // Closing is the only way forward; the user stays on this screen until a slot
                    // is free or they cancel.
                    finish()
                }
            }
        }
    }

    private fun cancelBtn() {
        binding.cancelBtn.setOnClickListener {
            finish()
        }
    }


    private fun successSignOutListener() {
        // Collection pauses whenever the activity drops below STARTED, so the adapter is updated
        // only while the screen is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.docIdWhereSuccessSignOut.collectLatest { signedOutDocId ->
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "deletionListener.isDeletionSuccess.collectLatest >> " + ProfileFragment.javaClass.canonicalName)
                // A null or empty id is ignored, so an emission that names no signed-out device
                // leaves the list unchanged.
                if(!signedOutDocId.isNullOrEmpty()) {
                    signedInDevicesAdapter.removeSignedOutUserFromUsers(signedOutDocId)
                    signedInDevicesAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // The view model's auth listener is added on every onStart and removed in onPause, so it
        // is attached only between those two callbacks.
        FirebaseLoginManager.auth.addAuthStateListener(viewModel.mAuthListener)
    }


    override fun onPause() {
        super.onPause()
        FirebaseLoginManager.auth.removeAuthStateListener(viewModel.mAuthListener)
    }

}
