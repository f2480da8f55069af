/*
 * Shows the user's gate controls as a list and opens a gate's detail or edit screen when one is
 * picked. onCreateView shows a loading dialog and starts collecting the view model's fbGateList.
 * Each emitted list refreshes the home screen widgets, rebuilds the adapter and asks the view
 * model for device and gate names. onPause cancels the view model's job and the shared collector
 * job. onResume re-registers the user-accept receiver, redoes the toolbar and restarts both jobs
 * if the view model reports its job cancelled. The toolbar setup also collects gatesByGate and
 * passes each non-empty list to the voice service, which then starts listening.
 */
package tell.hu.gcuser.ui.deviceListHome

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile
import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.HomeScreenAdapter
import tell.hu.gcuser.databinding.HomeScreenFragmentBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.extensions.toDp
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.models.GateControlsByGate
import tell.hu.gcuser.permission.AppPermission
import tell.hu.gcuser.services.VoiceActionService
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.gateControlEdit.GCEditFragment
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.utils.constans.LogConstans
import tell.hu.gcuser.views.widget.WidgetUpdateManager

class HomeScreenFragment : Fragment() {

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance; it holds the gate-list
         * collector so cancelScopes and startObserving can stop it.
         */
        var job: Job = Job()
        /**
         * Builds a fresh fragment with an empty arguments bundle; pushUserAcceptReceiver uses it
         * to swap in a new home screen.
         */
        fun getInstance(): HomeScreenFragment {
            return HomeScreenFragment().apply {
                arguments = Bundle()
            }
        }
    }

    lateinit var binding: HomeScreenFragmentBinding
    private val viewModel: HomeScreenViewModel by viewModels()
    private lateinit var adapter: HomeScreenAdapter
    /**
     * Last list emitted by fbGateList, stored after init has run; generateGateControlsByGates
     * reads it when the toolbar icon is clicked.
     */
    var deviceList = ArrayList<GateControl>()
    private var loadingDialog: Dialog? = null
    private lateinit var voiceAction: VoiceActionService
    /**
     * Kept so toolbarUI can cancel its previous gatesByGate collector, since toolbarUI runs from
     * both onAttach and onResume and each run would otherwise add another collector.
     */
    private var gatesByGateJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeScreenFragmentBinding.inflate(inflater, container, false)

        MainActivity.setCurrentFragment(this)
        Log.i("fcm", "HomeScreenFragment")
        with(binding) {
            // Pull-to-refresh is turned off; the list updates only through the flow collector.
            homeScreenRefreshLayout.isEnabled = false
            homeScreenRefreshLayout.isRefreshing = false
        }
        setVoiceAction()

        // The dialog stays up until init dismisses it when the first gate list arrives.
        loadingDialog = LoadingDialog.loadingDialog(requireActivity())
        loadingDialog?.show()

        Log.i(FirestoreDatabaseManager.TAG, "FirestoreDatabaseManager.getInstance().isExistAuth(): ${FirestoreDatabaseManager.getInstance().isExistAuth()}")

        gateListListener()

        AppPermission.askPermission(requireActivity())

        return binding.root
    }

    private fun gateListListener() {
        // launchWhenStarted pauses collection while the fragment is below STARTED, and
        // collectLatest cancels a running block when a newer list arrives.
        job = lifecycleScope.launchWhenStarted {
            viewModel.fbGateList.collectLatest {
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "fbGateList.collectLatest >> (${it.size}) ${HomeScreenFragment.javaClass.canonicalName}")
                // Widgets are updated first, then the screen is rebuilt, and only then is the list
                // kept in deviceList.
                WidgetUpdateManager(requireContext()).update(it, false)
                init(it)
                deviceList = it
            }
        }
    }

    internal fun init(deviceList: ArrayList<GateControl>) {
        loadingDialog?.dismiss()
        Log.i(FirestoreDatabaseManager.TAG, "init.deviceList: $deviceList")
        // The layout manager and adapter are recreated on every emission, and setArray receives a
        // copy, so later changes to deviceList do not reach the adapter.
        adapterInitialization()
        viewModel.getAllDeviceAndGateNames(deviceList)
        adapter.setArray(ArrayList(deviceList))
        handleError()
    }

    private fun handleError() {
        lifecycleScope.launchWhenStarted {
            // takeWhile ends the collection at the first null or empty error, so it!! only ever
            // sees a non-empty message; after that, no snackbar appears until init starts a new
            // collector.
            viewModel.error
                .takeWhile { !(it == null || it.isEmpty()) }
                .collectLatest {
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "handleError.error.collectLatest >> ${HomeScreenFragment.javaClass.canonicalName}")
                Snackbar.make(binding.root, it!!, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun setVoiceAction() {
        voiceAction = VoiceActionService(requireContext(), requireActivity())
    }

    // Swallows back presses while registered
    private fun disableOnBackPressed() {
        val callback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun adapterInitialization() {
        binding.homescreenRecyclerView.layoutManager = LinearLayoutManager(context)
        // Before the screen changes, the devices listener is unsubscribed. isActive true opens
        // GateFragment; false or null opens GCEditFragment. hwId is passed under the PASS_HWID
        // key, and the transaction is added to the back stack so Back returns here.
        adapter = HomeScreenAdapter(requireContext(), object : HomeScreenAdapter.OnSwapFragment {
            override fun swapFragment(
                position: Int,
                itemId: Int,
                hwId: String?,
                isActive: Boolean?
            ) {
                DeviceService.unsubscribeDevicesListener()
                val fragment = when (isActive) {
                    true -> GateFragment.getInstance()
                    else -> GCEditFragment.getInstance()
                }
                val bundle = Bundle()
                bundle.putString(Messages.PASS_HWID.toString(), hwId)
                fragment.arguments = bundle

                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, fragment, null)
                    .addToBackStack(null)
                    .commit()
            }
        })
        binding.homescreenRecyclerView.adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        toolbarUI()
    }

    private fun toolbarUI() {
        // The cast means the host activity must be MainActivity; this also runs from onAttach,
        // before the view exists.
        with(((context as MainActivity).supportActionBar)) {
            val customView = this?.customView
            this?.setDisplayHomeAsUpEnabled(true)
            (activity as MainActivity).binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

            val homeAsUpIndicator = HomeAsUpIndicatorHelper.getIconWithViewId(false, requireContext())
            // The helper returns a pair: first is the up-indicator icon and second is the id given
            // to the custom toolbar view.
            customView?.id = homeAsUpIndicator.second
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setHomeAsUpIndicator(homeAsUpIndicator.first)

            val gateIconIV = customView?.findViewById<ImageView>(R.id.gateIconIV)
            gateIconIV?.visibility = View.GONE

            val toolbarText = customView?.findViewById<AppCompatTextView>(R.id.toolbarText)
            toolbarText?.text = getText(R.string.menu1)
            // Only the left padding changes, to 7 converted by toDp; the other paddings keep their
            // current values.
            toolbarText?.let { it.setPadding(toDp(7, requireContext()), it.paddingTop, it.paddingRight, it.paddingBottom) }

            val toolbarLeftIconIV = customView?.findViewById<ImageView>(R.id.toolbarLeftIcon)
            toolbarLeftIconIV?.setImageResource(R.drawable.start_voice_listen_icon)
            toolbarLeftIconIV?.visibility = View.GONE

            gatesByGateJob?.cancel()
            // Each non-empty gatesByGate emission goes to gatesResponse, which feeds the voice
            // service.
            gatesByGateJob = lifecycleScope.launchWhenStarted {
                viewModel.gatesByGate.collectLatest {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt, "gatesByGate.collectLatest >> ${HomeScreenFragment.javaClass.canonicalName}")
                        gatesResponse(it)
                }
            }

            // Rebuilds the gate groupings from the current deviceList on an IO thread.
            toolbarLeftIconIV?.setOnClickListener {
                generateGateControlsByGates()
            }
        }
    }

    internal fun gatesResponse(gatesByGate: ArrayList<GateControlsByGate>) {
        // An empty list is ignored, so listening starts only when at least one grouping exists.
        if (gatesByGate.size > 0) {
            Log.i("gcuser_log", "viewModel.gatesByGate.observe:  $gatesByGate")
            voiceAction.setGCByGate(gatesByGate)
            voiceAction.startListening()
        }
    }

    override fun onPause() {
        super.onPause()
        // Both jobs are stopped here; startObserving in onResume restarts them once the view model
        // reports its job cancelled.
        cancelScopes()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume, replacing any earlier registration; unregistered in onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pushUserAcceptReceiver)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(pushUserAcceptReceiver, IntentFilter(Messages.USER_ACCEPT_KEY.toString()))
        toolbarUI()
        startObserving()
    }

    fun cancelScopes() {
        viewModel.cancelJob()
        job.cancel()
    }


    // Reloads the home screen when a user accept broadcast arrives
    private val pushUserAcceptReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The action is checked again so that only the user-accept broadcast triggers a
            // reload.
            if (intent?.action == Messages.USER_ACCEPT_KEY.toString()) {
                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        try {
                            val fragObj = getInstance()
                            // Replaces the content of this fragment's own view id in
                            // childFragmentManager with a new HomeScreenFragment.
                            // commitNowAllowingStateLoss runs it at once, even after state is
                            // saved. If there is no view, view!! throws and the catch below logs
                            // it.
                            childFragmentManager.beginTransaction().replace(view!!.id, fragObj).commitNowAllowingStateLoss()
                        }
                        catch (e: Exception) {
                            Log.i(LogConstans.exceptions, "HomeScreenFragment::pushUserAcceptReceiver::childFragmentManager exception: ${e.message}")
                        }
                    }
                }
            }
        }
    }

    fun startObserving() {
        // Restarts only when the view model's job was cancelled: the old collector is cancelled, a
        // placeholder Job is set, the view model job is started again, and gateListListener then
        // replaces the placeholder.
        if (viewModel.jobIsCancelled()) {
            job.cancel()
            job = Job()
            viewModel.startJob(requireActivity().application)
            gateListListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onResume and stops the device listener.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pushUserAcceptReceiver)
        DeviceService.unsubscribeDevicesListener()
    }

    private fun generateGateControlsByGates() {
        // GlobalScope is not tied to the fragment lifecycle, so this work keeps running after the
        // fragment is destroyed; names are loaded before the groupings are generated.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                viewModel.getAllDeviceAndGateNames(deviceList)
                viewModel.generateGateControlsByGates(deviceList)
            }
        }
    }

    /**
     * Walks gatesByGate.value in order and adds each grouping whose name fields appear as a
     * substring of result; a match on oneGateControlOneGate, oneUniqueGateName or fullNames ends
     * the scan. For example, "open back gate" against a first grouping with oneUniqueGateName
     * "back gate" returns a list holding just that grouping. A null field throws at its !!.
     */
    private fun handleVoiceCommand(result: String): ArrayList<GateControlsByGate> {
        val deviceSet = arrayListOf<GateControlsByGate>()

        for (device in viewModel.gatesByGate.value) {

            if (result.contains(device.oneGateControlOneGate!!)) {
                deviceSet.add(device)
                break
            }

            if (result.contains(device.oneUniqueGateName!!)) {
                deviceSet.add(device)
                break
            }

            if (result.contains(device.oneGateControlTwoGate!!)) {
                deviceSet.add(device)
            }

            if (result.contains(device.fullNames!!)) {
                deviceSet.add(device)
                break
            }

        }

        return deviceSet
    }


}
