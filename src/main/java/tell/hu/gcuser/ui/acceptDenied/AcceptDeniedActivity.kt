/*
 * Shows a pending user registration, lets the operator adjust name, phone, permission, camera and
 * gate selections, and then accepts or denies it through GCApiServices. onCreate wires the button
 * listeners, has the view model read the user from the launching intent, fills the views from it,
 * and builds the timeout timer. Accept and deny both show the shared loading dialog and start the
 * timer before their request. Their callbacks dismiss the dialog, cancel the timer and finish. The
 * view model's job and the static job on GCEditFragment are cancelled on pause and destroy, and
 * recreated on resume.
 */
package tell.hu.gcuser.ui.acceptDenied

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import hu.garvibex.gatecontrolapi.enums.GCPermission
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.ActivityUserAcceptDeniedBinding
import tell.hu.gcuser.databinding.DeniedUserDialogBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.ui.gateControlEdit.GCEditFragment

class AcceptDeniedActivity : AppCompatActivity() {

    private val viewModel: AcceptDeniedViewModel by viewModels()
    private lateinit var binding: ActivityUserAcceptDeniedBinding
    private lateinit var dialogBinding: DeniedUserDialogBinding
    /**
     * Assigned only in timeoutHandle. It is started by initLoadingToServiceQuery and cancelled by
     * both request callbacks and by onDestroy.
     */
    private lateinit var timer: CountDownTimer
    /**
     * Stays null until initialization creates it. One instance is reused by both the accept and
     * the deny requests.
     */
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SET THEME MODE NIGHT OR DAY
        DarkThemeHandler.setCorrespondTheme(applicationContext, this)

        binding = ActivityUserAcceptDeniedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ENVIRONMENT INIT INT HERE!
        GCApiServices.init(this.applicationContext, true)

        acceptBtnOnClickListener()
        deniedBtnOnClickListener()
        isSuperAdminViewVisibilityListener()

        // Must run before initialization, which reads userItem and acceptUserTechicalModel from
        // the view model.
        viewModel.setUserFromParams(intent)
        initialization()
        // Must stay in onCreate because timer is lateinit, and the click paths and onDestroy call
        // it.
        timeoutHandle()
    }

    fun acceptBtnOnClickListener(){
        binding.acceptBtn.setOnClickListener {
            val simId = viewModel.userItem?.hardwareId
            // A null userItem also yields a null simId, so both a missing user and a missing or
            // empty hardwareId show the toast instead of accepting.
            if(simId.isNullOrEmpty()){
                Toast.makeText(this, getString(R.string.qr_code_empty_simid), Toast.LENGTH_SHORT).show()
            }else{
                acceptUser()
            }
        }
    }

    fun deniedBtnOnClickListener(){
        binding.deniedBtn.setOnClickListener {
            // Uses the same guard as accept, so the reason dialog never opens without a
            // hardwareId.
            if(viewModel.userItem?.hardwareId.isNullOrEmpty()){
                Toast.makeText(this, getString(R.string.qr_code_empty_simid), Toast.LENGTH_SHORT).show()
            }else{
                openUserDeniedDialog()
            }
        }
    }

    private fun openUserDeniedDialog() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because the dialog is not cancelable, only Cancel or OK with a non-empty reason closes
        // it.
        dialog.setCancelable(false)
        // Re-inflated on every open, so the field always points at the most recent dialog.
        dialogBinding = DeniedUserDialogBinding.inflate(LayoutInflater.from(this))
        dialog.setContentView(dialogBinding.root)

        dialogBinding.okBtn.setOnClickListener {
            val reason = dialogBinding.reasonField.text.toString()
            // The reason is not trimmed, so a reason made only of spaces passes this check.
            if(reason.isEmpty()){
                Toast.makeText(applicationContext, getString(R.string.error_reason_empty), Toast.LENGTH_SHORT).show()
            }else{
                deniedUser(reason)
                dialog.dismiss()
            }
        }

        dialogBinding.cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun initialization(){

        if(viewModel.userItem != null) {
            binding.name.setText(viewModel.userItem?.name)
            binding.phone.setText(viewModel.userItem?.phoneNumber)
            // Only the first character of the permission's enum name is shown, uppercased. For
            // example, ADMIN shows "A", and a null permission shows an empty string.
            binding.permissionType.setText(viewModel.userItem?.permission?.name?.firstOrNull()?.uppercase() ?: "")
        }

        // INIT LOADING DIALOG
        loadingDialog = LoadingDialog.loadingDialog(this)
        setVisibilitiesOfUsersPerm()
        setVisibilitiesOfCameras()
        setVisibilitiesOfGates()

    }

    /**
     * Always starts with user active and admin and super admin inactive, whatever permission the
     * loaded user has.
     */
    private fun setVisibilitiesOfUsersPerm(){
        initUser()
        initAdmin()
        initSuperAdmin()

    }

    private fun setVisibilitiesOfCameras(){
        initCamera1()
        initCamera2()
    }

    private fun setVisibilitiesOfGates(){
        initGate1()
        initGate2()
    }

    private fun initUser(){
        binding.userIconView.activeUser(true)
        binding.userIconView.addMainView(this)
    }

    private fun initAdmin(){
        binding.adminIconView.activeAdmin(false)
        binding.adminIconView.addMainView(this)
    }

    private fun initSuperAdmin(){
        binding.superAdminIconView.activeSuperAdmin(false)
        binding.superAdminIconView.addMainView(this)
    }

    private fun initCamera1(){
        binding.camera1IconView.addMainView(this)
        // A value of -1 skips the activate call and leaves the view as it was. A value of 0
        // deactivates the camera, and null or any other value activates it. For example, cam1 = 3
        // gives activeCamera1(true).
        if(viewModel.acceptUserTechicalModel.cam1 == null || viewModel.acceptUserTechicalModel.cam1 != -1) {
            binding.camera1IconView.activeCamera1(viewModel.acceptUserTechicalModel.cam1 == null || viewModel.acceptUserTechicalModel.cam1 != 0)
        }
    }

    private fun initCamera2(){
        binding.camera2IconView.addMainView(this)
        // Follows the same -1 / 0 / other rule as camera 1, applied to cam2.
        if(viewModel.acceptUserTechicalModel.cam2 == null || viewModel.acceptUserTechicalModel.cam2 != -1) {
            binding.camera2IconView.activeCamera2(viewModel.acceptUserTechicalModel.cam2 == null || viewModel.acceptUserTechicalModel.cam2 != 0)
        }
    }

    private fun initGate1(){
        binding.gate1IconView.addMainView(this)
        // Follows the same -1 / 0 / other rule, applied to out1.
        if(viewModel.acceptUserTechicalModel.out1 == null || viewModel.acceptUserTechicalModel.out1 != -1) {
            binding.gate1IconView.activeGate1(viewModel.acceptUserTechicalModel.out1 == null || viewModel.acceptUserTechicalModel.out1 != 0)
        }
    }

    private fun initGate2(){
        binding.gate2IconView.addMainView(this)
        // Follows the same -1 / 0 / other rule, applied to out2.
        if(viewModel.acceptUserTechicalModel.out2 == null || viewModel.acceptUserTechicalModel.out2 != -1) {
            binding.gate2IconView.activeGate2(viewModel.acceptUserTechicalModel.out2 == null || viewModel.acceptUserTechicalModel.out2 != 0)
        }
    }

    private fun acceptUser(){
        initLoadingToServiceQuery(R.string.user_accept_activation)

        // The list order is fixed as camera 1 then camera 2, and likewise gate 1 then gate 2
        // below.
        val cameras = arrayListOf(binding.camera1IconView.getIndex(), binding.camera2IconView.getIndex())
        val gates = arrayListOf(binding.gate1IconView.getIndex(), binding.gate2IconView.getIndex())
        val perm = getPermType()
        val name = binding.name.text.toString()
        val phone = binding.phone.text.toString()
        // Name and phone come from the editable fields, not from userItem, so any edits the
        // operator made are what get sent.
        val acceptedUser = viewModel.getGCAcceptedUser(name, phone, perm, cameras, gates)

        GCApiServices.acceptUserRegistration(
            viewModel.getCredential(this),
            acceptedUser
        ) {errors ->
            Log.e("error res ", errors.toString())
            if (isDestroyed) return@acceptUserRegistration
            // Unless the screen is already destroyed, the callback dismisses the loading dialog,
            // stops the timeout and closes the screen. On failure it shows the first error's message.
            loadingDialog?.dismiss()
            timer.cancel()
            if(errors != null)
            {
                Toast.makeText(this, errors[0].message.toString(), Toast.LENGTH_SHORT).show()
                finish()
            }else{
                Toast.makeText(this, "Jóváhagyás sikeres!", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun deniedUser(reason: String){
        initLoadingToServiceQuery(R.string.user_denied_text)

        // A denial carries only the currently edited name and the typed reason.
        val deniedUser = viewModel.getGCDeniedUser(binding.name.text.toString(), reason)
        GCApiServices.denieUserRegistration(
            viewModel.getCredential(this),
            deniedUser
        ) {errors ->
            Log.e("error res ", errors.toString())
            // Follows the same pattern as the accept callback, but the success text comes from a
            // string resource.
            if (isDestroyed) return@denieUserRegistration
            loadingDialog?.dismiss()
            timer.cancel()
            if(errors != null)
            {
                Toast.makeText(this, errors[0].message, Toast.LENGTH_SHORT).show()
                finish()
            }else{
                Toast.makeText(this, getString(R.string.successfully_denied), Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }


    /**
     * Shows the dialog, sets its secondary line to the given text, and starts the timer, so the
     * dialog also closes if no callback arrives.
     */
    fun initLoadingToServiceQuery(loadingDialogTextId: Int){
        loadingDialog?.show()
        loadingDialog?.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)?.setText(getString(loadingDialogTextId))
        timer.start()
    }

    // TIMEOUT
    private fun timeoutHandle(){
        var i = 0
        // The countdown runs for 25 seconds with a 1 second interval. The counter i is captured by
        // the timer and persists across starts.
        timer = object : CountDownTimer(25000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                i++
                if (i == 25){
                    loadingDialog?.dismiss()
                }
            }
            override fun onFinish() {
                // If fewer than 25 ticks arrived, the dialog is dismissed here instead. i is then
                // reset so the next start counts from zero.
                if (i < 25) {
                    loadingDialog?.dismiss()
                }
                i = 0
            }
        }
    }

    private fun isSuperAdminViewVisibilityListener() {
        // Collects only while the activity is at least started. A null value is skipped, so
        // visibility keeps its layout default until true or false arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.isSuperAdminViewVisible.collectLatest {
                if (it == null)
                    return@collectLatest
                if (it) {
                    binding.permissionSuperadmin.visibility = View.VISIBLE
                }else{
                    binding.permissionSuperadmin.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Checks are made in the order user, admin, super admin, so the first active one wins. If none
     * is active, the result is NOT_ACCEPTED.
     */
    private fun getPermType(): GCPermission {
        if(binding.userIconView.isActive) return GCPermission.USER
        if(binding.adminIconView.isActive) return GCPermission.ADMIN
        if(binding.superAdminIconView.isActive) return GCPermission.SUPER_ADMIN
        return GCPermission.NOT_ACCEPTED
    }

    override fun attachBaseContext(newBase: Context) {
        val code = MyContextWrapper.getLanguageCode(newBase)
        // An empty language code leaves the base context unwrapped.
        if (code.isNotEmpty())
            super.attachBaseContext(MyContextWrapper.wrap(newBase, code))
        else
            super.attachBaseContext(newBase)
        // Runs after the base context is attached, whether or not it was wrapped.
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

    override fun onPause() {
        super.onPause()
        cancelScopes()
    }

    fun cancelScopes() {
        // Cancels both the view model's job and the job stored on GCEditFragment's companion,
        // which is shared state outside this activity.
        viewModel.cancelJob()
        GCEditFragment.job.cancel()
    }

    override fun onResume() {
        super.onResume()
        startObserving()
    }

    fun startObserving() {
        // A fresh job is created only when the view model reports its job cancelled, so a live job
        // is never replaced. The fragment's job is reassigned before the view model restarts its
        // own.
        if (viewModel.jobIsCancelled()) {
            GCEditFragment.job = Job()
            viewModel.startJob()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        // Cancels the timeout so it cannot fire after the activity is gone.
        timer.cancel()
        cancelScopes()
        // Also detaches the device listener held by DeviceService.
        DeviceService.unsubscribeDeviceListener()
    }

}
