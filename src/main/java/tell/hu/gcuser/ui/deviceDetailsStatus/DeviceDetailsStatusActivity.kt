/*
 * Shows the live status of one gate device and keeps it current in three ways: a view-model flow
 * of gate data, a timer that polls the API, and local "SILENT" broadcasts carrying pushed status.
 * Each path ends in the same adapter update, with the single status item and the current gate
 * passed to DeviceStatusAdapter. The polling timer is started after a posted delay from onResume
 * and onRefresh, and cancelled in onStop and onDestroy. Flow collection runs through the shared
 * companion job, which onPause cancels and onResume rebuilds.
 */
package tell.hu.gcuser.ui.deviceDetailsStatus

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import hu.garvibex.gatecontrolapi.models.GCStatus
import hu.garvibex.gatecontrolapi.services.GCApiServices

import java.util.ArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile

import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.DeviceStatusAdapter
import tell.hu.gcuser.databinding.GcStatusDetailsFragmentBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.StatusRefreshInterval
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans

class DeviceDetailsStatusActivity : AppCompatActivity(),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * View binding for the status layout, set in onCreate before any other member touches views.
     */
    private lateinit var _GCStatus: GcStatusDetailsFragmentBinding
    /**
     * The last gate received from the view-model flow; while it is null, loadStatus does nothing.
     */
    var currentGateControl: GateControl? = null
    private lateinit var adapterStatus: DeviceStatusAdapter
    private lateinit var toolbarTitle: TextView
    private lateinit var statusRefreshListener: CountDownTimer
    private val refreshHandler = Handler()

    /**
     * Built lazily on first access; the factory needs intent extras, so opening this screen
     * without extras throws here.
     */
    private val viewModel: DeviceDetailsStatusViewModel by viewModels {
        DeviceDetailsStatusViewModelFactory(
            application,
            intent.extras!!
        )
    }

    private lateinit var loadingDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DarkThemeHandler.setCorrespondTheme(applicationContext, this)
        _GCStatus = GcStatusDetailsFragmentBinding.inflate(layoutInflater)
        setContentView(_GCStatus.root)
        // init must run before deviceListener, because a flow emission calls loadStatus, which
        // uses the loading dialog and adapter that init creates.
        init()
        deviceListener()
        registerReceiver()
    }

    private fun init() {
        // The API client is set up before any status request can be made.
        GCApiServices.init(applicationContext, isDebug = false)
        loadingDialog = LoadingDialog.loadingDialog(this)
        _GCStatus.refreshLayout.setOnRefreshListener(this)
        setGcStatusRecyclerView()
        toolbarUI()
        statusRefreshListenerDefinitation()
    }

    private fun setGcStatusRecyclerView() {
        _GCStatus.gcStatusRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        adapterStatus = DeviceStatusAdapter(applicationContext)
        _GCStatus.gcStatusRecyclerView.adapter = adapterStatus
        _GCStatus.gcStatusRecyclerView.isNestedScrollingEnabled = false
    }

    private fun toolbarUI() {
        val toolbar = findViewById<View>(R.id.toolbarDetails) as Toolbar
        toolbarTitle = toolbar.findViewById(R.id.toolbarText)

        setSupportActionBar(toolbar)
        setHamburgerOrBackArrow()
    }

    private fun setHamburgerOrBackArrow() {
        supportActionBar?.let {
            val drawableWithResource =
                HomeAsUpIndicatorHelper.getIconWithViewId(true, applicationContext)
            it.setCustomView(R.layout.custom_toolbar)
            it.customView?.id = drawableWithResource.second
            // setDisplayOptions replaces every display flag with custom-view-only, so the three
            // calls below add home-as-up and show-home back; the default title stays hidden.
            it.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            it.setHomeAsUpIndicator(drawableWithResource.first)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    private fun statusRefreshListenerDefinitation() {
        // One timer run lasts 20 * 1250 = 25,000 ms; each tick polls the status, so the number of
        // requests per run depends on the interval.
        statusRefreshListener = object : CountDownTimer(20 * 1250, StatusRefreshInterval.INTERVAL_MILLISECONDS) {
            override fun onFinish() {
                loadingDialog.dismiss()
                // Restarting from onFinish makes the polling repeat in 25-second runs until the
                // activity is finishing or the timer is cancelled.
                if (!isFinishing)
                    statusRefreshListener.start()
            }
            override fun onTick(millisUntilFinished: Long) {
                Log.i("ontick", "statusListenerDefinitation")
                loadStatus()
            }

        }
    }

    private fun deviceListener() {
        // Collection runs only while the activity is at least started and is kept in the shared
        // companion job so cancelScopes can stop it.
        job = lifecycleScope.launchWhenStarted {
            // takeWhile ends the collection for good the first time the flow emits a gate equal to
            // the one already shown; only startObserving starts a new one.
            viewModel.fbGate.takeWhile()
            {
                it != currentGateControl
            }
                .collectLatest { gate ->
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "fbGate.collectLatest >> DeviceDetailsStatusActivity.kt"
                    )
                    // Stored before loadStatus so the request uses this gate's hardware id.
                    currentGateControl = gate
                    loadStatus()
                }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        val newLocale = MyContextWrapper.getLanguageCode(newBase)
        // An empty language code leaves the base context unwrapped; otherwise the context is
        // wrapped with that locale before the font-scale helper runs.
        if (newLocale.isNotEmpty()) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, newLocale))
        } else {
            super.attachBaseContext(newBase)
        }
        StrictFontSizeHelper.setStrictScaleFontSize(
            this,
            newBase
        )
    }

    /**
     * Offline, the list still gets one empty GCStatus so the gate row stays visible, and a toast
     * reports the missing network.
     */
    fun loadStatus() {
        if (currentGateControl == null) {
            return
        }
        val networkStatus = NetworkHelper.isNetworkAvailable(applicationContext)
        if (networkStatus) {
            loadingDialog.show()
            // Reached only with a non-null currentGateControl, which is what makes the
            // hardwareId!! in getStatus hold.
            getStatus()
        } else {
            _GCStatus.refreshLayout.isRefreshing = false
            adapterStatus.setSingleItemArray(arrayListOf(GCStatus()), false)
            currentGateControl?.let {
                adapterStatus.setCurrentGc(it)
            }
            Toast.makeText(applicationContext, getString(R.string.app_network_0), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Every API result, success or error, dismisses the loading dialog and stops the swipe
     * spinner, so neither stays on screen after a failed request.
     */
    private fun getStatus() {
        GCApiServices.getStatus(
            viewModel.getCredential(this, currentGateControl?.hardwareId!!),
            fcmTokenHash = viewModel.getFcmTokenHash(this),
            statusKeys = arrayListOf()
        )
        { status, errors ->
            if (status != null) {
                loadingDialog.dismiss()
                _GCStatus.refreshLayout.isRefreshing = false
                adapterStatus.setSingleItemArray(arrayListOf(status))
                currentGateControl?.let { it1 ->
                    adapterStatus.setCurrentGc(it1)
                }
            } else {
                ErrorNameHandle.getErrorName(applicationContext, errors)
                loadingDialog.dismiss()
                _GCStatus.refreshLayout.isRefreshing = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A manual refresh cancels the running timer, loads once right away, then schedules a fresh
     * timer start, so a pull does not add to the polling already under way.
     */
    override fun onRefresh() {
        statusRefreshListener.cancel()
        _GCStatus.refreshLayout.isRefreshing = false
        loadStatus()
        startStatusRefreshListener()
    }

    override fun onResume() {
        super.onResume()
        MyContextWrapper.localizationUpdate(applicationContext)
        startStatusRefreshListener()
        startObserving()
    }

    private fun startStatusRefreshListener() {
        // The first timer run is delayed by 3,000,000 ms (50 minutes). This posted start is
        // removed in onStop and onDestroy.
        refreshHandler.removeCallbacksAndMessages(null)
        refreshHandler.postDelayed({
            statusRefreshListener.start()
        }, StatusRefreshInterval.INTERVAL_MILLISECONDS)
    }

    override fun onPause() {
        super.onPause()
        // Stops both the view-model job and the flow collection while the screen is not in front;
        // onResume starts them again.
        cancelScopes()
    }

    fun cancelScopes() {
        viewModel.cancelJob()
        job.cancel()
    }

    fun startObserving() {
        // Only rebuilds collection after onPause cancelled the view-model job. Before a gate has
        // been received, the hardware id comes from the intent.
        if (viewModel.jobIsCancelled()) {
            job = Job()
            // Restarts the view-model source for this device before deviceListener collects from
            // it again.
            viewModel.startJob(currentGateControl?.hardwareId ?: intent.getStringExtra(Messages.PASS_HWID.toString()), application)
            deviceListener()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops polling while the activity is not visible; onResume schedules it again.
        refreshHandler.removeCallbacksAndMessages(null)
        statusRefreshListener.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        refreshHandler.removeCallbacksAndMessages(null)
        statusRefreshListener.cancel()
        // Pairs with the registration made in onCreate, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(pushReceiverSilent)
    }

    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(pushReceiverSilent, IntentFilter("SILENT"))
    }

    companion object {
        /**
         * Held in the companion object, so one job is shared by every instance of this activity
         * rather than owned by each one.
         */
        var job: Job = Job()
    }

    // Shows status updates delivered by silent pushes
    private val pushReceiverSilent = object : BroadcastReceiver() {
        // Pushed status replaces the list as a single item, the same way a polled result does, and
        // also clears the dialog and spinner left by a pending request.
        override fun onReceive(context: Context?, intent: Intent) {
            val status = viewModel.getInformationsOfStatus(intent)
            loadingDialog.dismiss()
            _GCStatus.refreshLayout.isRefreshing = false
            val arrayListOf: ArrayList<GCStatus> = ArrayList()
            Log.i("pushReceiverSilent", "informations of status in pushReceiverSilent: $status")
            arrayListOf.add(status)
            adapterStatus.setSingleItemArray(arrayListOf)
            currentGateControl?.let { adapterStatus.setCurrentGc(it) }
        }
    }
}
