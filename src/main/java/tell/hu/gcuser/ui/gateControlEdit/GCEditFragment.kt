/*
 * Edits one gate-control device: its name, description, icon, shortcut flag and gate and camera
 * lists, plus deleting it and asking again for permission. Device data comes from the view model's
 * fbGate flow, from ConfigDownloadService downloads and from local broadcast pushes.
 * setViewAccordingToDownloadedGC renders each of these into the views and into currentGateControl,
 * which every handler reads. Text the user has typed is kept in the companion's localName and
 * localDescription while other screens are open, and it is cleared on save or back. Long
 * operations show a loading dialog that a 25-second CountDownTimer also closes, so the timer must
 * be built in onCreateView before anything starts it. onResume registers the push receiver and
 * restarts observation, and onPause undoes both.
 */
package tell.hu.gcuser.ui.gateControlEdit

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.GCEditAdapter
import tell.hu.gcuser.databinding.GcEditFragmentBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.SubscribeHelper
import tell.hu.gcuser.helpers.TextLimit
import tell.hu.gcuser.helpers.disableType
import tell.hu.gcuser.localdata.CameraLinkCertificationDataStore
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.services.ConfigDownloadService
import tell.hu.gcuser.services.DeleteDeviceService
import tell.hu.gcuser.services.GateControlService
import tell.hu.gcuser.services.SaveGCWithoutPWService
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.deviceDetailsStatus.DeviceDetailsStatusActivity
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.gateControlEditActivity.GcEditActivity
import tell.hu.gcuser.ui.gcIconChooser.GCIconChooserActivity
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.toolbar.ToolbarBuilder
import tell.hu.gcuser.views.widget.WidgetProviderManager
import tell.hu.gcuser.views.widget.WidgetUpdateManager

class GCEditFragment : Fragment() {

    /**
     * requireArguments throws when the fragment has no arguments bundle. getInstance always sets
     * one, even if it is empty, so the factory can read it.
     */
    val viewModel by viewModels<GCEditViewModel> {
        GCEditViewModelFactory(requireActivity().application, requireArguments())
    }
    /**
     * The device being edited. It stays null until a flow value, a download or a push assigns it.
     * It is internal so the package-level helpers called from this class can set and read it.
     * Several handlers dereference it with !!, so they expect it to be set by the time the user
     * taps.
     */
    internal var currentGateControl: GateControl? = null
    internal lateinit var binding: GcEditFragmentBinding
    private var toolbarTitle: TextView? = null
    private lateinit var adapterForGates: GCEditAdapter
    private lateinit var adapterForCameras: GCEditAdapter
    private var loadingDialog: Dialog? = null
    /**
     * Assigned only in setLoadingDialogManagerTimer, which onCreateView calls. Any start or cancel
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var timer: CountDownTimer
    /**
     * The last drawable id put into currentIcon, where 0 means none yet. onCreateView resets it so
     * a newly inflated view gets its icon set again.
     */
    var iconFromServer: Int = 0
    var isFirstRun : Boolean = true
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Gson parses the GATECONTROL_JSON extra. Both branches end in finishedAcceptProcessing, so
     * the accept toast shows whether or not the push matches. A matching push replaces
     * currentGateControl before it is rendered, and a push for another device re-renders the
     * existing one.
     */
    private val pushReceiverUserAccept = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (currentGateControl != null && intent != null) {
                val gateControl = Gson().fromJson(
                    intent.getStringExtra(Messages.GATECONTROL_JSON.toString()),
                    GateControl::class.java
                )

                //the pushed config is adopted only when it belongs to the device being edited
                if (currentGateControl!!.hardwareId == gateControl.hardwareId) {
                    currentGateControl = gateControl
                    initLoadingAndTimer()
                    finishedAcceptProcessing(currentGateControl)
                } else {
                    finishedAcceptProcessing(currentGateControl)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before initViews, because every listener set up there reads
        // binding fields.
        binding = GcEditFragmentBinding.inflate(inflater, container, false)
        iconFromServer = 0
        initViews(binding.root)
        MainActivity.setCurrentFragment(this)
        loadingDialog = LoadingDialog.loadingDialog(requireActivity())
        // The two adapters are separate instances, one per list, and each receives the full device
        // through setGCModel on every render.
        adapterForCameras = GCEditAdapter(requireContext(), requireActivity())
        adapterForGates = GCEditAdapter(requireContext(), requireActivity())
        binding.recyclerViewForCameras.adapter = adapterForCameras
        binding.recyclerViewForGates.adapter = adapterForGates
        binding.recyclerViewForGates.isNestedScrollingEnabled = false
        binding.recyclerViewForCameras.isNestedScrollingEnabled = false
        // The timer is built before deviceListener starts collecting, because a collected value
        // may start or cancel it.
        setLoadingDialogManagerTimer()
        deviceListener()
        addOnClickListenerToAdapters()
        return binding.root
    }

    private fun deviceListener() {
        // The Job is kept in the companion so cancelScopes and startObserving can cancel or
        // replace it. launchWhenStarted suspends collection while the fragment is below STARTED.
        // collectLatest drops the handling of an older value once a newer one arrives.
        job = lifecycleScope.launchWhenStarted {
            viewModel.fbGate.collectLatest { value ->
                tell.hu.gcuser.ui.gateControlEdit.deviceListener(this@GCEditFragment, value)
            }
        }
    }

    /**
     * Both listeners copy the typed text into localName and localDescription before opening
     * GcEditActivity, so the next render restores it. gatesIndex is sent as a comma-joined string,
     * so [0, 2] becomes "0,2". The position is indexOf within the device's own list: -1 if the
     * item is not there, and null if that list is null.
     */
    private fun addOnClickListenerToAdapters() {
        adapterForCameras.setOnClickListener(object : GCEditAdapter.OnClickListener {
            override fun onClick(position: Int, item: Any, gatesIndex: ArrayList<Int>) {
                localName = binding.nameEditText.text.toString()
                localDescription = binding.descEditText.text.toString()
                if (item is Camera) {
                    val intent = Intent(context, GcEditActivity::class.java)
                    intent.putExtra(Messages.PASS_ITEM_OBJ.toString(), item)
                    intent.putExtra(Messages.PASS_CURRENT_GC.toString(), currentGateControl)
                    intent.putExtra(
                        Messages.PASS_GATES_INDEX.toString(),
                        TextUtils.join(",", gatesIndex)
                    )
                    intent.putExtra(
                        Messages.PASS_POSITION.toString(),
                        currentGateControl!!.cameras?.indexOf(item)
                    )
                    requireContext().startActivity(intent)
                }
            }
        })

        adapterForGates.setOnClickListener(object : GCEditAdapter.OnClickListener {
            override fun onClick(position: Int, item: Any, gatesIndex: ArrayList<Int>) {
                localName = binding.nameEditText.text.toString()
                localDescription = binding.descEditText.text.toString()
                if (item is Gate) {
                    val intent = Intent(context, GcEditActivity::class.java)
                    intent.putExtra(Messages.PASS_ITEM_OBJ.toString(), item)
                    intent.putExtra(Messages.PASS_CURRENT_GC.toString(), currentGateControl)
                    intent.putExtra(
                        Messages.PASS_GATES_INDEX.toString(),
                        TextUtils.join(",", gatesIndex)
                    )
                    intent.putExtra(
                        Messages.PASS_POSITION.toString(),
                        currentGateControl!!.gates?.indexOf(item)
                    )
                    requireContext().startActivity(intent)
                }
            }
        })
    }

    private fun initViews(v: View) {
        setViewBasedOnNetworkAvailability()
        addTextChangedListenerToNameEditText()
        addTextChangedListenerToDescEditText()
        setRecyclerViewsLayout()
        // This button is hidden just below and made visible only when an active device is
        // rendered.
        binding.deviceDetailsBtn.setOnClickListener {
            openActivityWithParam(
                currentGateControl?.hardwareId!!
            )
        }

        // The current icon is passed in so the chooser can start from it. The chosen id comes back
        // through iconChooserLauncher.
        binding.iconChooserButton.setOnClickListener {
            localName = binding.nameEditText.text.toString()
            localDescription = binding.descEditText.text.toString()
            Intent(requireContext(), GCIconChooserActivity::class.java).putExtra(
                Messages.PASS_ICON_RES_ID.toString(),
                currentGateControl!!.icon
            ).let {
                iconChooserLauncher.launch(it)
            }
        }

        binding.deviceDetailsBtn.visibility = View.GONE
        initializeUIBecauseOfDeviceDeleting()
        binding.newPermBtn.setOnClickListener {
            Log.i(
                TAG,
                "newPermBtn.setOnClickListener{...}: ${currentGateControl}"
            )
            currentGateControl ?: return@setOnClickListener
            saveServerWithoutPW(currentGateControl!!)
        }

        save()
        commentSection()
    }

    private fun setViewBasedOnNetworkAvailability() {
        // Network is checked only once, when the view is created. If the device is offline then,
        // swipe-refresh stays disabled for the life of this view. The toolbar refresh icon, by
        // contrast, checks the network on every click.
        if (NetworkHelper.isNetworkAvailable(requireContext())) {
            binding.refreshLayout.setOnRefreshListener(object :
                SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    manualDownloadConfig()
                }
            })
        } else {
            binding.refreshLayout.isEnabled = false
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun manualDownloadConfig() {
        // The swipe spinner stops at once, and the loading dialog shows progress instead. Devices
        // whose isActive is still null are not downloaded.
        binding.refreshLayout.isRefreshing = false
        val gateControl = currentGateControl ?: return
        if (gateControl.isActive == null) {
            return
        }
        initLoadingAndTimer()
        ConfigDownloadService(requireContext(), gateControl.hardwareId!!).downloadConfig(
            currentGateControl
        ) {
            // A null result only closes the dialog and leaves the views unchanged.
            timer.cancel()
            loadingDialog?.dismiss()
            if (it != null) {
                setViewAccordingToDownloadedGC(it)
            }
        }
    }

    private fun initLoadingAndTimer() {
        loadingDialog?.show()
        loadingDialog?.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)?.text = getString(
            R.string.loading_updating_device_config
        )
        // The counter is reset before start so the 25-tick dismissal counts from this start and
        // not from an earlier one.
        viewModel.timerCounter.value = 0
        timer.start()
    }


    /**
     * Renders a device and makes it the current one. Non-empty local text wins over server text:
     * if the user typed "Garage" and then opened the icon chooser, a later download still shows
     * "Garage". isActive is dereferenced with !!, so it must not be null here. Active devices get
     * their gate and camera lists and the details button. For inactive ones the permission
     * container is shown, and the subscription callback hides it when a subscription is active.
     * The widget update flag is cleared before the widgets are refreshed.
     */
    internal fun setViewAccordingToDownloadedGC(item: GateControl) {
        currentGateControl = item
        adapterForCameras.setGCModel(item)
        adapterForGates.setGCModel(item)
        binding.nameEditText.setText(
            if (localName.length > 0) localName else item.name,
            TextView.BufferType.EDITABLE
        )
        binding.descEditText.setText(
            if (localDescription.length > 0) localDescription else item.description,
            TextView.BufferType.EDITABLE
        )
        setIconToImageView(item)
        binding.shortcutCheckBox.isChecked = item.isShowShortCuts != 0
        if (!item.isActive!!) {
            SubscribeHelper.hasActiveSubscribe(
                { hasActiveSubcription ->
                    if (hasActiveSubcription)
                        binding.askNewPermissionContainer.visibility = View.GONE
                }, requireContext()
            )
        }

        if (item.isActive!!) {
            setGatesAndCameras(item)
            binding.deviceDetailsBtn.visibility = View.VISIBLE
            binding.askNewPermissionContainer.visibility = View.GONE
        } else {
            binding.askNewPermissionContainer.visibility = View.VISIBLE
        }
        WidgetProviderManager.setIsRanUpdate(false)
        WidgetUpdateManager(requireContext()).update(null, null)

    }

    internal fun setIconToImageView(gateControl: GateControl) {
        // The image is set only when the id differs from the last one applied, so repeated renders
        // of the same device don't reload it.
        if (iconFromServer != gateControl.icon!!) {
            binding.currentIcon.setImageResource(gateControl.icon!!)
            iconFromServer = gateControl.icon!!
        }
    }

    private fun setGatesAndCameras(item: GateControl) {
        adapterForGates.setArray(viewModel.getGateList(item))
        adapterForCameras.setArray(viewModel.getCameraList(item))
    }


    private fun addTextChangedListenerToNameEditText() {
        binding.nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Once the name is longer than TWENTY_LIMIT_CHAR, the field, its text and the
                // limit go to disableType and a toast is shown. The description watcher below does
                // the same with TWO_HUNDRED_LIMIT_CHAR.
                if (s?.toString()!!.length > TextLimit.TWENTY_LIMIT_CHAR) {
                    disableType(binding.nameEditText, s.toString(), TextLimit.TWENTY_LIMIT_CHAR)
                    Toast.makeText(context, getString(R.string.too_long_text_msg), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }

    private fun addTextChangedListenerToDescEditText() {
        binding.descEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()!!.length > TextLimit.TWO_HUNDRED_LIMIT_CHAR) {
                    disableType(binding.descEditText, s.toString(), TextLimit.TWO_HUNDRED_LIMIT_CHAR)
                    Toast.makeText(context, getString(R.string.too_long_text_msg), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }

    private fun setRecyclerViewsLayout() {
        binding.recyclerViewForCameras.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewForGates.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun openActivityWithParam(param: String) {
        // The device listener is unsubscribed before the details screen opens, and the typed text
        // is saved so it can be restored on return.
        DeviceService.unsubscribeDeviceListener()
        localName = binding.nameEditText.text.toString()
        localDescription = binding.descEditText.text.toString()
        val intent =
            Intent(requireContext(), DeviceDetailsStatusActivity::class.java)
                .putExtra(Messages.PASS_HWID.toString(), param)
        startActivity(intent)

    }

    private fun initializeUIBecauseOfDeviceDeleting() {
        // The text and the icon both open the same confirmation dialog.
        for (deviceOption in arrayOf(binding.deleteDevice, binding.deleteDeviceIV)) {
            deviceOption.setOnClickListener {
                deleteDialog(DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    loadingDialog?.show()
                    loadingDialog?.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)?.text =
                        getString(R.string.delete_gate_control)
                    // The dialog text is changed to the delete message before the delete starts,
                    // but the timer is not started on this path.
                    deleteDevice()
                })
            }
        }
    }

    private fun deleteDialog(yesListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.delete_title))
            .setMessage(
                getString(
                    R.string.delete_gate_control_warning,
                    currentGateControl?.name
                )
            )
            .setPositiveButton(android.R.string.yes, yesListener)
            .setNegativeButton(android.R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun deleteDevice() {
        // The callback stops the refresh spinner, the dialog and the timer, and removes the stored
        // camera-link certificate for this hardware id. A negative gcCount leaves the user on this
        // screen.
        val credential =
            viewModel.getCredential(currentGateControl!!, requireContext())
        val deleteDevice =
            DeleteDeviceService(requireContext(), currentGateControl!!, credential)
        if (currentGateControl != null) {
            deleteDevice.deleteDevice { gcCount, hwId ->
                deleteCameraAuthCertificationFromDataStore()
                binding.refreshLayout.isRefreshing = false
                loadingDialog?.dismiss()
                timer.cancel()
                if (gcCount >= 0) {
                    openViewBasedOnGateControls(gcCount, hwId)
                }
            }
        }
    }

    private fun deleteCameraAuthCertificationFromDataStore() {
        val gateControl = currentGateControl ?: return
        if(gateControl.hardwareId == null) return
        val cameraLinkCertificationDataStore = CameraLinkCertificationDataStore(viewModel.getApplication())
        // The removal runs in viewModelScope and its Job is kept in the companion, so it does not
        // depend on this fragment's lifecycle.
        cameraAuthCerJob = viewModel.viewModelScope.launch{
            cameraLinkCertificationDataStore.remove(gateControl.hardwareId)
        }
    }

    private fun openViewBasedOnGateControls(gcCount: Int, hwId: String?) {
        // Chooses the next screen by how many devices remain: 2 or more go to the home list,
        // exactly 1 goes to that device's gate screen using hwId, and 0 goes to add-new.
        // commitAllowingStateLoss lets the replace go ahead even after the activity has saved its
        // state.
        if (gcCount > 1) {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, HomeScreenFragment.getInstance())
                .commitAllowingStateLoss()
        } else if (gcCount == 1) {
            openGateFragment(hwId!!)
        } else if (gcCount == 0) {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, AddNewFragment.getInstance())
                .commitAllowingStateLoss()
        }
    }

    private fun openGateFragment(hwId: String) {
        val fragment = GateFragment.getInstance()
        fragment.arguments = Bundle().apply {
            putString(
                Messages.PASS_HWID.toString(),
                hwId
            )
        }
        // Unlike the list screens, the gate screen is added to the back stack.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, null).addToBackStack(null)
            .commitAllowingStateLoss()
    }


    //region Ask New Permission

    private fun saveServerWithoutPW(gateControl: GateControl) {
        // The dialog texts are set before the counter is reset and the timer started. A non-null
        // result that is empty, or whose first code reads "device_error" after "/" becomes "_" (so
        // "device/error" matches), shows the wrong-PIN toast. Other codes go to ErrorNameHandle. A
        // null result only closes the dialog, and the timer then runs until it finishes.
        initLoadingTosaveServerWithoutPW()
        viewModel.timerCounter.value = 0
        timer.start()
        val credential = viewModel.getCredential(gateControl, requireContext())
        SaveGCWithoutPWService(
            requireContext(), currentGateControl!!, credential
        ).SaveGCWithoutPW {
            loadingDialog?.dismiss()
            if (it != null) {
                if (it.size > 0) {
                    if (it[0].code.replace("/", "_").equals("device_error")) {
                        showErrorMessage()
                    } else {
                        ErrorNameHandle.getErrorName(requireContext(), it)
                        timer.cancel()
                    }
                } else {
                    showErrorMessage()
                }
            }
        }
    }

    /**
     * Closes the dialog and stops the timer as well, so callers need no cleanup of their own.
     */
    private fun showErrorMessage() {
        Toast.makeText(
            context,
            getString(R.string.error_maybe_wrong_pin),
            Toast.LENGTH_SHORT
        ).show()
        loadingDialog?.dismiss()
        timer.cancel()
    }


//endregion

    private fun save() {
        binding.saveBtn.setOnClickListener {
            // The snapshots are cleared first so the next render shows the saved values and not
            // stale typed text.
            localName = ""
            localDescription = ""
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    // The edits are saved locally or to Firestore; saveCallback then refreshes the
                    // widgets and leaves the screen. This handler makes no network call.
                    currentGateControl?.apply {
                        name = binding.nameEditText.text.toString()
                        description = binding.descEditText.text.toString()
                        isShowShortCuts = if (binding.shortcutCheckBox.isChecked) 1 else 0
                    }?.let {
                        GateControlService(requireContext(), it.hardwareId)
                            .saveGateControl(it, saveCallback(this@GCEditFragment))
                    }
                }
            }
        }
    }

    /**
     * Used by package-level code after a save. It reads hardwareId from currentGateControl. Plain
     * commit throws IllegalStateException if the activity has already saved its state.
     */
    internal fun openGateFragment() {
        val fragment = GateFragment.getInstance()
        fragment.arguments = Bundle().apply {
            putString(
                Messages.PASS_HWID.toString(),
                currentGateControl!!.hardwareId
            )
        }
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, null).addToBackStack(null).commit()
    }

    private fun initLoadingTosaveServerWithoutPW() {
        // Both texts are set before show so the dialog never appears with the previous operation's
        // wording.
        loadingDialog?.findViewById<TextView>(R.id.loadingDialogTitle)?.text =
            requireContext().getString(
                R.string.resend_registration_request
            )
        loadingDialog?.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)?.text =
            requireContext().getString(R.string.loading_gate_control_add)
        loadingDialog?.show()
    }

    private fun setLoadingDialogManagerTimer() {
        // The timer runs 25 s with 1 s ticks. Each tick adds 1 to timerCounter, and reaching 25
        // dismisses the dialog, as does a finish before the 25th tick. The counter is reset to 0
        // before each start and in onFinish.
        timer = object : CountDownTimer(25000,1000){
            override fun onTick(millisUntilFinished: Long) {
                // timerCounter is the view model's own counter, so it outlives this fragment's
                // view. It is read again in onFinish.
                viewModel.timerCounter.value = viewModel.timerCounter.value+1
                Log.e("ontick", viewModel.timerCounter.value.toString())
                if(viewModel.timerCounter.value == 25){
                    loadingDialog?.dismiss()
                }
            }

            override fun onFinish() {
                if (viewModel.timerCounter.value < 25) {
                    loadingDialog?.dismiss()
                }
                viewModel.timerCounter.value = 0
            }
        }
    }

    private fun finishedAcceptProcessing(gateControl: GateControl?) {
        // The timer is cancelled and the dialog closed first, whatever operation opened them.
        timer.cancel()
        loadingDialog?.dismiss()
        if (gateControl != null) {
            setViewAccordingToDownloadedGC(gateControl)
        }
        Toast.makeText(
            requireContext(),
            getString(R.string.push_accepted_user),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onPause() {
        super.onPause()
        Log.e("onPause", "onPause")
        // Marks that the next onResume may download the config again.
        viewModel.shouldCallApi.value = true
        cancelScopes()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pushReceiverUserAccept)
        // The back callback is removed here and added anew in onResume, so only one copy is ever
        // registered.
        backPressedCallback?.remove()
    }

    override fun onResume() {
        super.onResume()
        toolbarUI(currentGateControl?.icon)
        Log.e("onResume", "onResume")
        // A download needs network, an arguments bundle, shouldCallApi true and a known device
        // whose isActive is non-null. Even then it runs only if the device is inactive or
        // isExistUser returns false.
        if (NetworkHelper.isNetworkAvailable(requireContext()) && arguments != null && viewModel.shouldCallApi.value  == true) {
            val gateControl = currentGateControl
            if (gateControl != null && gateControl.isActive != null) {
                if (!gateControl.isActive!! || !viewModel.isExistUser()) {
                    initLoadingAndTimer()
                    ConfigDownloadService(
                        requireContext(),
                        gateControl.hardwareId!!
                    ).downloadConfig(
                        currentGateControl
                    ) {
                        timer.cancel()
                        loadingDialog?.dismiss()
                        if (it != null) {
                            currentGateControl = it
                            setViewAccordingToDownloadedGC(it)
                            toolbarUI(currentGateControl?.icon)
                        }
                    }
                }
            }
        }
        // The receiver is registered here and unregistered in onPause. Pushes are handled only
        // while this screen is resumed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            pushReceiverUserAccept, IntentFilter(
                Messages.USER_ACCEPT_KEY.toString()
            )
        )
        // The collection is restarted only if cancelScopes cancelled the view model job. Otherwise
        // the collection started in onCreateView keeps running.
        startObserving()

        onBackPressedCallbackListener()
    }

    private fun onBackPressedCallbackListener() {
        // The callback is tied to the activity's lifecycle. It clears the typed-text snapshots,
        // then turns itself off before calling onBackPressed, so the dispatcher passes the back
        // press to the next handler instead of to this one again.
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(),
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Log.d(TAG, "Fragment back pressed invoked")
                    localName = ""
                    localDescription = ""
                    if (isEnabled) {
                        isEnabled = false
                        if (activity != null) {
                            requireActivity().onBackPressed()
                        }
                    }
                }
            }.also { backPressedCallback = it })
    }

    fun cancelScopes(){
        // Stops both the view model's work and the fbGate collection, and startObserving restarts
        // them together.
        viewModel.cancelJob()
        job.cancel()
    }

    fun startObserving(){
        // The old Job is cancelled and replaced before a new collection starts. The hardware id is
        // taken from the current device, or from arguments when no device is loaded yet, and it
        // may be null.
        if(viewModel.jobIsCancelled()) {
            job.cancel()
            job = Job()
            viewModel.startJob(currentGateControl?.hardwareId ?: arguments?.getString(Messages.PASS_HWID.toString()), requireActivity().application)
            deviceListener()
        }
    }

    override fun onStop() {
        super.onStop()
        // The receiver is also unregistered here, after the onPause unregistration.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pushReceiverUserAccept)
    }

    /**
     * The host activity must be MainActivity, since the cast throws otherwise. Icon falls back to
     * icon01 when null. The title shows the current name. The description row is shown only when
     * the description is not empty, and the text view's layout is switched to match.
     */
    internal fun toolbarUI(icon: Int? = null) {

        //handle toolbar
        val supportActionBar = (activity as MainActivity).supportActionBar
        if (supportActionBar != null) {
            val iconWithViewId = HomeAsUpIndicatorHelper.getIconWithViewId(true, requireContext())
            supportActionBar.customView.id = iconWithViewId.second
            supportActionBar.setHomeAsUpIndicator(iconWithViewId.first)
        }
        val toolbarView = ToolbarBuilder.getInstance()
            .getToolbarView(supportActionBar, isSettingsVisible = true)
        val toolbarRefreshIcon =
            toolbarView?.findViewById<ImageView>(R.id.toolbarLeftIcon)
        val gateControlIcon = toolbarView?.findViewById<ImageView>(R.id.gateIconIV)
        gateControlIcon?.visibility = View.VISIBLE
        icon?.let {
            gateControlIcon?.setImageResource(it)
        } ?: gateControlIcon?.setImageResource(R.drawable.icon01)
        //toolbar title shows the GateControl name
        toolbarTitle = toolbarView?.findViewById<AppCompatTextView>(R.id.toolbarText)
        toolbarTitle?.let { it.text = currentGateControl?.name }
        Log.e("GCEditFragment", "toolbar-> $currentGateControl")
        toolbarRefreshIcon?.setImageResource(R.drawable.ic_refresh_white)
        // Unlike swipe-refresh, this checks the network on each click and shows a toast when
        // offline.
        toolbarRefreshIcon?.setOnClickListener {
            if (!NetworkHelper.isNetworkAvailable(requireContext())) {
                Toast.makeText(
                    requireContext(),
                    requireContext().getString(R.string.app_network_0),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            manualDownloadConfig()
        }
        if (!currentGateControl?.description.isNullOrEmpty()) {
            ToolbarBuilder.getInstance().gateItemDescTextView!!.text =
                currentGateControl?.description
            ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(false)
        } else {
            ToolbarBuilder.getInstance()
                .setConstraintLayoutParamsToToolbarTextView(true)
        }
    }

    /**
     * Registered as a property initializer, which runs while the fragment is constructed and so
     * meets registerForActivityResult's rule of registering before STARTED. A result without the
     * extra falls back to icon01.
     */
    private val iconChooserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val icon = result.data!!.getIntExtra(
                    Messages.PASS_ICON_RES_ID.toString(),
                    R.drawable.icon01
                )
                // The icon is saved with the device, then shown here and in the toolbar.
                GlobalScope.launch {
                    tell.hu.gcuser.ui.gateControlEdit.iconChooserLauncher(this@GCEditFragment, icon)
                }
            }
        }

    //region OBJECT
    companion object {
        /**
         * Companion fields are shared by every instance and survive recreation of the fragment.
         * job is replaced by deviceListener and startObserving.
         */
        var job: Job = Job()
        var cameraAuthCerJob: Job = Job()
        /**
         * Typed text saved when another screen opens. Non-empty values override server text in
         * setViewAccordingToDownloadedGC, and save and back clear them.
         */
        var localName: String = ""
        var localDescription: String = ""
        private const val TAG = "GCEditFragment"
        /**
         * Always sets an empty Bundle so requireArguments in the view-model factory does not
         * throw. PASS_HWID is then missing, so startObserving gets null unless currentGateControl
         * is set.
         */
        fun getInstance(): GCEditFragment {
            val fragment = GCEditFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
    //endregion
    private fun commentSection() {}
}
