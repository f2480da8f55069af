/*
 * Collects a user's full name and phone number plus a name and icon for a gate-control device,
 * then saves that device through one of two save services. The gate control and user come from the
 * shared UserDataHelper state, while the username, password and PIN flag arrive in the arguments
 * bundle and are kept in UserDataViewModel. onCreateView must run first, since it sets up the
 * binding, the input watchers, the loading dialog and the timeout timer. A tap on the next button
 * goes saveUser → saving → a save service, whose callback dismisses the dialog, cancels the timer
 * and then either reports errors or moves to another fragment.
 */
package tell.hu.gcuser.ui.userData

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import hu.garvibex.gatecontrolapi.models.GCDevice
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCUser
import java.util.ArrayList
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.FragmentUserDataBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.extensions.setOnAfterTextChanged
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.TextLimit
import tell.hu.gcuser.helpers.disableType
import tell.hu.gcuser.helpers.UserDataHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.services.SaveGCWithPWService
import tell.hu.gcuser.services.SaveGCWithoutPWService
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.gcIconChooser.GCIconChooserActivity
import tell.hu.gcuser.ui.main.MainActivity

class UserDataFragment : Fragment() {

    /**
     * Backing field for the view binding; the binding getter throws if it is used before
     * onCreateView assigns it.
     */
    private var _binding: FragmentUserDataBinding? = null
    private val viewModel: UserDataViewModel by viewModels()

    private val binding get() = _binding!!
    /**
     * Shared user from UserDataHelper; only its full name is used, as an argument to the
     * passwordless save.
     */
    private var user: GCUser? = null
    /**
     * Device being added; saving does nothing while this is null, and its hardwareId picks the
     * GateFragment to show after a save.
     */
    private var newGateControl: GateControl? = null
    /**
     * Assigned in timeoutHandle during onCreateView and started for each save request by
     * initLoadingToServiceQuery.
     */
    private lateinit var timer: CountDownTimer
    lateinit var loadingDialog: Dialog

    companion object {

        /**
         * An empty Bundle is always set, so onCreateView's argument branch runs even without
         * extras; the strings then default to "" and usePin to false.
         */
        fun getInstance(): UserDataFragment = UserDataFragment().apply {
            arguments = Bundle()
        }

    }

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started. It receives the icon chosen in GCIconChooserActivity.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            // Falls back to -1 when the extra is missing, and to 0 when no result Intent came
            // back.
            val resourceID = data?.getIntExtra(
                Messages.PASS_ICON_RES_ID.toString(),
                -1
            ) ?: 0
            Log.e("icon data", (data?.getIntExtra("icon_res", -1) ?: -1).toString())
            // The background is cleared so only the chosen drawable shows.
            binding.gateControlItemPreview.iconChooserIconInclude.icon.background =
                null
            binding.gateControlItemPreview.iconChooserIconInclude.icon.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), resourceID)
            )
            // The chosen resource is kept in the view model so it survives beyond this view.
            viewModel.iconRes = resourceID
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentUserDataBinding.inflate(inflater, container, false)
        val bundle = arguments
        if (bundle != null) {
            // The device and user come from shared helper state, not from the bundle.
            newGateControl = UserDataHelper.gateControl
            user = UserDataHelper.user

            val fullName: String = bundle.getString("fullName") ?: ""
            viewModel.userName = bundle.getString("userName") ?: ""

            viewModel.password = bundle.getString("password") ?: ""
            // getBoolean gives false when "usepin" is absent.
            viewModel.usePin = bundle.getBoolean("usepin")
            writeLogToConsole(fullName)
            val phoneNumber: String = bundle.getString("phoneNumber") ?: ""

            // Fills the fields first and then attaches their watchers inside fillViewIfHasData, so
            // the prefilled text is not checked by the length and character rules.
            fillViewIfHasData(fullName, phoneNumber)
            // Despite its name, this only attaches the device-name watcher, so that watcher exists
            // only when arguments were set.
            checkItContainsSpecialChar()

        }

        binding.addUserNextBtn.setOnClickListener {
            saveUser()
        }
        getDeviceNameAndIcon()

        // Created before the timer, because the timer's onTick dismisses this dialog.
        loadingDialog = LoadingDialog.loadingDialog(requireActivity())
        timeoutHandle()
        return binding.root
    }

    /**
     * Text is set before each watcher is added, so prefilled values pass unchecked.
     */
    private fun fillViewIfHasData(fullName: String, phoneNum: String) {
        binding.addFullNameEditText.setText(fullName, TextView.BufferType.EDITABLE)
        fullNameAddTextChangedListener()
        binding.addUserPhoneNumNameEditText.setText(phoneNum, TextView.BufferType.EDITABLE)
        phoneNumberAddTextChangedListener()
    }


    /**
     * Caps the phone number at 19 characters and keeps '+' only in the first position.
     */
    private fun phoneNumberAddTextChangedListener() {
        binding.addUserPhoneNumNameEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) {
                    // For example, a 20th typed character leaves the first 19. The setText call
                    // runs this watcher again with the shorter text, and that run passes the
                    // check.
                    if (s.length > 19) {
                        binding.addUserPhoneNumNameEditText.setText(
                            s.subSequence(0, 19).toString(),
                            TextView.BufferType.EDITABLE
                        )
                        // setText puts the cursor at the start, so it is moved back to the end.
                        val pos: Int =
                            binding.addUserPhoneNumNameEditText.text.length

                        binding.addUserPhoneNumNameEditText.setSelection(
                            pos
                        )

                        // Tells the user why the input was cut short.
                        showTextMsg(R.string.too_long_text_msg)
                    }
                    // A '+' is only allowed as the first character
                    if (s.subSequence(1, s.length).toString().contains("+")) {
                        // Drops every '+' after the first character, so typing "12+" leaves "12".
                        binding.addUserPhoneNumNameEditText.setText(
                            s.subSequence(0, 1).toString() +
                                s.subSequence(1, s.length).toString().replace("+", ""),
                            TextView.BufferType.EDITABLE
                        )
                        // Puts the cursor at the end again after the '+' signs are removed.
                        val pos: Int =
                            binding.addUserPhoneNumNameEditText.text.length

                        binding.addUserPhoneNumNameEditText.setSelection(
                            pos
                        )
                    }
                }
            }
        })
    }

    /**
     * Sets the default icon01 preview and attaches the preview's click handlers.
     */
    private fun getDeviceNameAndIcon() {
        binding.gateControlItemPreview.itemGateControlNameET.isVisible = false
        binding.gateControlItemPreview.iconChooserIconInclude.icon
            .setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon01)
            )
        binding.gateControlItemPreview.itemGateControlNameET.isVisible = true
        // Tapping the icon opens the icon chooser; the result comes back through resultLauncher.
        binding.gateControlItemPreview.iconChooserIconInclude.icon.setOnClickListener {
            openIconChooser()
        }
        binding.gateControlItemPreview.homeScreenItemContainer.setOnClickListener {
            // Hides the keyboard only when both the activity and the fragment's view exist.
            activity?.let { it1 -> this.view?.let { it2 -> KeyboardHelper.hideKeyboard(it1, it2) } }
        }
    }

    // Dismisses the loading dialog when the save request gets no answer in time
    private fun timeoutHandle() {
        // Counts ticks of a 25-second countdown with a 1-second interval, and dismisses the dialog
        // on the 25th tick.
        timer = object : CountDownTimer(25000, 1000) {
            // The counter lives in the timer object and keeps its value across start() calls, so
            // it must be reset before each run.
            var tick = 0
            override fun onFinish() {
                // Resets the counter, so initLoadingToServiceQuery also calls this directly to
                // reset it.
                tick = 0
            }

            override fun onTick(millisUntilFinished: Long) {
                tick++
                Log.e("ontick", tick.toString())
                if (tick == 25) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    private fun openIconChooser() {
        // icon01 is passed in under the same key the result is read back from.
        val i = Intent(requireContext(), GCIconChooserActivity::class.java)
        i.putExtra(
            Messages.PASS_ICON_RES_ID.toString(),
            R.drawable.icon01
        )
        resultLauncher.launch(i)
    }

    /**
     * Writes the full name, username and PIN flag to logcat under the "user_datas" tag.
     */
    private fun writeLogToConsole(fullName: String) {
        Log.i(
            "user_datas",
            "fullname: $fullName"
        )
        Log.i(
            "user_datas",
            "username: ${viewModel.userName}"
        )
        // A null usePin is logged as "false".
        val usePin = if (viewModel.usePin == true) "true" else "false"
        Log.i(
            "user_datas",
            "usePin: $usePin"
        )
    }

    private fun checkItContainsSpecialChar() {
        itemGateControlNameETOnAfterTextChanged()
    }

    /**
     * Caps the full name at 40 characters and removes input that the view model flags as
     * containing a special character.
     */
    private fun fullNameAddTextChangedListener() {
        binding.addFullNameEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) {
                    // For example, 41 characters are cut back to the first 40, with the cursor
                    // moved to the end and a warning toast shown.
                    if (s.length > 40) {
                        binding.addFullNameEditText.setText(
                            binding.addFullNameEditText.text.toString()
                                .substring(0, 40),
                            TextView.BufferType.EDITABLE
                        )
                        val pos: Int =
                            binding.addFullNameEditText.text.length

                        binding.addFullNameEditText.setSelection(
                            pos
                        )
                        showTextMsg(R.string.too_long_text_msg)
                    }
                    // The check runs on the field's current text, after any truncation.
                    if (
                        viewModel.isContainsSpecialCharacter(
                            binding.addFullNameEditText.text.toString()
                        )
                    ) {
                        // Drops the last character of s, on the assumption that it was the one
                        // just typed.
                        binding.addFullNameEditText.setText(
                            s.subSequence(0, s.length - 1).toString(),
                            TextView.BufferType.EDITABLE
                        )
                        binding.addFullNameEditText.setSelection(
                            binding.addFullNameEditText.text.length
                        )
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
     * On each change to the device name, when the view model reports an error in the text, shows
     * the empty-name error and enforces the length limit.
     */
    private fun itemGateControlNameETOnAfterTextChanged() {
        binding.gateControlItemPreview.itemGateControlNameET
            .setOnAfterTextChanged { it ->
                if (viewModel.hasErrorInText(it)) {
                    textIsEmpty(
                        binding.gateControlItemPreview.itemGateControlNameET,
                        it
                    )
                    textIsTooLong(
                        binding.gateControlItemPreview.itemGateControlNameET,
                        it
                    )
                }
            }
    }

    /**
     * Sets an error on the field only when the text exists and is empty; it does not clear an
     * earlier error.
     */
    private fun textIsEmpty(
        itemGateControlETName: AppCompatEditText,
        s: Editable?
    ) {
        if (s != null) {
            if (s.isEmpty()) {
                itemGateControlETName
                    .error = getString(R.string.empty_gate_name)
            }
        }
    }

    /**
     * A text longer than TextLimit.TWENTY_LIMIT_CHAR is passed to disableType with that limit, and
     * the view model's error flag is set, which makes saveUser stop.
     */
    private fun textIsTooLong(textName: AppCompatEditText, s: Editable?) {
        if (s.toString().length > TextLimit.TWENTY_LIMIT_CHAR) {
            disableType(textName, s.toString(), TextLimit.TWENTY_LIMIT_CHAR)
            viewModel.hasErrorInText = true
        }
    }

    /**
     * Checks run in order, empty device name first and then the error flag. Only after both pass
     * are the three fields copied into the view model, before setUserDatas and saving.
     */
    private fun saveUser() {
        if (!checkDataLength()) return
        if (viewModel.hasErrorInText) {
            return
        }
        viewModel.fullName = binding.addFullNameEditText.text.toString()
        viewModel.phoneNumber = binding.addUserPhoneNumNameEditText.text.toString()
        viewModel.deviceName = binding.gateControlItemPreview.itemGateControlNameET.text.toString()
        viewModel.setUserDatas()
        saving()
    }

    /**
     * Only checks that the device name is not empty, and shows a short toast when it is.
     */
    private fun checkDataLength(): Boolean {
        if (binding.gateControlItemPreview.itemGateControlNameET.text.toString().isEmpty()) {
            showTextMsg(R.string.empty_gate_name, lengthLong = Toast.LENGTH_SHORT)
            return false
        }
        return true
    }

    /**
     * Needs both a gate control and a network connection. The passwordless path is tried first,
     * then the password path, and otherwise two toasts show the warning and the username.
     */
    private fun saving() {
        newGateControl?.let {
            if (NetworkHelper.isNetworkAvailable(requireContext())) {
                // A null username becomes "" before the condition checks.
                val userName: String = viewModel.userName ?: ""
                if (
                    viewModel.isMetConditionsToWithoutPwdReg(
                        userName,
                        viewModel.password
                    )
                ) {
                    saveDeviceWithoutPW((it), userName)

                } else if (
                    viewModel.isMetConditionsToPwdReg(
                        userName,
                        viewModel.password,
                    )
                ) {
                    saveDeviceWithPW(it, userName, viewModel.password ?: "")

                } else {
                    showTextMsg(R.string.missing_datas_warning)
                    showTextMsg(msg = userName)
                }
            } else {
                showTextMsg(R.string.no_internet_to_add_gate_control)
            }
        }
    }

    /**
     * Shows the loading dialog and sends the device with the user data to SaveGCWithoutPWService.
     * hardwareId must not be null, or the !! throws.
     */
    private fun saveDeviceWithoutPW(
        gateControlDevice: GateControl,
        userName: String
    ) {

        initLoadingToServiceQuery(R.string.loading_gate_control_add)

        val gateControlWithUserDatas =
            viewModel.getGateControlWithUserDatas((gateControlDevice), userName)

        SaveGCWithoutPWService(
            requireContext(),
            gateControlWithUserDatas,
            viewModel.getCredential(requireContext(), gateControlWithUserDatas.hardwareId!!)
        ).SaveGCWithoutPwdWhenAddingDevice(
            this.user?.fullName ?: ""
        ) { errList: ArrayList<GCError>?, savedGc: GCDevice? ->

            loadingDialog.dismiss()
            // The timer is stopped so its 25th tick cannot dismiss a later dialog.
            timer.cancel()
            // A non-empty error list goes to errorHandle and an empty one gets a generic failure
            // toast. Only a null list counts as success, even when savedGc is null.
            if (errList != null) {
                if (errList.size > 0) {
                    errorHandle(errList)
                } else {
                    showTextMsg(
                        msg = getString(R.string.error_msg) + " " + getString(
                            R.string.save_failed
                        ), lengthLong = Toast.LENGTH_SHORT
                    )
                }
            } else {
                successfulSaving(savedGc)
            }
        }
    }

    /**
     * Same flow as the passwordless save, but it sends the PIN or password and clears
     * UserDataHelper once a device came back.
     */
    private fun saveDeviceWithPW(
        gateControlDevice: GateControl,
        userName: String,
        pwd: String,
    ) {
        initLoadingToServiceQuery(R.string.loading_gate_control_add_with_pin)

        val gateControlWithUserDatas =
            viewModel.getGateControlWithUserDatas((gateControlDevice), userName)

        SaveGCWithPWService(
            requireContext(),
            gateControlWithUserDatas,
            viewModel.getCredential(requireContext(), gateControlWithUserDatas.hardwareId!!)
        ).SaveGCWithPwdWhenAddingDevice(
            pwd,
        ) { errList: ArrayList<GCError>?, savedGc: GCDevice? ->
            loadingDialog.dismiss()
            timer.cancel()
            if (savedGc != null) {
                // Clearing happens before the error check, so any returned device empties the
                // shared data, whichever branch runs next.
                UserDataHelper.clearData()
            }
            if (errList != null) {
                if (errList.size > 0) {
                    errorHandle(errList)
                } else {
                    showTextMsg(
                        msg = getString(R.string.error_msg) + " " + getString(
                            R.string.save_failed
                        ), lengthLong = Toast.LENGTH_SHORT
                    )
                }

            } else {
                successfulSaving(savedGc)
            }
        }
    }

    /**
     * Goes to the new device's GateFragment when one came back, or to the home screen otherwise.
     * It then shows the first item of MainActivity's menu, so the fragment must be attached to a
     * MainActivity.
     */
    fun successfulSaving(device: GCDevice?) {

        Log.e("savedgc: ", newGateControl.toString())
        showTextMsg(R.string.successful_gc_addition)
        if (device != null) {
            swapFragment(
                viewModel.getFragmentInstanceWithParams(
                    GateFragment.getInstance(),
                    newGateControl?.hardwareId
                )
            )
        } else {
            swapFragment(HomeScreenFragment.getInstance())
        }
        val mainActivity = activity!! as MainActivity
        val menu = mainActivity.menu

        val menuItem = menu?.getItem(0)
        menuItem?.isVisible = true

    }

    /**
     * The new fragment gets this fragment's tag and goes on the back stack.
     * commitAllowingStateLoss avoids the exception when a save callback arrives after the activity
     * state was saved.
     */
    private fun swapFragment(fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, tag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Only the first error's code is examined; slashes become underscores, so a code such as
     * "device/error" matches and gets the wrong-PIN toast.
     */
    private fun errorHandle(error: ArrayList<GCError>) {
        if (error.size > 0) {
            val errorCode = error[0].code.replace("/", "_")
            if (errorCode == "device_error") {
                showTextMsg(R.string.error_maybe_wrong_pin, lengthLong = Toast.LENGTH_SHORT)
            } else {
                // Any other code is handed to ErrorNameHandle with the whole error list.
                ErrorNameHandle.getErrorName(requireContext(), error)
            }
        }
    }

    /**
     * Shows the loading dialog with the given secondary text, then starts the timeout countdown.
     */
    private fun initLoadingToServiceQuery(loadingDialogTextId: Int) {
        loadingDialog.show()
        val textTwo: TextView? = loadingDialog.findViewById(R.id.loadingDialogSecondaryTextOne)
        textTwo?.text = getString(loadingDialogTextId)
        // The timeout countdown starts only once the dialog is visible. The counter is reset
        // first, since a cancelled run never reaches onFinish.
        timer.onFinish()
        timer.start()
    }

    /**
     * Shows a toast from a string resource when msgId is given, otherwise from msg, and nothing
     * when both are null.
     */
    private fun showTextMsg(
        msgId: Int? = null,
        msg: String? = null,
        lengthLong: Int = Toast.LENGTH_LONG
    ) {
        if (msgId == null && msg == null) return
        // msgId takes priority, so showTextMsg(msg = userName) uses the raw string only because
        // msgId is null; getText keeps any styling in the resource.
        val text: CharSequence = msgId?.let { resources.getText(it) } ?: (msg ?: return)
        val toastMsg = Toast.makeText(context, text, lengthLong)
        toastMsg.show()
    }

}
