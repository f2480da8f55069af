/*
 * Shows one gate-control device, held in the companion's shared gateControl, as a list of cameras
 * and a list of gates, and lets the user send gate commands. When the network is down, it offers a
 * phone-call fallback instead. Status comes from GCApiServices.getStatus, is turned into gates by
 * the view model, and is drawn through refreshUI and setView into the two CameraAndGateAdapter
 * instances. Local broadcasts and the view model's fbGate flow can also change what is shown. The
 * lifecycle sets the order of work. onCreateView builds the loading dialog, timers and adapters.
 * onStart registers the receivers and forces a status request, onResume starts the periodic
 * refresh, and onPause and onStop stop status delivery, cancel jobs and unregister. Each request
 * shows the shared loading dialog, and a 30-second timer dismisses it if no answer comes.
 */
package tell.hu.gcuser.ui.gateControl

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bbeniful.betworklistener.listener.BetworkChecker
import com.bbeniful.betworklistener.listener.BetworkRegister
import hu.garvibex.gatecontrolapi.enums.GCPermission
import hu.garvibex.gatecontrolapi.enums.GCStatusKey
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.services.ApiService
import hu.garvibex.gatecontrolapi.services.GCApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.CameraAndGateAdapter
import tell.hu.gcuser.databinding.GateFragmentBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.enums.PushType
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.helpers.ActOpenedGateIndex
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.StatusRefreshInterval
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.models.LimitSwitch
import tell.hu.gcuser.permission.AppPermission
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControlEdit.GCEditFragment
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.toolbar.ToolbarBuilder
import tell.hu.gcuser.utils.constans.LogConstans

class GateFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * The factory needs the fragment's arguments, so requireArguments throws if none were set;
     * getInstance supplies an empty Bundle for that reason.
     */
    val viewModel: GateViewModel by viewModels {
        GateViewModelFactory(
            requireActivity().application,
            requireArguments()
        )
    }
    /**
     * Set true in onResume and false in onStop or when Home is pressed. Async callbacks check it
     * before showing the dialog, restarting the refresh timer or reporting errors.
     */
    var isActiveFragment = true
    lateinit var binding: GateFragmentBinding
    /**
     * Assigned in setLoadingDialogManagerTimer from onCreateView; it must exist before any status
     * request or gate command starts it.
     */
    lateinit var timer: CountDownTimer
    /**
     * Stays null unless initRefreshListener finds a gate with a limit-switch status, in which case
     * periodic refresh is enabled.
     */
    private var statusRefreshListener: CountDownTimer? = null
    /**
     * Caches the last answer of viewModel.isNeedRunGetStatus; it is only read right after being
     * written.
     */
    private var isNeedRunGetStatus: Boolean? = null
    private lateinit var adapterCamera: CameraAndGateAdapter
    private lateinit var adapterGate: CameraAndGateAdapter
    private var settings: ImageView? = null
    /**
     * Runs on the main looper so the delayed start of statusRefreshListener happens on the UI
     * thread, where the CountDownTimer is started.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())

    /**
     * This is broadcast receiver for receiving silent push notification messages.
     */
    private val pushReceiverSilent = object : BroadcastReceiver() {
        // Handles a pushed limit-switch state for a single device and redraws only the gate list
        // with it.
        override fun onReceive(context: Context, intent: Intent) {
            val limitSwitch: LimitSwitch? = viewModel.getLimitSwitch(intent)
            // The elvis return leaves onReceive when the intent carries no hardware id.
            val hwId = viewModel.getValueFromIntent(intent, "hwId") ?: return
            // Pushes for any other device are ignored. For example, a push for hwId "B" while "A"
            // is shown changes nothing.
            if (gateControl == null || gateControl!!.hardwareId != hwId) return
            val enableGateList = viewModel.enableGateList(gateControl, limitSwitch)
            Log.e("downloadConfig_x", "pushReceiverSilent")
            adapterGate.setList(ArrayList(enableGateList), gateControl)
            adapterGate.notifyDataSetChanged()
        }
    }

    /**
     * Detaches and attaches this fragment again so that it is rebuilt after a user accept push.
     */
    private val pushReceiverUserAccept = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Detaching and attaching in one transaction runs the view lifecycle again, including
            // onCreateView, so adapters and timers are rebuilt.
            requireActivity().supportFragmentManager.beginTransaction()
                .detach(this@GateFragment)
                .attach(this@GateFragment)
                .commit()
        }
    }
    private val pushReceiverUserChange = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The work runs in lifecycleScope, so it is cancelled if the fragment is destroyed
            // before it finishes.
            lifecycleScope.launch {
                // ConfigDownloadService sends the hardware id under "hwid"
                val hwId = intent.getStringExtra("hwid")
                // Only a change for the device on screen triggers reloadGateOnUserChange; a null
                // or different hwid is dropped.
                if (gateControl != null && gateControl!!.hardwareId == hwId) {
                    reloadGateOnUserChange(intent)
                }
            }
        }
    }
    private val onOffCameraReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "isStart" extra counts as false, so any intent without it also navigates
            // home.
            if (!intent.getBooleanExtra("isStart", false)) {
                Log.e("stopMediaPlayerInstance", "adapterCamera?.stopMediaPlayerInstance()")
                // commitAllowingStateLoss lets the replace run even after state is saved, and
                // addToBackStack lets Back return to this fragment.
                activity!!.supportFragmentManager.beginTransaction().replace(
                    R.id.container, HomeScreenFragment.getInstance(), null
                ).addToBackStack(null)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: binding must exist before anything touches views, and loadingDialog must
        // be assigned before timers or status requests can dismiss it.
        binding = GateFragmentBinding.inflate(inflater, container, false)
        Log.i("fcm", "GateFragment")

        setHasOptionsMenu(true)
        // getDeviceStatus refuses to run unless this fragment is the one recorded here.
        MainActivity.currentFragment = this
        loadingDialog = LoadingDialog.loadingDialog(requireActivity())
        Log.i("loadingDialog", ">> initialization loadingDialog")
        binding.gateRefreshLayout.setOnRefreshListener(this)
        setRecyclerViewCamera()
        setRecyclerViewGate()
        // Builds the 30-second dialog timeout before init, because a gate press or status request
        // may start it.
        setLoadingDialogManagerTimer()
        BetworkRegister.registerBetwork(this)
        Log.i(
            FirestoreDatabaseManager.TAG,
            "FirestoreDatabaseManager.getInstance().isExistAuth(): " + FirestoreDatabaseManager.getInstance().isExistAuth()
        )
        // Starts collecting fbGate; it cancels any earlier collector stored in the shared job
        // first.
        deviceListener()
        init()
        return binding.root
    }

    private fun setRecyclerViewCamera() {
        binding.recyclerViewCamera.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewCamera.isNestedScrollingEnabled = false
    }

    private fun setRecyclerViewGate() {
        binding.recyclerViewGate.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * This function contains processing which is needed while Network is available or disable.
     * If no network -> Grey message
     */
    internal fun setProccessAccordingToNetworkSate() {
        // The observer is bound to the activity's lifecycle, not the fragment's. It shows the
        // no-network text while offline and, once online with a known device, resyncs the hardware
        // id and asks for status.
        BetworkChecker.networkStateAsLiveData.observe(requireActivity()) {
            binding.noNetworkText.visibility = if (it) View.GONE else View.VISIBLE
            if (!it) return@observe

            if (gateControl == null) return@observe
            Log.i(
                LogConstans.gcStatus,
                "getDeviceStatus() will be called! >> " + GateFragment.javaClass.canonicalName
            )
            // The shared gateControl may have been replaced since the view model was built, so its
            // hardware id is copied back from the view model before querying.
            gateControl!!.hardwareId = viewModel.hardwareId
            getDeviceStatus()
        }
    }

    /**
     * Three guards run in order. The fragment must be current, the network must be up, and no
     * request may be in flight. An already-showing loading dialog marks an unanswered request, so
     * periodic ticks during it are skipped.
     */
    private fun getDeviceStatus(isRunFromOnStart: Boolean = false) {
        if (MainActivity.currentFragment !is GateFragment) {
            loadingDialog.dismiss()
            return
        }
        if (!isNetworkAvailableDuringStatusOfGetting()) {
            loadingDialog.dismiss()
            return
        }
        if (loadingDialog.isShowing) {
            return
        }

        // Shows the dialog and starts the 30 s timeout before the request, so a lost answer still
        // clears the dialog.
        deviceStatusLoadingDialogShow()
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                val credential = viewModel.createCredential(gateControl, requireContext())
                // Asks for every GCStatusKey value. isRunFromOnStart is passed on so getStatus can
                // skip its need-status check.
                getStatus(credential, ArrayList(GCStatusKey.values().toList()), isRunFromOnStart)
            }
        }
    }

    /**
     * Besides returning false, the offline branch shows a toast and stops the swipe spinner, so
     * callers only need to dismiss the dialog.
     */
    private fun isNetworkAvailableDuringStatusOfGetting(): Boolean {
        if (!NetworkHelper.isNetworkAvailable(requireContext())) {
            Toast.makeText(
                requireContext(),
                requireContext().getString(R.string.app_network_0),
                Toast.LENGTH_SHORT
            ).show()
            binding.gateRefreshLayout.isRefreshing = false
            return false
        }
        return true
    }

    private fun deviceStatusLoadingDialogShow() {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // showDeviceStatusLoadingDialog does the showing; the timer is started right after
                // so both begin together.
                showDeviceStatusLoadingDialog()
                timer.start()
            }
        }
    }

    /**
     * Timer that closes the loading dialog if no answer arrives in time.
     */
    private fun setLoadingDialogManagerTimer() {
        var isFinished = 0
        // 30000 ms with 1000 ms ticks. Ticks do nothing, and only onFinish matters, dismissing the
        // shared dialog 30 s after start unless cancel() came first.
        timer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                isFinished = 1
                loadingDialog.dismiss()
            }
        }
    }

    private fun deviceListener() {
        // Cancelling the shared job first keeps a single collector alive. The first call cancels
        // the placeholder Job from the companion, which does nothing harmful.
        job.cancel()
        // launchWhenStarted suspends collection while the fragment is below STARTED. collectLatest
        // cancels an unfinished handleDeviceControl when a newer value arrives.
        job = lifecycleScope.launchWhenStarted {
            viewModel.fbGate.collectLatest { handleDeviceControl(it) }
        }
    }

    private fun init() {
        // Must run before startStatusRefreshListener in onResume, because it decides whether
        // statusRefreshListener exists at all.
        initRefreshListener()
        // May navigate straight to the edit screen, so it runs before the adapters are attached.
        processingWithArgumentsIfNeed()
        binding.recyclerViewGate.isNestedScrollingEnabled = false
        adapterCamera = CameraAndGateAdapter(
            requireContext(), requireActivity()
        )
        setAdapterGateAdapter()
        binding.recyclerViewCamera.adapter = adapterCamera
        binding.recyclerViewGate.adapter = adapterGate
    }

    /**
     * Periodic refresh is only useful when some gate reports a limit switch. For gates [null,
     * OPEN], the first is skipped and the second defines the timer, then the loop breaks. A null
     * device or an empty gate list leaves the timer null.
     */
    private fun initRefreshListener() {
        if (gateControl != null) {
            if (gateControl!!.gates != null && gateControl!!.gates!!.isNotEmpty()) {
                for (gate in gateControl!!.gates!!) {
                    if (gate.limitSwitchStatus == null) {
                        continue
                    }
                    statusRefreshListenerDefinitation()
                    break
                }
            }
        }
    }

    private fun statusRefreshListenerDefinitation() {
        // Each tick asks for status, which getDeviceStatus skips while a request is still open.
        // onFinish restarts the timer while the fragment is active, so one 25 s window follows
        // another until onStop or onRefresh cancels it.
        this.statusRefreshListener = object : CountDownTimer(25000, StatusRefreshInterval.INTERVAL_MILLISECONDS) {
            override fun onTick(millisUntilFinished: Long) {
                Log.i("ontick", "statusListenerDefinitation")
                getDeviceStatus()
            }

            override fun onFinish() {
                Log.i("loadingDialog ", "dismiss()_3")
                // Clears any dialog and timeout left from the last tick before the next window
                // begins.
                loadingDialog.dismiss()
                timer.cancel()
                if (isActiveFragment) {
                    statusRefreshListener?.start()
                }
            }
        }
    }

    /**
     * Only acts when the arguments contain "isShortcutChange" and "hwId" keys and the flag is
     * true. It then forwards the hardware id read under Messages.PASS_HWID to GCEditFragment with
     * isShortcutChange set.
     */
    private fun processingWithArgumentsIfNeed() {
        val arg = arguments
        if (arg == null) return
        if (arg.containsKey("isShortcutChange")) {
            if (arg.containsKey("hwId")) {
                val gateControlEditFragment =
                    GCEditFragment.getInstance()
                if (arg.getBoolean("isShortcutChange")) {
                    Toast.makeText(
                        requireContext(),
                        "set shortcut",
                        Toast.LENGTH_SHORT
                    ).show()
                    val hardwareId =
                        arg.getString(Messages.PASS_HWID.toString())
                    val bundle = Bundle()
                    bundle.putString(Messages.PASS_HWID.toString(), hardwareId)
                    bundle.putBoolean("isShortcutChange", true)
                    gateControlEditFragment.arguments = bundle
                    requireActivity().supportFragmentManager.beginTransaction().replace(
                        R.id.container,
                        gateControlEditFragment,
                        null
                    ).addToBackStack(null).commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Online, a press starts the timeout, shows the sending dialog and sends the command. Offline,
     * it offers a call only when the device has a phone number; with no device nothing happens.
     */
    private fun setAdapterGateAdapter() {
        adapterGate = CameraAndGateAdapter(
            requireContext(),
            requireActivity(),
            object : CameraAndGateAdapter.OnGatePressed {
                override fun controlGate(item: Gate) {
                    Log.e("gate item click->", "$item")
                    Log.e(
                        "gate item click->",
                        "${item.limitSwitchStatus}"
                    )
                    val networkAvailable = NetworkHelper.isNetworkAvailable(requireContext())
                    if (networkAvailable) {
                        // The timer is started before the request so the dialog shown next is
                        // always bounded by the 30 s timeout.
                        timer.start()
                        val credential =
                            viewModel.createCredential(gateControl, requireContext())
                        setDialogTextToGateControl()
                        val reOpenTimeout =
                            if (item.reOpenTimeout == 0) null else item.reOpenTimeout
                        Log.e("timeout:", "$reOpenTimeout")
                        controleGateByApiService(credential, item)
                    } else if (gateControl != null) {
                        if (!gateControl?.phoneNumber.isNullOrEmpty()) {
                            callDialog(gateControl!!, item.index, requireContext())
                        }
                    }
                }
            })
    }

    /**
     * Set gate control dialog text.
     */
    private fun setDialogTextToGateControl() {
        // The text view is looked up on the shared dialog each time because the same Dialog object
        // is reused for status and control messages.
        val secondaryTextOne = loadingDialog.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)
        secondaryTextOne?.text = getString(R.string.loading_sending_control_signal_to_gate)
        // The dialog is not shown when the fragment is inactive, so a press racing with onStop
        // leaves no dialog behind.
        if (isActiveFragment) {
            loadingDialog.show()
            Log.i("loadingDialog", "loadingDialog.show()")
        }
    }

    /**
     * Sends the control command of the gate. On success the opened gate index is stored by
     * [ActOpenedGateIndex.setGateIndex].
     */
    private fun controleGateByApiService(credential: GCAuthenticationCredentials, item: Gate) {
        // The reOpenTimeout passed here uses the same 0-to-null rule as the error handler below,
        // so both see the same value.
        GCApiServices.controlGate(
            credential,
            item.index,
            if (item.reOpenTimeout == 0) null else item.reOpenTimeout
        ) { gcErrors ->
            Log.i("loadingDialog ", "dismiss()_4")
            // Dismissal and timer cancel run for success and failure alike, ending the request
            // started in controlGate.
            loadingDialog.dismiss()
            timer.cancel()
            Log.e("opengate: ", "$gcErrors")
            // A null list or an empty list both count as success; only a non-empty list goes to
            // error handling.
            if (gcErrors != null && gcErrors.size > 0) {
                val message = gcErrors.map { it.message }
                    .fold("") { m1, m2 -> m1.plus(m2) }
                ErrorNameHandle.getErrorName(
                    requireContext(),
                    gcErrors,
                    if (item.reOpenTimeout == 0) null else item.reOpenTimeout
                )
            } else {
                // The stored index stays until onStop resets it to -1; the adapter refresh follows
                // the write so rows bind after it.
                ActOpenedGateIndex.setGateIndex(item.index)
                Toast.makeText(
                    context, this@GateFragment.getString(R.string.widget_command_has_been_sent),
                    Toast.LENGTH_SHORT
                )
                    .show()
                adapterGate.notifyDataSetChanged()
            }
        }
    }

    private fun callDialog(device: GateControl, gateIndex: Int?, context: Context) {
        // Request code 1 goes with the CALL_PHONE request. The call path proceeds only when
        // AppPermission reports no request is needed; otherwise a missing-permission toast is
        // shown.
        if (!AppPermission.isPermissionRequestRequired(
                requireActivity(),
                arrayOf(Manifest.permission.CALL_PHONE),
                1
            )
        ) {
            if (!device.phoneNumber.isNullOrBlank()) {
                // A SIM is required because the fallback dials the device's phone number.
                if (NetworkHelper.isCheckSim(context)) {
                    createCallDialog(device, gateIndex)
                } else {
                    showToast("A parancsot nem sikerült elküldeni! Hívásindítás sem lehetséges, mert nincs SIM-kártya!")
                }
            } else {
                showToast("Nincs megadva a Gate Control Pro eszköz telefonszáma!")
            }
        } else {
            val message = resources.getString(R.string.no_all_permission)
            showToast(message)
        }
    }

    private fun createCallDialog(device: GateControl, gateIndex: Int?) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.open_with_call_title))
        builder.setMessage(getString(R.string.open_with_call_description))
        // The positive button builds the dial string as prefix plus phone number. The prefix comes
        // from viewModel.createPrefix for this device and gate index.
        builder.setPositiveButton(getString(R.string.open_with_call_title)) { _: DialogInterface?, _: Int ->
            val prefix = viewModel.createPrefix(device, gateIndex)
            val message = prefix + device.phoneNumber
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$message"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        builder.setNegativeButton(android.R.string.no) { dialog: DialogInterface?, _: Int ->
            Log.i("loadingDialog ", "dismiss()_5")
            dialog!!.dismiss()
        }
        builder.show()
    }

    /**
     * Requests the status of the device, or only refreshes the lists when no status is needed.
     */
    internal fun getStatus(
        credential: GCAuthenticationCredentials,
        query: ArrayList<GCStatusKey>,
        isRunFromOnStart: Boolean = false
    ) {
        // When the view model says no status is needed and the call was not forced from onStart or
        // onResume, the cached device is redrawn without a network request.
        if (!isNeedGetStatus() && !isRunFromOnStart) {
            Log.i(LogConstans.gcStatus, "GetStatus won't run.")
            if (gateControl != null) refreshUI()
            val enableGateList =
                viewModel.enableGateList(gateControl, null)
            adapterGate.setList(ArrayList(enableGateList), gateControl)
            adapterGate.notifyDataSetChanged()
            return
        }
        Log.i(LogConstans.gcStatus, "GetStatus will run.")
        // Sends the FCM token hash along with the queried keys, so the service can associate the
        // status request with this installation's push token.
        GCApiServices.getStatus(
            credential, viewModel.getFcmTokenHash(requireContext()), query
        ) { status, gcErrors ->
            Log.i("getStatus ", "$status")
            // The dialog is left alone when inactive, but the timeout is cancelled either way so
            // it cannot fire later.
            if (isActiveFragment) {
                Log.i("loadingDialog ", "dismiss()_6")
                loadingDialog.dismiss()
            }
            timer.cancel()
            // Success needs a known device, no errors and a limit-switch value. The new gates are
            // written into the shared gateControl, so later setView calls see them.
            if (gateControl != null && gcErrors == null && status?.limitSwitch != null) {
                val limitSwitch = status.limitSwitch
                val gates = viewModel.setGate(gateControl, limitSwitch)
                gateControl!!.gates = gates
                refreshUI()
            } else {
                if (gcErrors != null && gcErrors.size > 0) {
                    Log.i("loadingDialog ", "dismiss()_8")
                    loadingDialog.dismiss()
                    // Only the first error's message is shown; the screen is then redrawn from the
                    // existing data.
                    Toast.makeText(requireContext(), gcErrors[0].message, Toast.LENGTH_SHORT).show()
                }
                setView()
            }
        }
    }

    /**
     * Ends a status cycle. It redraws, may warn about firmware, stops the spinner and dialog, and
     * cancels any other request still pending under the GET_STATUS tag.
     */
    private fun refreshUI() {
        if (gateControl == null) return
        setView()
        newFirmwareMsg(gateControl!!)
        binding.gateRefreshLayout.isRefreshing = false
        Log.i("loadingDialog ", "dismiss()_7")
        loadingDialog.dismiss()
        ApiService.cancelRequestByTag(binding.root.context, "GET_STATUS")
    }

    /**
     * [gateControl] item must not be null!
     */
    private fun update(gate: GateControl) {
        // The shared collector is stopped before writing and stays stopped until deviceListener
        // runs again.
        job.cancel()
        viewModel.update(gate, requireActivity()) { }
    }

    /**
     * Display a message if new firmware is available
     */
    private fun newFirmwareMsg(gate: GateControl) {
        // Shown only when needUpdate is exactly true and the permission equals the ADMIN or USER
        // string key; other permission values see nothing.
        if ((gate.needUpdate != null && gate.needUpdate == true)
            &&
            (gate.permission == GCPermission.ADMIN.stringKey || gate.permission == GCPermission.USER.stringKey)
        ) {
            // The callback path can run after detach, and getString needs an attached context.
            if (context != null) {
                Toast.makeText(
                    context, getString(
                        R.string.new_firmware_available_user_description,
                        gate.currentFirmwareVersion, gate.maxFirmwareVersion
                    ), Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * This function contains all updating on the UI
     */
    internal fun setView() {
        // Requires a non-null gateControl with a non-null icon; name, icon and description go into
        // the shared toolbar.
        setLayoutVisibilities(viewModel.hasCamera(gateControl), viewModel.hasGate(gateControl))
        adapterCamera.setList(viewModel.getCameras(gateControl), gateControl)
        val enableGateList = viewModel.enableGateList(gateControl, null)
        adapterGate.setList(ArrayList(enableGateList), gateControl)
        ToolbarBuilder.getInstance().toolbarTextView?.text = gateControl!!.name
        ToolbarBuilder.getInstance().toolbarIconView?.setImageResource(gateControl!!.icon!!)
        binding.gateRefreshLayout.isRefreshing = false
        Log.i("description", "gate's description:  ${gateControl!!.description}")
        // The boolean passed to the toolbar layout call is false when a description is shown and
        // true otherwise, matching onStart and onStop.
        if (gateControl!!.description != null && gateControl!!.description!!.isNotEmpty()) {
            ToolbarBuilder.getInstance().gateItemDescTextView!!.text =
                gateControl!!.description
            ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(false)
        } else {
            ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(true)
        }
    }

    /**
     * Set container layout visibilities.
     */
    internal fun setLayoutVisibilities(hasCamera: Boolean, hasGate: Boolean) {
        // GONE removes both the section title and its list from layout, so an absent section
        // leaves no gap.
        if (!hasCamera) {
            binding.cameraContainerTitle.visibility = View.GONE
            binding.recyclerViewCamera.visibility = View.GONE
        } else {
            binding.cameraContainerTitle.visibility = View.VISIBLE
            binding.recyclerViewCamera.visibility = View.VISIBLE
        }
        if (!hasGate) {
            binding.gateContainerTitle.visibility = View.GONE
            binding.recyclerViewGate.visibility = View.GONE
        } else {
            binding.gateContainerTitle.visibility = View.VISIBLE
            binding.recyclerViewGate.visibility = View.VISIBLE
        }
    }

    /**
     * Set gates and cameras.
     */
    internal fun setGatesAndCameras(gateControl: GateControl?) {
        /**
         * This will filter to those gate value wherein param enable value is true
         */
        val enableGateList = gateControl!!.gates!!.filter {
            // Throws if any gate's enable value is null; the filtered count is written to the log
            // below.
            it.enable!!
        }
        Log.e("downloadConfig_UChange", "gate's number: ${enableGateList.size}")
        // The adapter receives the view model's enabled list, not the locally filtered one.
        val enableGates = viewModel.enableGateList(gateControl, null)
        adapterGate.setList(ArrayList(enableGates), gateControl)
        val cameras = viewModel.getCameras(gateControl)
        Log.e("downloadConfig_UChange", "camera's number: ${cameras.size}")
        adapterCamera.setList(cameras, gateControl)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home stops device updates and marks the fragment inactive before navigation, so late
            // callbacks skip the dialog and error display.
            android.R.id.home -> {
                DeviceService.unsubscribeDeviceListener()
                isActiveFragment = false
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sets up the toolbar: home-as-up indicator, drawer lock mode and the 'Settings' icon.
     */
    private fun toolbarUI() {
        // The host must be MainActivity, since both the action bar and the drawer are read through
        // that cast.
        val actionBar = (activity as MainActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            val drawerLayout = (activity as MainActivity).binding.drawerLayout
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            // The helper returns a drawable and a view id. The id is given to the action bar's
            // custom view and the drawable becomes the up indicator.
            val triple = HomeAsUpIndicatorHelper.getIconWithViewId(true, requireContext())
            actionBar.customView.id = triple.second
            actionBar.setHomeAsUpIndicator(triple.first)
        }
        // Runs even when the action bar is null; getToolbarView then receives null.
        settingsOnClickListener(
            ToolbarBuilder.getInstance().getToolbarView(actionBar, isSettingsVisible = true)
        )
    }

    private fun settingsOnClickListener(toolbarView: View?) {
        // The left toolbar icon is reused as the settings button; clicks open the edit screen.
        settings = toolbarView?.findViewById(R.id.toolbarLeftIcon)
        settings?.visibility = View.VISIBLE
        settings?.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.settings_icon
            )
        )
        settings?.setOnClickListener {
            openGCEditFragment()
        }
    }

    private fun openGCEditFragment() {
        // Device updates stop before leaving, and the edit screen gets the hardware id under
        // Messages.PASS_HWID. gateControl must be non-null here.
        DeviceService.unsubscribeDeviceListener()
        val gateControlEditFragment =
            GCEditFragment.getInstance()
        val bundle = Bundle()
        bundle.putString(Messages.PASS_HWID.toString(), gateControl!!.hardwareId)
        gateControlEditFragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, gateControlEditFragment, null)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Swipe to refresh.
     */
    override fun onRefresh() {
        // Cancels the periodic timer so its ticks do not collide with the immediate request, then
        // restarts it one interval later.
        statusRefreshListener?.cancel()
        getDeviceStatus()
        // The spinner is cleared at once because the loading dialog shows progress instead.
        binding.gateRefreshLayout.isRefreshing = false
        startStatusRefreshListener()
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so it touches only the activity's toolbar, not this fragment's
        // views.
        toolbarUI()
    }

    /**
     * Start observing gate details if it is needed.
     */
    override fun onResume() {
        super.onResume()
        Log.i("gate_fragment", "onResume")
        /**
         * Lock the drawer of Main Activity while this fragment is shown.
         */
        val drawerLayout = (activity as MainActivity).binding.drawerLayout
        // Locked closed while shown; onStop unlocks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        isActiveFragment = true
        BetworkRegister.registerBetwork(this)
        // Receivers are registered in onStart and unregistered in onStop, so pushes are handled
        // only between onStart and onStop.
        toolbarUI()
        // onPause sets this flag and onStart clears it. After a pause with no stop, such as a
        // dialog on top, the flag is still true and a forced status is requested here. After a
        // full stop and start, onStart has already fetched, so this branch is skipped. The
        // LiveData must hold a non-null value.
        val shouldUpdateStatus = viewModel.shouldUpdateStatus.value
        if (shouldUpdateStatus!!) {
            viewModel.shouldUpdateStatus.value = false
            val getStatus = NetworkHelper.isNetworkAvailable(requireContext())
            if (getStatus && gateControl != null) getDeviceStatus(true)
        }
        startStatusRefreshListener()
        // Restarts the view model's device job only when it was cancelled, as onPause does.
        if (gateControl != null) startObserving()
    }

    /**
     * Starts the periodic status refresh after a delay.
     */
    private fun startStatusRefreshListener() {
        // Removing pending posts first leaves at most one queued start after repeated onResume or
        // onRefresh calls. The start happens one interval later and only if the timer was defined.
        refreshHandler.removeCallbacksAndMessages(null)
        refreshHandler.postDelayed({
            if (statusRefreshListener != null) statusRefreshListener!!.start()
        }, StatusRefreshInterval.INTERVAL_MILLISECONDS)
    }

    private fun registerReceiver() {
        // LocalBroadcastManager delivers only within this process. The four actions are "SILENT",
        // the user-accept key, the USER_CHANGE push type and "ON/OFF_CAMERA".
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(pushReceiverSilent, IntentFilter("SILENT"))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(pushReceiverUserAccept, IntentFilter(Messages.USER_ACCEPT_KEY.toString()))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(pushReceiverUserChange, IntentFilter(PushType.USER_CHANGE.toString()))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(onOffCameraReceiver, IntentFilter("ON/OFF_CAMERA"))
    }

    /**
     * Asks the view model whether the status has to be fetched.
     */
    private fun isNeedGetStatus(): Boolean {
        // The cached value is overwritten on every call, so it always matches the current device.
        isNeedRunGetStatus = viewModel.isNeedRunGetStatus(gateControl)
        return isNeedRunGetStatus!!
    }

    /**
     * Requests the device status when the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        // Receivers are registered before the null-device check, so onStop can unregister them
        // unconditionally.
        ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(false)
        registerReceiver()
        if (gateControl == null) return

        // The hardware id is resynced from the view model because the companion's gateControl is
        // shared across instances.
        gateControl!!.hardwareId = viewModel.hardwareId
        // This request covers the one onResume would make after onPause.
        viewModel.shouldUpdateStatus.value = false
        getDeviceStatus(true)
    }

    override fun onStop() {
        super.onStop()
        val drawerLayout = (activity as MainActivity).binding.drawerLayout
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        // -1 clears the stored opened-gate index so it does not carry over to the next showing.
        ActOpenedGateIndex.setGateIndex(-1)
        isActiveFragment = false
        // Cancelling the timer and pending posts stops all periodic status work while stopped;
        // onResume restarts it.
        if (statusRefreshListener != null) {
            statusRefreshListener!!.cancel()
        }
        refreshHandler.removeCallbacksAndMessages(null)
        ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(true)
        Log.e("stopMediaPlayerInstance", "unRegisterReceiver()")
        unRegisterReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A last unsubscribe, in case neither Home nor the settings button did it already.
        DeviceService.unsubscribeDeviceListener()
    }

    override fun onPause() {
        super.onPause()
        // Flags that onResume must fetch status, unless onStart fetches first and clears it.
        viewModel.shouldUpdateStatus.value = true
        loadingDialog.dismiss()
        cancelScopes()
        // Tells the service to stop sending status for this device while the screen is not in
        // front.
        if (gateControl != null) stopStatus()
    }

    /**
     * Cancels both the view model's job and the shared collector; startObserving and
     * deviceListener restart them.
     */
    fun cancelScopes() {
        viewModel.cancelJob()
        job.cancel()
    }

    private fun stopStatus() {
        // Offline, the stop request is skipped entirely.
        if (NetworkHelper.isNetworkAvailable(requireContext())) {
            val credential = viewModel.createCredential(gateControl, requireContext())
            GCApiServices.stopStates(
                credential, viewModel.getFcmTokenHash(requireContext())
            ) { gcErrors: ArrayList<GCError>? ->
                if (gcErrors == null) {
                    Log.i(
                        LogConstans.gcStatus,
                        "stopStates(...) has run successfully.! >> " + GateFragment.javaClass.canonicalName
                    )
                }
                // Errors are only surfaced while the fragment is still active, since the callback
                // can arrive after onStop.
                if (isActiveFragment) {
                    ErrorNameHandle.getErrorName(requireContext(), gcErrors, null, true)
                }
            }
        }
    }

    /**
     * Requires a non-null gateControl. It restarts the device job with its hardware id and
     * re-attaches the collector, but only if the job was cancelled.
     */
    fun startObserving() {
        if (viewModel.jobIsCancelled()) {
            viewModel.startJob(gateControl!!.hardwareId, requireActivity().application)
            deviceListener()
        }
    }

    /**
     * Unregisters the local broadcast receivers; called from onStop.
     */
    private fun unRegisterReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pushReceiverSilent)
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(pushReceiverUserAccept)
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(pushReceiverUserChange)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(onOffCameraReceiver)
    }

    companion object {
        private const val TAG = "gate_fragment"
        /**
         * Shared across all instances and kept while the class is loaded. This class only mutates
         * its hardwareId and gates and never assigns the object itself.
         */
        var gateControl: GateControl? = null
        /**
         * Starts as an empty Job so the first cancel in deviceListener has something harmless to
         * cancel.
         */
        var job: Job = Job()
        /**
         * Shared dialog assigned in onCreateView; any access before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var loadingDialog: Dialog
        /**
         * The empty Bundle satisfies requireArguments in the view-model factory. With no keys,
         * processingWithArgumentsIfNeed does nothing.
         */
        fun getInstance() =
            GateFragment().apply {
                arguments = Bundle()
            }
    }
}
