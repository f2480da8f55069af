/*
 * Shows the signed-in user's profile: the email labels, a list of devices signed in to the
 * account, and buttons to sign out another device, log out, or ask for account deletion. The view
 * model's flows feed the labels and the device list; the list collector dismisses the loading
 * dialog and gives the adapter a copy of each emitted list. Observation stops in onPause, where
 * the view model job, the companion job and the auth listener are all dropped, and restarts in
 * onResume only when the view model reports its job cancelled. Logging out signs out this device's
 * own entry, unsubscribes the DeviceService listeners in the callback, then calls
 * FirebaseLoginManager.logOut.
 */
package tell.hu.gcuser.ui.profile

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.SignedInDevicesAdapter
import tell.hu.gcuser.databinding.FragmentProfileBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.helpers.SignedInDevice
import tell.hu.gcuser.helpers.SimpleDialogHelper
import tell.hu.gcuser.localdata.MySignedDeviceDocIdSharedPreferences
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.utils.constans.LogConstans

class ProfileFragment: Fragment() {

    companion object {
        /**
         * Lives in the companion, so it is one field shared by every instance; each call to
         * signedInDevicesListListener overwrites it, and cancelScopes and startObserving cancel
         * whatever it holds at that moment.
         */
        var job: Job = Job()

        /**
         * Each access builds a new fragment whose argument bundle is empty.
         */
        val instance: ProfileFragment get() {
            val ins = ProfileFragment()
            val bundle = Bundle()
            ins.arguments = bundle
            return ins
        }
    }

    private val viewModel by viewModels<ProfileViewModel>()

    lateinit var binding: FragmentProfileBinding
    private var loadingDialog: Dialog? = null
    lateinit var signedInDevicesAdapter: SignedInDevicesAdapter
    /**
     * Holds the last list emitted by the view model, and logoutBtnBody searches it for this
     * device's entry; it stays empty until the first emission, so a logout before then passes null
     * to signOut.
     */
    var signedInDeviceList = arrayListOf<SignedInDevice>()

    /**
     * setLoggedDeviceRecyclerView must run before signedInDevicesListListener, because the
     * collector uses the lateinit signedInDevicesAdapter and would throw
     * UninitializedPropertyAccessException if the adapter were not yet created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentProfileBinding.inflate(inflater, container, false)
        MainActivity.setCurrentFragment(this)
        KeyboardHelper.hideKeyboard(requireActivity(), binding.root)

        setLoggedDeviceRecyclerView()

        loadingDialog = LoadingDialog.loadingDialog(requireActivity())
        loadingDialog?.show()

        setTexts()
        signedInDevicesListListener()
        deleteAccountBtn()
        logoutBtn()

        return binding.root
    }

    private fun setLoggedDeviceRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false)

        binding.loggedDeviceRecyclerView.layoutManager = linearLayoutManager
        LinearLayoutManager(requireContext())
        createAdapterAndClickHandler()
        binding.loggedDeviceRecyclerView.setAdapter(signedInDevicesAdapter)
    }

    private fun setTexts(){
        // Both collectors run in the view lifecycle scope, so they end when the view is destroyed;
        // collectLatest drops work on an older value as soon as a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.emailTitleStr.collectLatest {
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "setTexts.emailTitleStr.collectLatest >> " + ProfileFragment.javaClass.canonicalName)
                binding.emailTitle.text = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.emailStr.collectLatest {
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "setTexts.emailStr.collectLatest >> " + ProfileFragment.javaClass.canonicalName)
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "binding.email.text >> " + it)
                binding.email.text = it
            }
        }
    }

    private fun signedInDevicesListListener(){
        // Launched in the fragment's own lifecycleScope rather than the view's, so it keeps
        // running until the stored job is cancelled; both onCreateView and startObserving call
        // this method.
        job = lifecycleScope.launch {
            viewModel.fbSignedInDeviceList.collectLatest {
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "fbSignedInDeviceList.collectLatest >> ("+ it.size +") " + ProfileFragment.javaClass.canonicalName)
                signedInDeviceList = it
                loadingDialog?.dismiss()
                // The adapter gets a new ArrayList, so it never holds the same list instance as
                // signedInDeviceList.
                signedInDevicesAdapter.setSignedInDevices(ArrayList(signedInDeviceList))
            }
        }
    }

    private fun createAdapterAndClickHandler() {
        signedInDevicesAdapter = SignedInDevicesAdapter(
            requireContext(),
            object: SignedInDevicesAdapter.OnSignedInDeviceSelected{
                override fun onLoggedDeviceSelected(signedInDevice: SignedInDevice) {
                    // The positive button runs the sign-out for the chosen device; the dialog and
                    // button index arguments are ignored.
                    signOutItemDialog(signedInDevice) { dialogInterface, i ->
                        signOutItemDialogEvent(signedInDevice)
                    }
                }

            })
    }

    fun signOutItemDialog(signedInDevice: SignedInDevice, signOut: DialogInterface.OnClickListener?) {
        // The device name is put into the "%1$s" placeholder by plain text replacement, not by
        // passing format arguments to getString.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.sign_out)
            .setMessage(getString(R.string.sign_out_other_device_question)
                .replace("%1\$s", signedInDevice.deviceName))
            .setPositiveButton(R.string.yes, signOut)
            .setNegativeButton(R.string.no) { dialog, which ->
                dialog.dismiss()
            }
            .create()
        dialog.show()
    }

    private fun signOutItemDialogEvent(signedInDevice: SignedInDevice){
        // The outcome is only logged; nothing in the UI is changed here.
        viewModel.signOut(signedInDevice) { success, docId ->
            if (success) {
                Log.d(FirebaseLoginManager.TAG, "Device (id: $docId) have successfully signed out.")
            } else {
                Log.d(FirebaseLoginManager.TAG, "Device (id: $docId) could not be signed out.")
            }
        }
    }


    private fun deleteAccountBtn(){
        binding.deleteAccountBtn.setOnClickListener {
            SimpleDialogHelper.exitDialog(
                context = requireContext(),
                title = getString(R.string.delete_account_title),
                message = getString(R.string.delete_account_question_one),
                okListener = { dialog, which ->
                    val preferences = SharedPreferenceHelper.defaultPrefs(requireContext())
                    if(FirebaseLoginManager.auth.currentUser!=null) {
                        // The uid is saved under a fixed preference key before logging out. If
                        // there is no current user, nothing is saved, but the logout still runs.
                        val docId = FirebaseLoginManager.auth.currentUser?.uid
                        preferences.edit {
                            putString("UUID_OF_USER_WHO_WANTS_TO_DELETE_ACCOUNT", docId)
                        }
                    }

                    logoutBtnBody()
                },
                cancelListener = { dialog, which ->
                    dialog.dismiss()
                }
            )
        }
    }

    private fun logoutBtn(){
        binding.logoutBtn.setOnClickListener {
            logoutBtnBody()
        }
    }

    private fun logoutBtnBody(){
        // The document id this device stored locally when it signed in; it is used to pick the
        // matching entry out of signedInDeviceList.
        val mySignedDocId = MySignedDeviceDocIdSharedPreferences(requireContext()).getMyDeviceSignedInDocId()

        // Cancel listener of logged devices
        FirebaseLoginManager.observingSignedInDevicesJob.cancel()
        FirebaseLoginManager.needAutoLogout = false
        // Sign out own device (null if it is not in the list), then log out
        viewModel.signOut(signedInDeviceList.firstOrNull { it.docId == mySignedDocId }) { success, docId ->
            // Cancel other devices listener
            DeviceService.unsubscribeSignedInUsersListener()
            DeviceService.unsubscribeDeviceListener()
            DeviceService.unsubscribeDevicesListener()

            // Success or failure only changes the log line; the listeners are unsubscribed above
            // and logOut below runs in both cases, using the docId the callback returns.
            if (success) {
                Log.i(FirebaseLoginManager.TAG, "Device (id: $docId) have successfully signed out.")
            } else {
                Log.i(FirebaseLoginManager.TAG, "Device (id: $docId) could not be signed out.")
            }

            //Log out of account
            FirebaseLoginManager.logOut(requireActivity(), docId)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Stops the view model job and the list collector before removing the auth listener;
        // onResume adds the listener back and may restart observation.
        cancelScopes()
        FirebaseLoginManager.auth.removeAuthStateListener(viewModel.mAuthListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // toolbarUI casts the host activity to MainActivity, so this fragment must be hosted by
        // MainActivity. It also runs again in onResume to reapply the toolbar state.
        toolbarUI()
    }

    override fun onResume() {
        super.onResume()
        toolbarUI()
        FirebaseLoginManager.auth.addAuthStateListener(viewModel.mAuthListener)
        startObserving()
    }

    fun cancelScopes(){
        viewModel.cancelJob()
        job.cancel()
    }

    fun startObserving(){
        // Restarts only when the view model job was cancelled. The old collector job is cancelled
        // first, so at most one collector feeds the adapter.
        if (viewModel.jobIsCancelled()) {
            job.cancel()

            viewModel.startJob(requireActivity().application)
            signedInDevicesListListener()
        }
    }



    private fun toolbarUI(){

        val supportActionBar = (activity as MainActivity).supportActionBar

        val customView = supportActionBar?.customView

        val toolbarText = customView?.findViewById<AppCompatTextView>(R.id.toolbarText)
        //Main Toolbar > Title
        val toolbarGateIcon = customView?.findViewById<ImageView>(R.id.gateIconIV)
        toolbarGateIcon?.visibility = View.GONE
        toolbarText?.text    = getText(R.string.profile_menu)

        //Main Toolbar > Avatar > Icon
        val toolbarLeftIcon = customView?.findViewById<ImageView>(R.id.toolbarLeftIcon)
        toolbarLeftIcon?.visibility = View.GONE

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The helper returns a pair, an indicator image and a view id; the id is set on the custom
        // view and the image becomes the home-as-up icon.
        val (imgId, custViewId) = HomeAsUpIndicatorHelper.getIconWithViewId(false, requireContext())
        supportActionBar?.customView?.id = custViewId
        supportActionBar?.setHomeAsUpIndicator(imgId)

    }
}
