/*
 * Shows the live status of one device, picked by the hwId intent extra, in a single-item
 * RecyclerView with pull-to-refresh. onCreate looks up the stored GC record for that hwId and
 * triggers a first loadStatus. loadStatus builds credentials, asks GCApiServices for the status,
 * then hands the result and the GC record to DeviceStatusAdapter. A CountDownTimer keeps reloading
 * in a loop, but it is only started after a 50-minute delay posted on a Handler from onResume or
 * onRefresh. onStop and onDestroy drop pending starts and cancel the timer, so polling comes back
 * only through those calls.
 */
package tell.hu.gcuser.activities

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import hu.garvibex.gatecontrolapi.enums.GCStatusKey
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCStatus
import hu.garvibex.gatecontrolapi.services.GCApiServices

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.DeviceStatusAdapter
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.PermissionHelper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.GC

class DeviceDetailsStatusActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set only from the hwId extra and stays null when the activity starts without extras.
     * loadStatus force-unwraps it whenever the network is available.
     */
    private var hwId: String? = null
    private lateinit var toolbarTitle: TextView
    private lateinit var recyclerView: RecyclerView
    var currentGC : GC? = null
    private lateinit var adapterStatus: DeviceStatusAdapter
    private lateinit var loadingDialog: Dialog
    private lateinit var inflater: LayoutInflater
    private lateinit var statusRefreshListener: CountDownTimer
    private var refreshLayout : SwipeRefreshLayout? = null
    /**
     * Created on the main thread while the activity is constructed, so the delayed timer starts it
     * posts run on the main looper.
     */
    private val refreshStartHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DarkThemeHandler.setCorrespondTheme(applicationContext,this)
        setContentView(R.layout.gc_status_details_fragment)
        // Inflater wrapped in the theme resource chosen by DarkThemeHandler, so rows inflated
        // outside setContentView still follow that theme.
        inflater = LayoutInflater.from(ContextThemeWrapper(this, DarkThemeHandler.getThemeResource(this.applicationContext)))
        loadingDialog = LoadingDialog.loadingDialog(this)
        refreshLayout = findViewById(R.id.gcStatusAndDetailsRefreshLayout)
        refreshLayout?.setOnRefreshListener(this)
        recyclerView = findViewById(R.id.gcStatusRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        adapterStatus = DeviceStatusAdapter(applicationContext)
        recyclerView.adapter = adapterStatus
        recyclerView.isNestedScrollingEnabled = false
        val toolbar = findViewById<Toolbar>(R.id.toolbarDetails)
        toolbarTitle = toolbar.findViewById(R.id.toolbarText)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            val arrowIcon = AppCompatResources.getDrawable(applicationContext, R.drawable.ic_arrow_back_white )
            supportActionBar!!.setCustomView( R.layout.custom_toolbar)
            supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            supportActionBar!!.setHomeAsUpIndicator( arrowIcon )
            supportActionBar!!.setDisplayHomeAsUpEnabled( true )
            supportActionBar!!.setHomeButtonEnabled( true )
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        statusRefreshListenerDefinitation()
        val intent = intent
        val bundle = intent.extras
        if ( bundle != null ) {
            hwId = bundle.getString("hwId")
            GlobalScope.launch {
                // Switches to the main dispatcher because loadStatus shows the dialog and its
                // result updates views. currentGC is assigned first so this load can pass it to
                // the adapter.
                withContext(Dispatchers.Main) {
                    var gcDB = GCUserRoomDatabase.getDatabase(applicationContext).gcDao()
                    currentGC = gcDB.getGCByHWID(hwId!!)
                    loadStatus(hwId)
                }
            }

        }
    }
    // Loads the status once on start, then restarts itself after finishing while the activity is alive
    private fun statusRefreshListenerDefinitation(){
        // The interval (3000000 ms, 50 min) is longer than the duration (25000 ms), so each run
        // ticks at most once and finishes after about 25 s. onFinish then restarts it, giving
        // roughly one reload per 25 s cycle.
        statusRefreshListener = object : CountDownTimer(25000L, 3000000L) {
            override fun onTick(millisUntilFinished: Long) {
                Log.i("ontick", "statusListenerDefinitation")
                loadStatus(hwId)
            }
            override fun onFinish() {
                loadingDialog.dismiss()
                // Stops the loop from restarting once the activity is closing. onStop and
                // onDestroy also cancel it.
                if (!isFinishing){
                    statusRefreshListener.start()
                }
            }
        }

    }
    override fun attachBaseContext(newBase: Context) {
        var localcode = MyContextWrapper.getLanguageCode(newBase)
        // An empty language code keeps the base context as is. Font scaling is applied afterwards
        // in both cases.
        if (localcode.isNotEmpty())
            super.attachBaseContext(MyContextWrapper.wrap(newBase, localcode))
        else
            super.attachBaseContext(newBase)
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

    public fun loadStatus(hwId: String?){
        // When offline, it only shows a toast and no request or dialog is started.
        if(NetworkHelper.isNetworkAvailable(applicationContext)){
            loadingDialog.show()
            val userMobileDeviceID = AndroidAppIDManager.getAppID(applicationContext)
            val manufactureName = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
            // Throws if hwId is null. The credentials combine the device hwId, this app install's
            // ID and the phone manufacturer name.
            val credentials = GCAuthenticationCredentials(hwId!!,userMobileDeviceID, manufactureName )
            GCApiServices.getStatus(credentials, arrayListOf<GCStatusKey>()) {
                    status, errors ->
                if(status != null){
                    loadingDialog.dismiss()
                    refreshLayout?.isRefreshing = false
                    val statusArray = arrayListOf<GCStatus>()
                    statusArray.add(status)
                    adapterStatus.setSingleItemArray(statusArray)
                    // currentGC stays null until the onCreate lookup finishes. A response that
                    // arrives earlier, such as the one from onResume, is shown without it.
                    if (currentGC != null){
                        adapterStatus.setCurrentGc(currentGC!!)
                    }
                }else{
                    ErrorNameHandle.getErrorName(applicationContext, errors)
                    loadingDialog.dismiss()
                    refreshLayout?.isRefreshing = false
                }
            }
        }else {
            Toast.makeText(applicationContext, this.getString(R.string.app_network_0),Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when( item.itemId ) {
            android.R.id.home -> finish()
        }
        // The home arrow finishes the activity, but the superclass result is still returned for
        // every item.
        return super.onOptionsItemSelected( item )
    }

    override fun onRefresh() {
        // Cancels the running cycle so the manual reload does not overlap a timer tick. It then
        // reloads at once and schedules the timer to restart later.
        statusRefreshListener.cancel()
        refreshLayout?.isRefreshing = false
        loadStatus(hwId)
        startStatusRefreshListener()
    }

    override fun onResume() {
        super.onResume()
        MyContextWrapper.localizationUpdate(applicationContext)
        // Loads immediately on every resume. The periodic timer only begins after the delayed
        // start posted next.
        loadStatus(hwId)
        startStatusRefreshListener()
    }

    private fun addDetailsItem(gc: GC){
        Log.e("addview", "addview")
        val linearLayout = (this@DeviceDetailsStatusActivity.findViewById(R.id.gcDetailsContainer) as LinearLayout)
        val view: View = inflater.inflate(R.layout.device_details_item,  null)
        val simTextView = view.findViewById(R.id.gcDetailsSimValue) as TextView
        val phoneTextView = view.findViewById(R.id.gcDetailsPhoneValue) as TextView
        val permissionTextView = view.findViewById(R.id.gcDetailsPermissionValue) as TextView
        simTextView.text = gc.hardwareId
        phoneTextView.text = if (gc.phoneNumber.isNullOrEmpty()) "-" else gc.phoneNumber
        permissionTextView.text = this.getString(PermissionHelper.getPermissionName(gc.permission!!))
        linearLayout.addView(view)
    }

    private fun startStatusRefreshListener(){
        // The delay is 3000000 ms, i.e. 50 minutes, before the 25 s reload cycle starts again.
        refreshStartHandler.postDelayed({
            statusRefreshListener.start()
        }, 3000000L)
    }

    override fun onStop() {
        super.onStop()
        // Removes queued delayed starts before cancelling, so a pending start cannot restart the
        // timer while the activity is stopped.
        refreshStartHandler.removeCallbacksAndMessages(null)
        statusRefreshListener.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the stop cleanup so no queued start or running timer outlives the activity.
        refreshStartHandler.removeCallbacksAndMessages(null)
        statusRefreshListener.cancel()
    }
}
