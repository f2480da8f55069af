/*
 * Runs the screen that follows reading a device's ID, where the user types a user name, an
 * optional PIN and a phone number before going on to the user data form. Coroutines started in
 * onCreateView collect view-model flows. The gate count flow sends the value stored under
 * QR_CODE_SCANNER_KEY to handleQRData, and the other flows fill newGateControl, usePin and the PIN
 * field's visibility. The next button checks the network and the input, then asks
 * GCApiServices.getUsers for users on that hardware ID. The number of users returned picks a
 * dialog, which leads to UserDataFragment or to UserListActivity and back through
 * userChooseLauncher. onPause cancels the view model's job and the shared job, and onResume
 * restarts both when the view model reports its job cancelled.
 */
package tell.hu.gcuser.ui.successAddDevice

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import hu.garvibex.gatecontrolapi.models.GCUser
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.FragmentSuccessAddDeviceBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.ErrorCodes
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.UserDataHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.toolbar.ToolbarBuilder
import tell.hu.gcuser.ui.userData.UserDataFragment
import tell.hu.gcuser.ui.userList.UserListActivity
import tell.hu.gcuser.utils.constans.LogConstans

class SuccessAddDeviceFragment : Fragment() {
    private val logKey = "gc_user"
    /**
     * Built by timeoutHandle in onCreateView. checkUserName starts it and the getUsers callback
     * cancels it, so it only closes the loading dialog when no reply arrives within 25 seconds. It
     * must be built before the next button can reach checkUserName.
     */
    private lateinit var timer: CountDownTimer
    /**
     * Created in onCreateView before anything can show or dismiss it. checkUserName shows it, and
     * the getUsers callback or the timer closes it.
     */
    lateinit var loadingDialog: Dialog

    lateinit var binding: FragmentSuccessAddDeviceBinding

    /**
     * Mirrors viewModel.newGateControl. While it is null, the next button does nothing.
     */
    var newGateControl: GateControl? = null
    /**
     * Set only when UserListActivity returns an existing user. The positive button of showDialog
     * passes it to setUserDatas, so it stays null until such a result has come back.
     */
    private var user: GCUser? = null
    /**
     * Copied from viewModel.usePin and forwarded as usePIN every time the user data form is
     * opened.
     */
    var usePin: Boolean = false
    private val viewModel: SuccessAddDeviceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated first, because every listener installed below reads binding.
        binding = FragmentSuccessAddDeviceBinding.inflate(inflater, container, false)
        MainActivity.setCurrentFragment(this)
        // With ADJUST_RESIZE the window shrinks when the soft keyboard opens, so the fields and
        // the next button stay reachable.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardHelper.hideKeyboard(requireActivity(), binding.root)

        loadingDialog = LoadingDialog.loadingDialog(requireActivity())

        // Only builds the timer; it does not start it.
        timeoutHandle()
        gcListListener()

        nameInfoListener()
        usePinListener()
        isPinCodeVisibility()
        newGateControlListener()
        userNameAddTextChangedListener()
        pinCodeAddTextChangedListener()
        phoneNumberAddTextChangedListener()

        nextBtnOnClickListener()
        return binding.root
    }

    /**
     * i counts ticks in this closure. The dialog is dismissed on the 25th tick or in onFinish,
     * whichever comes first. Dismissing a dialog that is already closed has no effect, so the two
     * paths can overlap.
     */
    private fun timeoutHandle() {
        var i = 0
        timer = object : CountDownTimer(25000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.e("ontick", (++i).toString())
                if (i == 25) {
                    loadingDialog.dismiss()
                }
            }

            override fun onFinish() {
                i = 0
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * job lives in the companion, so every instance of this fragment shares it. gcListListener
     * overwrites it, cancelScopes cancels it and startObserving replaces it.
     */
    companion object {
        const val USER_SELECT_REQUEST_CODE = 1000
        var job: Job = Job()

        /**
         * Returns a fragment with an empty argument bundle. gcListListener then finds no QR key
         * and never calls handleQRData unless a value is added to these arguments before the
         * fragment starts.
         */
        fun getInstance(): SuccessAddDeviceFragment {
            val fragment = SuccessAddDeviceFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * launchWhenStarted suspends collection while the fragment is below STARTED. The Job is kept
     * in the companion so that cancelScopes can stop this collector, which is the only one tied to
     * it.
     */
    private fun gcListListener() {
        job = lifecycleScope.launchWhenStarted {
            viewModel.fbGateCount.run {
                collectLatest { gcListCount ->
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "${::gcListListener.name}.${viewModel::fbGateCount.name}.${::collectLatest.name} >> ${SuccessAddDeviceFragment.javaClass.canonicalName}"
                    )
                    arguments?.let {
                        // A missing key skips the count. A key that is present with a null value
                        // is sent as "".
                        if (it.containsKey(Messages.QR_CODE_SCANNER_KEY.toString())) {
                            val hardwareId =
                                it.getString(Messages.QR_CODE_SCANNER_KEY.toString())
                                    ?: ""
                            // Runs again for every new gate count, each time with the same scanned
                            // ID and the latest count.
                            viewModel.handleQRData(hardwareId, gcListCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * The emitted value is ignored. Each emission only installs the click listener again, so the
     * info icon does nothing until nameInfoMsg has emitted once.
     */
    private fun nameInfoListener() {
        lifecycleScope.launchWhenStarted {
            viewModel.nameInfoMsg.run {
                collectLatest {
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "${::nameInfoListener.name}.${viewModel::nameInfoMsg.name}.${::collectLatest.name} >> ${SuccessAddDeviceFragment.javaClass.canonicalName}"
                    )
                    binding.nameInfo.setOnClickListener {
                        val alertDialogBuilder = AlertDialog.Builder(requireContext())
                        // hardwareId is read when the icon is clicked, not when the listener is
                        // installed. The message therefore shows the latest newGateControl, which
                        // may be null.
                        alertDialogBuilder.setMessage(
                            getString(
                                R.string.success_qr_code_read_info_text,
                                newGateControl?.hardwareId
                            )
                        )
                            .setCancelable(false)
                            .setPositiveButton("OK") { dialog, _ ->
                                dialog.cancel()
                            }
                        val alertDialog = alertDialogBuilder.create()
                        alertDialog.show()
                    }
                }
            }
        }
    }

    private fun usePinListener() {
        lifecycleScope.launchWhenStarted {
            // takeWhile ends the whole collection at the first null, so later values are never
            // received. Every value that reaches the block is non-null.
            viewModel.usePin.takeWhile { it != null }.run {
                collectLatest {
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "${::usePinListener.name}.${viewModel::usePin.name}.${::collectLatest.name} >> ${SuccessAddDeviceFragment.javaClass.canonicalName}"
                    )
                    usePin = it!!
                }
            }
        }
    }

    private fun isPinCodeVisibility() {
        lifecycleScope.launchWhenStarted {
            // As in usePinListener, collection stops for good at the first null. Until a value
            // arrives, the field keeps its layout visibility.
            viewModel.isPinCodeVisibility.takeWhile { it != null }.run {
                collectLatest {
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "${::isPinCodeVisibility.name}.${::collectLatest.name} >> ${SuccessAddDeviceFragment.javaClass.canonicalName}"
                    )
                    binding.pinCode.visibility = if (it!!) VISIBLE else GONE
                }
            }
        }
    }


    /**
     * Null values are copied as well, and a null turns the next button into a no-op again.
     */
    private fun newGateControlListener() {
        lifecycleScope.launchWhenStarted {
            viewModel.newGateControl.run {
                collectLatest {
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "${::newGateControlListener.name}.${viewModel::newGateControl.name}.${::collectLatest.name} >> ${SuccessAddDeviceFragment.javaClass.canonicalName}"
                    )
                    newGateControl = it
                }
            }
        }
    }


    /**
     * Caps the name at 40 characters, then strips special characters. Each setText runs this
     * watcher again on the new text, which then passes both checks.
     */
    private fun userNameAddTextChangedListener() {
        binding.username.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    // For example, pasting 45 characters keeps the first 40, moves the caret to
                    // the end and shows the too-long toast.
                    if (s.length > 40) {
                        val newText =
                            binding.username.text.toString().substring(0, 40)
                        binding.username.setText(
                            newText,
                            TextView.BufferType.EDITABLE
                        )
                        binding.username.setSelection(
                            binding.username.text.length
                        )
                        showTextMsg(R.string.too_long_text_msg)
                    }

                    // Every special character is removed and the other characters are kept:
                    // "ab#c" becomes "abc". setText runs this watcher again on the cleaned text.
                    if (viewModel.isContainsSpecialCharacter(binding.username.text.toString())) {
                        binding.username.setText(
                            binding.username.text.toString()
                                .filterNot { viewModel.isContainsSpecialCharacter(it.toString()) },
                            TextView.BufferType.EDITABLE
                        )
                        binding.username.setSelection(binding.username.text.length)
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.error_invalid_user_name),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
        })
    }

    /**
     * Caps the PIN at 20 characters. Pasting 25 digits keeps the first 20, moves the caret to the
     * end and shows the too-long toast. The watcher runs again on the shortened text and leaves it
     * alone.
     */
    private fun pinCodeAddTextChangedListener() {
        binding.pinCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty() && s.length > 20) {
                    binding.pinCode.setText(
                        s.subSequence(0, 20).toString(),
                        TextView.BufferType.EDITABLE
                    )

                    binding.pinCode.setSelection(binding.pinCode.text.length)
                    showTextMsg(R.string.too_long_text_msg)

                }
            }
        })
    }

    /**
     * Caps the phone number at 19 characters and keeps '+' only as the first character. Each
     * setText runs the watcher again on the corrected text.
     */
    private fun phoneNumberAddTextChangedListener() {
        binding.phonenumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // For example, 22 typed characters become the first 19, with the caret moved to
                // the end.
                if (!s.isNullOrEmpty() && s.length > 19) {
                    binding.phonenumber.setText(
                        s.subSequence(0, 19).toString(),
                        TextView.BufferType.EDITABLE
                    )
                    binding.phonenumber.setSelection(binding.phonenumber.text.length)
                    showTextMsg(R.string.too_long_text_msg)
                }

                // only a leading '+' is allowed
                if (!s.isNullOrEmpty() && s.subSequence(1, s.length).toString().contains("+")) {
                    // Every '+' after the first character is dropped: "+3+6" becomes "+36".
                    // A single character gives an empty subsequence and is kept.
                    binding.phonenumber.setText(
                        s.subSequence(0, 1).toString() + s.subSequence(1, s.length).toString().replace("+", ""),
                        TextView.BufferType.EDITABLE
                    )

                    binding.phonenumber.setSelection(binding.phonenumber.text.length)
                }
            }


        })
    }

    /**
     * The view-model checks decide whether the typed name and PIN are acceptable with or without a
     * password. Both branches make the same checkUserName call, so they differ only in which
     * condition accepted the input.
     */
    private fun nextBtnOnClickListener() {
        binding.nextBtn.setOnClickListener {
            newGateControl?.let {
                if (!NetworkHelper.isNetworkAvailable(requireContext()))
                    // Without a network, a toast is shown and the request is never sent.
                    return@let showTextMsg(R.string.no_internet_to_add_gate_control)

                val userName: String = binding.username.text.toString()
                val pwd: String = binding.pinCode.text.toString()

                when {
                    viewModel.isMetConditionsToWithoutPwdReg(
                        userName, pwd
                    ) -> checkUserName(newGateControl?.hardwareId!!, userName)
                    viewModel.isMetConditionsToPwdReg(
                        userName,
                        pwd
                    ) -> checkUserName(newGateControl?.hardwareId!!, userName)
                    else -> {
                        // Two toasts follow: first the warning, then the typed user name.
                        showTextMsg(R.string.missing_datas_warning)
                        showTextMsg(msg = userName)
                    }
                }
            }
        }
    }


    /**
     * The request runs between loadingDialog.show and the callback's dismiss. The started timer
     * closes the dialog if no reply arrives within 25 seconds. Only the first entry of a non-empty
     * error list is checked.
     */
    private fun checkUserName(hardwareId: String, userName: String) {
        loadingDialog.show()
        timer.start()
        // The credential is built by the view model from the context, the hardware ID and the
        // typed name.
        GCApiServices.getUsers(viewModel.getCredential(requireContext(), hardwareId, userName)) { data, error ->
            loadingDialog.dismiss()
            timer.cancel()
            Log.i("user list->", data.toString())
            if (error != null && error.size > 0) {
                // With the OLDVERSION error code, no user list is shown. The gate is stored in
                // UserDataHelper and the form opens with the typed name, PIN and phone number,
                // without a full name or uid.
                if (error[0].code == ErrorCodes.OLDVERSION.value) {
                    UserDataHelper.gateControl = newGateControl
                    swapFragment(
                        viewModel.getFragmentInstanceWithParams(
                            UserDataFragment.getInstance(),
                            userName = userName,
                            fullName = null,
                            pinCode = binding.pinCode.text.toString(),
                            phoneNum = binding.phonenumber.text.toString(),
                            usePIN = usePin
                        )
                    )
                } else
                    ErrorNameHandle.getErrorName(requireContext(), error)
            } else {
                // An empty or null error list counts as success, and the number of users returned
                // picks the dialog.
                showDialog(data, userName, hardwareId)
            }
        }
    }

    private fun showDialog(
        data: ArrayList<GCUser>,
        userName: String,
        hardwareId: String
    ) {
        // 0 results opens the new-user dialog with the typed phone number. 1 result opens the
        // existing-user dialog with a uid that falls back to "". More results open the
        // existing-user dialog, whose button opens the user list through userChooseLauncher.
        when (data.size) {
            0 -> showDialog(
                isExist = false,
                userName,
                null,
                hardwareId,
                0,
                null,
                binding.phonenumber.text.toString()
            )
            1 -> {
                showDialog(
                    true,
                    userName,
                    data[0]?.fullName,
                    hardwareId,
                    1,
                    data[0]?.uid ?: "",
                    data[0]?.phoneNumber
                )
            }
            else -> showDialog(true, userName, null, hardwareId, data.size)
        }
    }

    /**
     * count decides the next screen: 0 or 1 opens the user data form, any other value opens the
     * user list through userChooseLauncher.
     */
    private fun showDialog(
        isExist: Boolean,
        userName: String,
        fullName: String? = null,
        hardwareId: String,
        count: Int,
        uid: String? = null,
        phoneNum: String? = null
    ) {
        // The title and the positive button text come from the view model and depend on isExist.
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setCustomTitle(
            setTitleTextView(
                viewModel.getTitle(
                    requireContext(),
                    isExist,
                    userName
                )
            )
        ).setPositiveButton(
            viewModel.positiveButtonText(
                requireContext(),
                isExist
            )
        ) { dialog, id ->
            viewModel.setUserDatas(
                newGateControl,
                user
            )

            // For example, three users found gives count 3, so UserListActivity is started with
            // the typed name and the hardware ID. Count 0 opens the form without a uid, and count
            // 1 passes the found uid.
            when (count) {
                0 -> swapFragment(
                    viewModel.getFragmentInstanceWithParams(
                        UserDataFragment.getInstance(),
                        userName = userName,
                        fullName = fullName,
                        pinCode = binding.pinCode.text.toString(),
                        phoneNum = phoneNum,
                        usePIN = usePin
                    )
                )
                1 -> swapFragment(
                    viewModel.getFragmentInstanceWithParams(
                        UserDataFragment.getInstance(),
                        userName = userName,
                        fullName = fullName,
                        pinCode = binding.pinCode.text.toString(),
                        phoneNum = phoneNum,
                        usePIN = usePin,
                        uid = uid
                    )
                )
                else -> userChooseLauncher.launch(buildUserChooseIntent(hardwareId, userName))
            }

            dialog.dismiss()
        }.setNegativeButton(android.R.string.cancel) { dialog, id -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

    /**
     * setPadding takes pixels, so the 70 top padding does not scale with screen density. The
     * textSize setter takes sp. Multi-line mode lets a long title wrap instead of being cut.
     */
    private fun setTitleTextView(title: String): TextView {
        val textView = TextView(context)
        textView.text = title
        textView.setPadding(0, 70, 0, 0)
        textView.gravity = Gravity.CENTER
        textView.textSize = 20f
        textView.setTextColor(Color.BLACK)
        textView.isSingleLine = false
        return textView
    }

    /**
     * The extras are passed under plain string keys, so UserListActivity has to read "name" and
     * "hwId" to receive them.
     */
    private fun buildUserChooseIntent(hardwareId: String, userName: String): Intent {
        return Intent(
            requireContext(),
            UserListActivity::class.java
        ).putExtra("name", userName).putExtra("hwId", hardwareId)
    }

    /**
     * Registered while the field is initialised, because AndroidX requires
     * registerForActivityResult to be called before the fragment is created. Any result other than
     * RESULT_OK is ignored, and a RESULT_OK without a data intent returns at once.
     */
    var userChooseLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data
                val isNew = data?.getBooleanExtra("newUser", false) ?: return@registerForActivityResult

                // A new user gets the form with the typed name, PIN and phone number, as with no user.
                if (isNew) swapFragment(viewModel.getFragmentInstanceWithParams(UserDataFragment.getInstance(), userName = binding.username.text.toString(),
                    pinCode = binding.pinCode.text.toString(), phoneNum = binding.phonenumber.text.toString(), usePIN = usePin)) else {
                    // Each missing extra stays null here and becomes "" in the GCUser below.
                    val resultFullName = data.getStringExtra("fullName")
                    val resultUserName = data.getStringExtra("userName")
                    // Setting the text runs the user name watcher, so the returned name is also
                    // capped at 40 characters and stripped of special characters.
                    binding.username.setText(resultUserName, TextView.BufferType.EDITABLE)
                    val resultUid = data.getStringExtra("uid")
                    val resultPhoneNum = data.getStringExtra("phoneNumber")

                    // Kept in the field, so a later positive button in showDialog passes this user
                    // to setUserDatas.
                    user = GCUser().apply {
                        fullName = resultFullName ?: ""
                        phoneNumber = resultPhoneNum ?: ""
                        userName = resultUserName ?: ""
                        uid = resultUid ?: ""
                    }
                    binding.username.setText(user?.userName, TextView.BufferType.EDITABLE)
                    // Unlike the new-user branch, this opens the form with the chosen user's full
                    // name, phone number and uid instead of the typed phone number.
                    swapFragment(
                        viewModel.getFragmentInstanceWithParams(
                            UserDataFragment.getInstance(),
                            userName = user?.userName,
                            fullName = user?.fullName,
                            pinCode = binding.pinCode.text.toString(),
                            phoneNum = user?.phoneNumber,
                            usePIN = usePin,
                            uid = user?.uid
                        )
                    )

                    Log.e("Create data->", "$resultFullName, $resultUserName, $resultUid, $resultPhoneNum")
                    Log.e("Create data->", user.toString())
                }
            }
        }

    /**
     * Only the view model's job and the shared gate-count job are cancelled. The other collectors
     * pause on their own, because launchWhenStarted suspends them below STARTED.
     */
    override fun onPause() {
        super.onPause()
        cancelScopes()
    }

    override fun onResume() {
        super.onResume()
        toolbarUI()
        // Runs after toolbarUI, so the toolbar is set up again even when observing does not need
        // to restart.
        startObserving()
    }

    /**
     * Cancels the view model's job first, then the companion job that holds the gate-count
     * collector.
     */
    fun cancelScopes() {
        viewModel.cancelJob()
        job.cancel()
    }

    /**
     * Restarts only when the view model reports its job cancelled, for example after onPause. The
     * cancelled companion job is replaced before gcListListener stores the new collector in it.
     * The other collectors were never cancelled and are not launched again.
     */
    fun startObserving() {
        if (viewModel.jobIsCancelled()) {
            job.cancel()
            job = Job()
            viewModel.startJob(requireActivity().application)
            gcListListener()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Called here and again in onResume, so returning from the back stack sets the title and
        // icons again.
        toolbarUI()
    }

    /**
     * Requires the host to be a MainActivity, because the cast throws otherwise. Every lookup on
     * the custom view tolerates null, so a missing view or id just skips that step.
     */
    private fun toolbarUI() {
        val actionBar = (activity as MainActivity).supportActionBar
        val actionBarView =
            actionBar?.customView //reference to the custom view in the toolbar
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        val toolbarText =
            actionBarView?.findViewById(R.id.toolbarText) as AppCompatTextView?
        val toolbarGateIcon =
            actionBarView?.findViewById(R.id.gateIconIV) as ImageView?
        toolbarGateIcon?.visibility = GONE
        // Sets the title to R.string.menu2 and hides both icons.
        toolbarText?.text = getText(R.string.menu2)
        val leftIcon =
            actionBarView?.findViewById(R.id.toolbarLeftIcon) as ImageView?
        leftIcon?.visibility = GONE
        ToolbarBuilder.getInstance().getToolbarView(actionBar)
        ToolbarBuilder.getInstance()
            .setConstraintLayoutParamsToToolbarTextView(true)
    }

    /**
     * The transaction reuses this fragment's tag and is added to the back stack, so Back returns
     * to this screen. commitAllowingStateLoss lets the replace run even after the state has been
     * saved, for example from a late network callback, but the change can then be lost if the
     * activity is restored.
     */
    private fun swapFragment(fragment: Fragment) {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment, this.tag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * msgId wins when both are given, and nothing is shown when both are null. For example,
     * showTextMsg(msg = userName) shows the typed name as a long toast.
     */
    private fun showTextMsg(msgId: Int? = null, msg: String? = null, lengthLong: Int = Toast.LENGTH_LONG) {
        if (msgId != null || msg != null) {
            Toast.makeText(
                context,
                if (msgId != null) resources.getText(msgId) else msg,
                lengthLong
            ).show()
        }
    }

}
