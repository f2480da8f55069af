/*
 * Hosts one fragment container, a navigation drawer and a custom toolbar, and turns push
 * notifications into screens, dialogs and toasts. onCreate applies the theme, inflates the layout
 * and starts collectors for the view model's device list and auth state. onResume restarts the
 * device collector if its job was cancelled, registers the local broadcast receivers and handles
 * push extras on the launch intent; onPause undoes both. Pushes arrive either as intent extras
 * (processPushMsg acts at once) or as a broadcast (showConfirmDialog builds an AlertDialog whose
 * buttons dispatch by PushType). The static currentFragment drives the back, home and exit
 * decisions, while swapFragment and openGateFragment replace R.id.container and push onto the back
 * stack.
 */
package tell.hu.gcuser.ui.main

import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.StrictMode
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bbeniful.betworklistener.listener.BetworkRegister
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics

import hu.garvibex.gatecontrolapi.models.GCDeniedUser
import hu.garvibex.gatecontrolapi.services.GCApiServices

import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

import org.json.JSONObject

import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.ActivityMainBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.enums.PushType
import tell.hu.gcuser.extensions.collectLatestLifecycleFlow
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.helpers.CenteredButtonsDialog
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.NeedUpdateViewHelper
import tell.hu.gcuser.helpers.SchemaOrGlobalErrorMessage
import tell.hu.gcuser.helpers.SimpleDialogHelper
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.localdata.CameraLinkCertificationDataStore
import tell.hu.gcuser.localdata.models.CameraLinkCertification
import tell.hu.gcuser.managers.NotificationTypeManager
import tell.hu.gcuser.models.AcceptUserTechicalModel
import tell.hu.gcuser.models.FirmwareVersion
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.notification.FCMNotificationService
import tell.hu.gcuser.notification.PushMessageParser
import tell.hu.gcuser.notification.RegistrationPushNotificationManager
import tell.hu.gcuser.notification.TokenManager
import tell.hu.gcuser.notification.pushmodels.TitleBody
import tell.hu.gcuser.services.ConfigDownloadService
import tell.hu.gcuser.services.GateControlService
import tell.hu.gcuser.services.UnknowGateControlParams
import tell.hu.gcuser.ui.acceptDenied.AcceptDeniedActivity
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.appInfo.AppInfoFragment
import tell.hu.gcuser.ui.cameraTest.CameraTestFragment
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.help.HelpFragment
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.ui.profile.ProfileFragment
import tell.hu.gcuser.ui.settings.AppSettingsFragment
import tell.hu.gcuser.ui.successAddDevice.SuccessAddDeviceFragment
import tell.hu.gcuser.ui.updateAvailable.UpdateAvailableFragment
import tell.hu.gcuser.utils.ConfigDownloadState
import tell.hu.gcuser.utils.FragmentTags
import tell.hu.gcuser.utils.constans.LogConstans

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * setThemeReceiver reassigns this, so views taken from an earlier binding stop being the ones
     * on screen after a theme change.
     */
    internal lateinit var binding: ActivityMainBinding
    var bundle: Bundle? = null
    /**
     * Created in initialization and again on a theme change. initLoadingToServiceQuery shows it;
     * the config download callback, the denial reply and the LOADING_DIALOG_DISMISS broadcast
     * dismiss it.
     */
    var loadingDialog: Dialog? = null
    /**
     * Assigned by setNavigationView from the drawer's NavigationView.
     */
    var menu: Menu? = null
    /**
     * Built once in onCreate by timeoutHandle. deniedUser starts it and the denial reply cancels
     * it, so deniedUser must not run before onCreate.
     */
    private lateinit var timer: CountDownTimer
    internal val viewModel: MainViewModel by viewModels()

    /**
     * The back, home and exit rules below branch on its size (0, 1 or more devices), and
     * clickOnMenu2 limits it.
     */
    var deviceList = ArrayList<GateControl>()

    /**
     * Static state that outlives any one activity instance and survives recreation.
     */
    companion object {
        // True from onCreate until onDestroy. @JvmField and the getter expose it to Java callers.
        @JvmField var didCreate = false
        fun getDidCreate() = didCreate
        const val REQUEST_SELECT_ITEM_TO_PLAY = 2001
        // Holds the device list collector. devicesListener replaces it, startObserving renews it
        // and cancelScopes cancels it.
        var job: Job = Job()
        // Holds the auth state collector started in onCreate and cancelled in cancelScopes.
        var firebaseAuthJob: Job = Job()

        // Sets the fragment that the back, home and exit checks treat as shown. swapFragment and
        // openGateFragment do not update it.
        fun setCurrentFragment(fragment: Fragment) {
            currentFragment = fragment
        }

        fun getCurrentFragment(): Fragment? {
            return currentFragment
        }

        // Static, so the reference stays until it is overwritten, even across activity recreation.
        internal var currentFragment: Fragment? = null
        var cameraLinkCertificationsList = ArrayList<CameraLinkCertification>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before inflating so the inflated views pick up its colours.
        super.onCreate(savedInstanceState)
        DarkThemeHandler.setCorrespondTheme(this.applicationContext, this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        didCreate = true
        setContentView(binding.root)

        // Must run before anything that uses the toolbar, drawer or loading dialog, because it
        // creates them.
        initialization()
        /** *FIREBASE */
        viewModel.firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        /** *FIREBASE PUSH NOTIFICATION/TOKEN REGISTRATION */
        TokenManager.pushTokenRegistration(this.applicationContext)

        // Clears any notification message cached by an earlier run before the new session reads
        // it.
        cleanPushMsgCache()

        // Relaxes the main thread's StrictMode policy for the whole process, not just this
        // activity.
        strickModePolicy()

        // Creates the timer that deniedUser starts.
        timeoutHandle()

        // Enabled from the start (true), so every back press goes to exitFromApp, whatever the
        // fragment back stack holds; handleExitFromApp decides between popping, going home or
        // asking to exit.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitFromApp()
            }
        })
        // Only on a fresh start, so recreation after rotation does not reopen the widget camera;
        // later intents go through onNewIntent.
        if (savedInstanceState == null) openWidgetCamera(intent)
    }

    private fun initialization() {
        // The toolbar becomes the action bar first, because toolbarUI and setToggle work through
        // supportActionBar.
        setSupportActionBar(binding.appBarMain.toolbar)
        BetworkRegister.registerBetwork(this)
        loadingDialog = LoadingDialog.loadingDialog(this)
        devicesListener()
        firebaseAuthListener()
        setToggle()

        // Initialises the API client with the application context so it does not hold this
        // activity.
        GCApiServices.init(applicationContext, true)
        //custom toolbar
        toolbarUI()
        //navigation view xml items changer
        setNavigationView()
    }

    /**
     * launchWhenStarted pauses collection while the activity is stopped. collectLatest cancels the
     * running handler when a newer list arrives, so only the latest list is fully handled.
     */
    private fun devicesListener() {
        job = lifecycleScope.launchWhenStarted {
            viewModel.fbGateList.collectLatest(devicesListenerBody(this@MainActivity))
        }
    }

    /**
     * Same pattern as devicesListener for the view model's auth state, with each value passed to
     * handleFirebaseAuthState.
     */
    private fun firebaseAuthListener() {
        firebaseAuthJob = lifecycleScope.launchWhenStarted {
            viewModel.auth.collectLatest { handleFirebaseAuthState(it) }
        }
    }

    /**
     * syncState sets the indicator to match whether the drawer is open. It runs again after a
     * theme change because the drawer layout is inflated anew.
     */
    fun setToggle() {
        val drawer = binding.drawerLayout
        val toggle =
            MainDrawerToggle(this@MainActivity, drawer)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }

    /**
     * Runs in onCreate, again on every onResume and after a theme change, so the title and the up
     * icon follow the current state.
     */
    private fun toolbarUI() {
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setCustomView(R.layout.custom_toolbar)

        //back button
        val iconWithId = HomeAsUpIndicatorHelper.getIconWithViewId(false, this@MainActivity)
        // The up indicator is enabled with the icon chosen by the helper. The id set on the custom
        // view below records that choice.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(iconWithId.first)
        val toolbar = supportActionBar?.customView

        // The custom view's id carries the icon's id. onOptionsItemSelected reads it to decide
        // whether the home button opens the drawer or goes back.
        toolbar?.id = iconWithId.second

        val headerTitle = toolbar?.findViewById<AppCompatTextView>(R.id.toolbarText)
        // Shows the activity title. setTitleTextView can change that title, so a later toolbarUI
        // call shows the new one.
        headerTitle?.text = title
    }

    fun setNavigationView() {
        binding.navView.setNavigationItemSelectedListener(this)

        menu = binding.navView.menu
    }

    /**
     * Writes only when a non-empty NOTI_MESSAGE is stored, and stores "" rather than removing the
     * key. apply writes to disk in the background.
     */
    private fun cleanPushMsgCache() {
        val pref = getSharedPreferences(
            "TCC_PREFS",
            Context.MODE_PRIVATE
        )
        val dataString = pref?.getString("NOTI_MESSAGE", "")

        if (dataString != null && dataString.isNotEmpty()) {
            val editor = pref.edit()
            editor.putString("NOTI_MESSAGE", "")
            editor.apply()
        }
    }

    /**
     * permitAll lifts all thread-policy checks, so disk and network calls on the main thread are
     * not flagged.
     */
    private fun strickModePolicy() {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
    }

    private fun timeoutHandle() {
        // A mutable int box shared with the timer, so its ticks can keep a count outside the timer
        // object.
        val progressCountDown = Ref.IntRef()

        this.timer = TimeoutCountDownTimer(progressCountDown, this)
    }

    /**
     * Forwards to the dispatcher, which calls the callback registered in onCreate.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Posts handleExitFromApp to the main thread, so it runs after the current back press returns,
     * not during it.
     */
    private fun exitFromApp() {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                handleExitFromApp()
            }
        }
    }

    /**
     * True only when a current fragment exists, the back stack holds at least one entry and the
     * fragment is outside isMenuFragment's list. For example, ProfileFragment with one entry gives
     * true, and HomeScreenFragment gives false.
     */
    internal fun isBackPreviousFragment(): Boolean {
        return if (currentFragment != null && supportFragmentManager.backStackEntryCount > 0) {
            if(isMenuFragment(currentFragment!!))
            {true}
            else false
        } else false
    }

    /**
     * Two cases give true: more than one device while a listed fragment other than
     * HomeScreenFragment is shown (e.g. 3 devices on GateFragment), or exactly one device with
     * isOneGC false and no home screen shown. currentFragment must be non-null when there are over
     * one device, and isOneGC must be non-null whenever the first case fails.
     */
    internal fun isOpenHomeSreenFragment(isOneGC: Boolean?): Boolean {
        return if ((deviceList.size > 1) && !(isMenuFragment(currentFragment!!) || currentFragment is HomeScreenFragment)) {
            true
        } else !isOneGC!! && (deviceList.size == 1) && !(currentFragment is HomeScreenFragment)
    }

    /**
     * For example, 2 devices on GateFragment gives true; 2 devices on SuccessAddDeviceFragment, or
     * a single device, gives false.
     */
    internal fun isOpenHomeScreenIfItHasNotBeenOpenedYet(): Boolean {
        return deviceList.size > 1 && currentFragment !is SuccessAddDeviceFragment
    }

    /**
     * True for any fragment outside the nine listed types, e.g. ProfileFragment or
     * SuccessAddDeviceFragment. The listed ones are the app's main screens.
     */
    private fun isMenuFragment(fragment: Fragment): Boolean {
        return (fragment !is HomeScreenFragment && fragment !is AddNewFragment &&
                fragment !is GateFragment && fragment !is HelpFragment &&
                fragment !is AppSettingsFragment && fragment !is CameraTestFragment &&
                fragment !is AppInfoFragment && fragment !is UpdateAvailableFragment
                && fragment !is LoginFragment)
    }


    /**
     * Kotlin's infix or and and evaluate every operand. True on the home screen, with no devices,
     * with one device while adding a new one, or on any of the listed screens. ProfileFragment is
     * listed here although isMenuFragment treats it as a non-main screen.
     */
    internal fun isShowExitDialog(): Boolean {
        return (currentFragment is HomeScreenFragment) or ((deviceList.size == 0)
                or ((deviceList.size == 1) and (currentFragment is AddNewFragment))) or
                (currentFragment is UpdateAvailableFragment) or (currentFragment is AppInfoFragment) or
                (currentFragment is CameraTestFragment) or (currentFragment is AppSettingsFragment) or (currentFragment is HelpFragment) or (currentFragment is LoginFragment) or (currentFragment is ProfileFragment)
    }

    /**
     * The positive button ends the whole process with exitProcess(0), with no lifecycle callbacks;
     * the negative button only closes the dialog.
     */
    internal fun showExitDialog() {
        SimpleDialogHelper.exitDialog(
            this@MainActivity,
            getString(R.string.exit_title),
            getString(R.string.exit_describe),
            { _, _ ->
                exitProcess(0)
            }
        ) { dialog, _ ->
            dialog.dismiss()
        }
    }

    /**
     * The settings item is consumed with no action. The home arrow depends on the icon recorded in
     * the toolbar's custom view id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings ->
                return true
            android.R.id.home -> {
                if (GateFragment.getInstance().isActiveFragment) {
                    GateFragment.getInstance().isActiveFragment = false
                }
                // The menu icon id means the drawer icon is shown, so the drawer opens. Any other
                // icon means back navigation.
                when ((supportActionBar?.customView)?.id) {
                    R.drawable.ic_menu_mine -> binding.drawerLayout.openDrawer(Gravity.START)
                    else -> {

                        menuBackOrHomeButtonSet()
                    }
                }
                // The super result is still returned after handling, so the default home handling
                // can also run.
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each drawer item maps to one screen. Every click closes the drawer and returns true, which
     * marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Handle navigation view item clicks here.
        when {
            item.itemId == R.id.menu1 -> {
                Log.i("fcm", "onNavigationItemSelected")
                swapFragment(HomeScreenFragment.getInstance())
            }
            // Add device, limited by clickOnMenu2.
            item.itemId == R.id.menu2 -> clickOnMenu2()
            item.itemId == R.id.menu3 ->
                swapFragment(AppSettingsFragment.instance)
            item.itemId == R.id.menu4 ->
                swapFragment(CameraTestFragment.getInstance())
            // Profile or login, depending on sign-in state.
            item.itemId == R.id.menu5 -> clickOnMenu5()
            item.itemId == R.id.menu6 -> swapFragment(HelpFragment.getInstance())
            item.itemId == R.id.menu7 ->
                swapFragment(AppInfoFragment.getInstance())
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The toast appears only at exactly 100 devices. With 99 devices, AddNewFragment opens.
     */
    private fun clickOnMenu2() {
        if (deviceList.size == 100) {
            Toast.makeText(
                applicationContext,
                getString(R.string.maximum_device_count_in_free_version),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            swapFragment(AddNewFragment.getInstance())
        }
    }

    /**
     * A signed-in user sees the profile. Otherwise login opens under the LOGIN_FROM_MENU tag, so
     * it can be found by that tag.
     */
    private fun clickOnMenu5() {
        if (FirebaseLoginManager.isSignInUser(applicationContext)) {
            swapFragment(ProfileFragment.instance)
        } else {
            swapFragment(LoginFragment.getInstance(), FragmentTags.LOGIN_FROM_MENU)
        }
    }

    /**
     * Arguments are set only when isShortcutChange is given, and hwId may then be null.
     * commitAllowingStateLoss lets this run after state is saved, e.g. from a broadcast, but the
     * transaction is lost if that state is restored.
     */
    internal fun swapFragment(
        fragment: Fragment,
        fragmentTag: String? = null,
        hwId: String? = null,
        isShortcutChange: Boolean? = null
    ) {
        if (isShortcutChange != null) {
            val bundle = Bundle()
            bundle.putBoolean("isShortcutChange", isShortcutChange)
            bundle.putString("hwId", hwId)
            fragment.arguments = bundle
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, fragmentTag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    // translation stuffs
    override fun attachBaseContext(newBase: Context) {
        // The locale is wrapped in before super.attachBaseContext, so every resource lookup uses
        // it. An empty code keeps the device's own locale.
        val languageCode = MyContextWrapper.getLanguageCode(newBase)
        var lang = languageCode

        if (lang.isNotEmpty()) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, lang))
        } else {
            super.attachBaseContext(newBase)
        }
        // Runs after the base context is attached, on this activity and the new base.
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

    override fun onResume() {
        // Everything registered here is removed in onPause, so these broadcasts reach the activity
        // only while it is in the foreground.
        super.onResume()
        // onPause cancelled the device list collector; it starts again here.
        startObserving()
        toolbarUI()
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(showAlertDialogMessageReceiver,
                IntentFilter(Messages.DISPLAY_ALERT_DIALOG_FROM_FCM_KEY.toString())
            )
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(
                deprecatedVersionReceiver,
                IntentFilter("BAD_VERSION")
            )

        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(
                apiVersionErrorReceiver,
                IntentFilter("NEW_API")
            )

        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(
                firmwareCheckReceiver,
                IntentFilter("FIRMWARE_STATUS")
            )

        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(
                pushReceiverUserAccept,
                IntentFilter(Messages.USER_ACCEPT_KEY.toString())
            )

        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(
                loadingDialogDismissReceiver,
                IntentFilter(Messages.LOADING_DIALOG_DISMISS_KEY.toString())
            )

        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(
                setThemeReceiver,
                IntentFilter(Messages.SET_THEME_RECEIVER.toString())
            )


        // Both extras are required. Removing only "type" is enough to stop a later onResume from
        // handling the same push again.
        if (intent.hasExtra("type") &&
            intent.hasExtra("dataKey")
        ) {
            processPushMsg(intent)
            intent.removeExtra("type")
        }
    }

    /**
     * Shows the accepted-user message carried by USER_ACCEPT_KEY broadcasts.
     */
    private val pushReceiverUserAccept = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            userAcceptedDialog(intent)
        }
    }

    private fun userAcceptedDialog(intent: Intent?) {
        // Shows the "body" field of the JSON in "data", or "" without one. A missing extra shows
        // "no data". A null intent throws.
        val msg: String =
            if (intent!!.hasExtra("data"))
                // A "data" extra that is not valid JSON throws here, inside the receiver.
                JSONObject(intent.getStringExtra("data")!!).optString("body")
            else
                "no data"

        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * The receivers are removed, then the view model job and both collectors are cancelled.
     * onResume's startObserving brings the device collector back.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(showAlertDialogMessageReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(deprecatedVersionReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(firmwareCheckReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(apiVersionErrorReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(pushReceiverUserAccept)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(loadingDialogDismissReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(setThemeReceiver)
        this.cancelScopes()
    }

    /**
     * Stops the view model's work and both collectors. job and firebaseAuthJob keep their
     * cancelled instances until replaced.
     */
    fun cancelScopes() {
        viewModel.cancelJob()
        job.cancel()
        firebaseAuthJob.cancel()
    }
    /**
     * Restarts only when the view model reports its job cancelled. A fresh Job is assigned first,
     * and devicesListener then replaces it with the running collector.
     */
    fun startObserving(){
        if(viewModel.jobIsCancelled()){
            job = Job()
            viewModel.startJob(application)
            devicesListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so getDidCreate reports that no instance is alive.
        didCreate = false
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(showAlertDialogMessageReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(deprecatedVersionReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(apiVersionErrorReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(firmwareCheckReceiver)
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(pushReceiverUserAccept)
    }

    /**
     * Closes the loading dialog when another component sends LOADING_DIALOG_DISMISS_KEY.
     */
    private val loadingDialogDismissReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Shows the confirm dialog, then removes the system notification whose id came in pushIdKey.
     * When the extra is missing, -1 is cancelled.
     */
    private val showAlertDialogMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("arrived noti", " tag 1")
            val pushId = intent.getIntExtra("pushIdKey", -1)

            this@MainActivity.showConfirmDialog(intent)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(pushId)
        }
    }

    private val deprecatedVersionReceiver = DeprecatedVersionReceiver()

    /**
     * BAD_VERSION: the API answered 404, so this app version is no longer served. Like NEW_API it
     * flags the update for the next start, and it opens the update screen at once.
     */
    inner class DeprecatedVersionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            NeedUpdateViewHelper.needUpdate(applicationContext)
            // The check stops a second copy of the update screen from stacking when several
            // BAD_VERSION broadcasts arrive.
            if (currentFragment !is UpdateAvailableFragment) swapFragment(UpdateAvailableFragment.getInstance())
        }
    }

    /**
     * Only marks that an update is needed and logs the message; it does not navigate. A NEW_API
     * broadcast without DATA_KEY throws at the !!.
     */
    private val apiVersionErrorReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "NEW_API") {
                NeedUpdateViewHelper.needUpdate(applicationContext)
                val apiMessageString: String = intent.getStringExtra("DATA_KEY")!!
                Log.e("NEW_API", apiMessageString)
            }
        }
    }

    /**
     * Rebuilds the UI in place instead of recreating the activity: theme, binding, action bar,
     * loading dialog, drawer toggle, toolbar, menu and titles. The collectors, currentFragment and
     * deviceList stay as they were.
     */
    private val setThemeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            DarkThemeHandler.setCorrespondTheme(this@MainActivity.applicationContext,this@MainActivity)
            binding = ActivityMainBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setSupportActionBar(binding.appBarMain.toolbar)
            loadingDialog = LoadingDialog.loadingDialog(this@MainActivity)
            setToggle()

            //custom toolbar
            toolbarUI()
            //navigation view xml items changer
            setNavigationView()
            // Menu titles are read again so they follow the newly applied resources.
            refreshTitles()
            //for back to fragment from settings
            val tag= intent?.getStringExtra("DARK_THEME")

            // Only the extra DARK_THEME == "set" restores the settings screen, into the view id
            // passed as appsettingsid. It is committed at once and not added to the back stack.
            tag?.let {
                if(tag=="set") {
                    val itemId= intent!!.getIntExtra("appsettingsid",0)

                    supportFragmentManager.beginTransaction()
                        .replace(itemId, AppSettingsFragment.instance)
                        .commitNowAllowingStateLoss()

                }
            }

        }
    }

    /**
     * Ignored while a config download runs (refreshGc sets the flag), so the download's own result
     * is not overwritten by a firmware update.
     */
    private val firmwareCheckReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            Log.i(
                "firmwareCheckReceiver",
                "before firmwareCheckReceiver"
            )
            if (ConfigDownloadState.isRunConfigDownload) return
            Log.i("firmwareCheckReceiver", "entry firmwareCheckReceiver")

            val action = intent.action
            if (action == "FIRMWARE_STATUS")
                firmwareCheckReceiverBody(context, intent)

        }
    }

    /**
     * DATA_KEY must hold JSON with currentVersion, maxVersion and hwId; a missing field throws
     * JSONException. The device is loaded from storage asynchronously, its versions are refreshed
     * through the view model, needUpdate is recomputed and the device is saved back.
     */
    fun firmwareCheckReceiverBody(context: Context, intent: Intent) {
        if (intent == null) return
        if (!intent.hasExtra("DATA_KEY")) return

        val newStringApi = intent.getStringExtra("DATA_KEY")!!

        Log.i(
            "firmwareCheckReceiver",
            newStringApi
        )

        // The extra is read and parsed a second time here; the earlier read only feeds the log.
        val jsonObject =
            JSONObject(intent.getStringExtra("DATA_KEY"))

        val currentFirmwareVersion = jsonObject.getString("currentVersion")
        val maxFirmwareVersion = jsonObject.getString("maxVersion")
        val hwidKey = jsonObject.getString("hwId")
        // The stored device, not the list read at start: a config download saves the device before
        // this broadcast arrives, and saving the list's older copy would undo it.
        GateControlService(context, hwidKey).getGateControl { stored ->
            var gateControl = stored

            // An unknown hardware id saves nothing, and only the log lines run.
            if (gateControl != null) {
                gateControl =
                    viewModel.refreshVersionsIfNeed(gateControl, currentFirmwareVersion, maxFirmwareVersion)

                // Computed after refreshVersionsIfNeed, so the flag follows the versions as they
                // will be saved.
                gateControl.needUpdate =
                    FirmwareVersion.createVersionArrayFromResponse(
                        gateControl.currentFirmwareVersion,
                        gateControl.maxFirmwareVersion
                    )

                Log.i(
                    "downloadConfig_x",
                    "firmwareCheckReceiver"
                )
                // The save callback is empty, so nothing on screen reacts to the write.
                GateControlService(context, gateControl.hardwareId)
                    .saveGateControl(gateControl) {}
            }
            Log.i(
                "firmwareCheckReceiver",
                "need update: ${
                    FirmwareVersion.createVersionArrayFromResponse(
                        currentFirmwareVersion,
                        maxFirmwareVersion
                    )
                }"
            )

            Log.i(
                "firmwareCheckReceiver",
                "need update: $gateControl"
            )
        }
    }

    /**
     * The resource names are offset from the item ids: menu5 shows profile_menu, menu6 shows menu5
     * and menu7 shows menu6.
     */
    internal fun refreshTitles() {
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val menu = navigationView.menu

        menu.findItem(R.id.menu1).title = getString(R.string.menu1)
        menu.findItem(R.id.menu2).title = getString(R.string.menu2)
        menu.findItem(R.id.menu3).title = getString(R.string.menu3)
        menu.findItem(R.id.menu4).title = getString(R.string.menu4)
        menu.findItem(R.id.menu5).title = getString(R.string.profile_menu)
        menu.findItem(R.id.menu6).title = getString(R.string.menu5)
        menu.findItem(R.id.menu7).title = getString(R.string.menu6)
    }

    /**
     * A running activity gets later push and widget intents here. getIntent still returns the
     * original intent, because setIntent is not called, so onResume's extra check does not see
     * these.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Log.i("fcm", "I'm here.")

        processPushMsg(intent)
        openWidgetCamera(intent)
    }

    /**
     * Handles the push notification data carried by the intent, according to its type.
     */
    private fun processPushMsg(intent: Intent?) {
        // The three dispatchers cover disjoint PushType sets, so at most one of them acts on a
        // push.
        if (intent == null) return
        val type = intent.getStringExtra("type")
        val data = intent.getStringExtra("dataKey")

        Log.i(
            "fcm",
            "processPushMsg, type = $type, data = $data"
        )

        taskIfIncomingPushIsError(data, type)

        taskIfIncomingPushIsRegistration(data, type)

        taskIfIncomingPushIsOthers(data, type)
    }

    /**
     * Each of the three error types opens the gate screen for the push's simid; a device the view
     * model does not know is ignored by openGateFragment. data must be non-null for these types.
     */
    private fun taskIfIncomingPushIsError(data: String?, type: String?) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.GATE_ERROR -> {
                val model = PushMessageParser.parseGateError(data!!)
                val hwid = model.simid

                Log.i("fcm", "processPushMsg, simId = $hwid")
                openGateFragment(hwid)
            }
            PushType.GATE_ERROR_IN_OPEN_OR_CLOSE -> {
                val model = PushMessageParser.parseGateError(data!!)
                val hwid = model.simid
                openGateFragment(hwid)
            }
            PushType.OPEN_FAILED -> {
                val model = PushMessageParser.parseGateError(data!!)
                val hwid = model.simid
                openGateFragment(hwid)
            }
            else -> {}
        }
    }

    /**
     * A new registration opens AcceptDeniedActivity with request code 200, a denied user goes
     * home, and an accepted user gets the gate saved and configured through saveGc.
     */
    private fun taskIfIncomingPushIsRegistration(data: String?, type: String?) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.NEW_REGISTRATION -> {
                val intent = Intent(this, AcceptDeniedActivity::class.java)
                intent.putExtra("dataKey", data)
                startActivityForResult(intent, 200)
            }
            PushType.DENIED_USER -> {
                openHomeScreen()

            }
            PushType.ACCEPTED_USER -> {
                saveGc(data!!)
            }
            else -> {}
        }
    }

    /**
     * A doorbell opens the gate screen. A user change downloads the device's config again through
     * refreshGc.
     */
    private fun taskIfIncomingPushIsOthers(data: String?, type: String?) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.DOORBELL -> {
                val model = PushMessageParser.parseDoorbell(data!!)
                val hwid = model.simid

                Log.i("fcm", "processPushMsg, simId = $hwid")
                openGateFragment(hwid)
            }
            PushType.USER_CHANGE -> {
                refreshGc(data!!)
            }
            else -> {}
        }
    }

    /**
     * There are three outcomes. A screen outside isMenuFragment's list with more than one back
     * stack entry pops. GateFragment either asks the camera to stop through ON/OFF_CAMERA with
     * isStart false or pops. Anything else opens the drawer, including a screen outside the list
     * that has only one entry.
     */
    private fun menuBackOrHomeButtonSet() {
        Log.e("current fragment", "" + currentFragment)
        val fragment = currentFragment
        if (fragment != null
            && supportFragmentManager.backStackEntryCount > 1
            && isMenuFragment(fragment)
        ) {
            Log.e("onOptionsItemSelected", "back count: " + deviceList.size)
            supportFragmentManager.popBackStack()
        } else if (currentFragment is GateFragment) {
            Log.e(
                "stopMediaPlayerInstance",
                "GateFragment.getInstance().isActiveFragment: "
                        + GateFragment.getInstance().isActiveFragment
            )
            if (GateFragment.getInstance().isActiveFragment) {
                val intent = Intent()
                intent.action = "ON/OFF_CAMERA"
                intent.putExtra("isStart", false)
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
            } else {
                supportFragmentManager.popBackStack()
            }
        } else {
            Log.e("onOptionsItemSelected", "drawer count: " + deviceList.size)
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /**
     * Posts addShortcutsForDevices to the main thread, so it runs later and not inside the caller.
     */
    fun setUpShortCuts() {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                addShortcutsForDevices()
            }
        }
    }

    /**
     * The push needs "dataKey" (the !! throws otherwise). The body comes from setBody, with fixed
     * text when it is empty. Registration types are handled by the first dispatcher and skipped by
     * the second; every other type reaches the second, whose else branch shows a dialog for any
     * type it does not name.
     */
    private fun showConfirmDialog(intent: Intent) {
        val type = intent.getStringExtra("type")
        val data = intent.getStringExtra("dataKey")

        val parsedData = PushMessageParser.parseTitleAndBody(data!!)
        Log.e("PUSH DATA->", "" + JSONObject(data).toString())
        Log.e("PUSH DATA->", "DENIED_USER")

        // setBody may return null, and that counts as empty here.
        var body: String = setBody(intent) ?: ""

        if (body.isEmpty()) {
            body =
                "This was a Notification message, I can't show the body!"
        }
        val alertDialog = getAlertDialogToPushConfirm(parsedData, data, type)


        taskIfIncomingPushIsRegistration(alertDialog, data, body, type)
        // For example, ACCEPTED_USER only shows a toast in the first dispatcher and gets no dialog
        // here; DENIED_USER is not a registration type, so it gets the generic dialog.
        if (!isRegistrationPushNotification(type))
            taskIfIncomingPushIsOthers(alertDialog, data, body, type)
    }

    private fun isRegistrationPushNotification(type: String?): Boolean {
        return when (NotificationTypeManager.getNotificationType(type)) {
            PushType.NEW_REGISTRATION, PushType.ACCEPTED_USER_FOR_ADMINS, PushType.ACCEPTED_USER -> true
            else -> false
        }
    }


    /**
     * Only NEW_REGISTRATION opens a dialog here; the two accepted types show toasts. Any other
     * type does nothing.
     */
    private fun taskIfIncomingPushIsRegistration(
        alertD: AlertDialog.Builder,
        data: String?,
        body: String,
        type: String?
    ) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.NEW_REGISTRATION -> {
                alertD.setMessage(body)
                val dialogClickListener = setDialogClickListenerByNewReg(data!!, type)
                val alertDi = setAlertDialogByNewRegType(alertD, dialogClickListener)

                val dialog = alertDi.show()

                // true centers the three-button layout that NEW_REGISTRATION uses.
                CenteredButtonsDialog.withCenteredButtons(dialog, true)
            }
            PushType.ACCEPTED_USER_FOR_ADMINS -> {
                // optString gives "" when body is missing, so the toast can be empty.
                val message = JSONObject(data!!).optString("body")
                Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
            }
            PushType.ACCEPTED_USER -> {
                Toast.makeText(applicationContext, getString(R.string.push_accepted_user), Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    /**
     * The listener is built before the type check, for all types, so data must be non-null even
     * for types that only show text.
     */
    private fun taskIfIncomingPushIsOthers(
        alertD: AlertDialog.Builder,
        data: String?,
        body: String,
        type: String?
    ) {
        val dl = setDialogClickListener(data!!, type)
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.GATE_ERROR_IN_OPEN_OR_CLOSE -> {
                // The push's "message" fills the string resource, or " - " when it is absent.
                val t= getString(R.string.push_open_error,
                    if (JSONObject(data).has("message")) JSONObject(data).getString(
                        "message"
                    ) else " - "
                )
                alertD.setMessage(t)
                alertD.setPositiveButton("OK", dl)
                alertD.show()
            }
            // No dialog appears when the device is unknown. The camera button is added only when
            // the first camera has a non-empty link.
            PushType.DOORBELL -> {
                alertD.setMessage(body)
                val hwid = PushMessageParser.parseGateError(data).simid
                val gc = viewModel.getGateControlByHwId(hwid) ?: return
                var firstUrl: String? = ""

                if (!gc.cameras.isNullOrEmpty() && gc.cameras!!.size > 0) {
                    firstUrl = gc.cameras!![0].link
                }

                val alertDialog =
                    if (firstUrl.isNullOrEmpty())
                        setAlertDialogByDoorbellTypeIfFirstUrlIsNull(alertD, dl)
                    else
                        setAlertDialogByDoorbellTypeIfFirstUrlIsNotNull(
                            alertD,
                            setDialogClickListenerByDoorbell(data, type, firstUrl)
                        )

                val dialog = alertDialog.show()
                // Centered layout only in the three-button case with the camera button.
                CenteredButtonsDialog.withCenteredButtons(dialog, !firstUrl.isNullOrEmpty())
            }
            else -> {
                // Only DENIED_USER with a "msg" field adds it. For example, body "Denied" and msg
                // "full" give "Denied\n(full)".
                val notificationType = NotificationTypeManager.getNotificationType(type)
                val errorMsg =
                    if ((notificationType == PushType.DENIED_USER) && JSONObject(data).has("msg"))
                        JSONObject(data).getString("msg")
                    else ""

                alertD.setMessage(body + if (errorMsg.isEmpty()) "" else "\n(${errorMsg})")
                alertD.setPositiveButton("OK", dl)
                alertD.show()
            }
        }
    }

    /**
     * Builds a non-cancelable builder, so the user must press a button. For OPEN_FAILED the
     * message is the formatted "msg" field, or the parsed body without one; other types get their
     * message set by the caller.
     */
    fun getAlertDialogToPushConfirm(
        parsedData: TitleBody,
        data: String?,
        type: String?
    ): AlertDialog.Builder {
        var title = parsedData.title

        // A push with an empty title gets fixed text instead.
        if (title.isEmpty()) {
            title =
                "This was a Notification message, I can't show the title!"
        }

        val alertD = AlertDialog.Builder(this)
        val titleTextView = setTitleTextView(data)

        if (NotificationTypeManager.getNotificationType(type) == PushType.OPEN_FAILED) {
            if (JSONObject(data).has("msg")) {
                val errorMessage = JSONObject(data).getString("msg")
                alertD.setMessage(
                    SchemaOrGlobalErrorMessage.getFormattedMessage(
                        applicationContext,
                        errorMessage
                    )
                )
            } else {
                alertD.setMessage(parsedData.body)
            }
        }

        alertD.setCustomTitle(titleTextView)
        alertD.setCancelable(false)
        alertD.setTitle(title)

        return alertD
    }

    /**
     * With simid "AB:CD:EF:12", the colons are removed to give "ABCDEF12", the last four
     * characters "EF12" are kept and the title becomes "GC PRO EF12". An id of four characters or
     * fewer is kept whole.
     */
    fun setTitleTextView(data: String?): TextView {
        val titleTextView = TextView(applicationContext)

        if (JSONObject(data).has("simid")) {
            var title = JSONObject(data).getString("simid")
            var niceTitle = title.replace(":", "")
            if (niceTitle.length > 4)
                niceTitle = niceTitle.substring(niceTitle.length - 4)

            title = "GC PRO $niceTitle"
            // Also changes the activity title, which the toolbar shows on its next toolbarUI call.
            setTitle(title)
            titleTextView.text = this.title
        } else
            titleTextView.text = this.title

        //CustomTitle init
        titleTextView.setPadding(0, 70, 0, 0)
        titleTextView.gravity = Gravity.CENTER
        titleTextView.textSize = 20f

        titleTextView.setTextColor(Color.BLACK)
        return titleTextView
    }

    /**
     * Handles only the neutral and positive buttons; a negative press does nothing. The type is
     * checked for null only when a button is clicked.
     */
    fun setDialogClickListener(data: String, type: String?): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEUTRAL -> {
                    startNeutralBtnEventByType(type!!)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    startPositiveBtnEventByType(type!!, data)
                }
            }
        }
    }

    /**
     * Adds the negative button, which opens the denial dialog through startNegativeBtnEventByType.
     * No camera URL is passed.
     */
    fun setDialogClickListenerByNewReg(
        data: String,
        type: String?
    ): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    startNegativeBtnEventByType(type!!, data, "")
                }
                DialogInterface.BUTTON_NEUTRAL -> {
                    startNeutralBtnEventByType(type!!)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    startPositiveBtnEventByType(type!!, data)
                }
            }
        }
    }

    /**
     * Accept, deny and close, all sharing one listener that tells them apart by button.
     */
    fun setAlertDialogByNewRegType(
        alertDialog: AlertDialog.Builder,
        dialogClickListener: DialogInterface.OnClickListener
    ): AlertDialog.Builder {
        alertDialog.setPositiveButton(
            getString(R.string.user_accept),
            dialogClickListener
        )

        alertDialog.setNegativeButton(
            getString(R.string.user_denied),
            dialogClickListener
        )

        alertDialog.setNeutralButton(
            getString(R.string.dialog_close),
            dialogClickListener
        )

        return alertDialog
    }

    /**
     * Like the new-registration listener, but the negative button carries the camera link to the
     * camera view.
     */
    fun setDialogClickListenerByDoorbell(
        data: String,
        type: String?,
        firstUrl: String
    ): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    startNegativeBtnEventByType(type!!, data, firstUrl)
                }
                DialogInterface.BUTTON_NEUTRAL -> {
                    startNeutralBtnEventByType(type!!)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    startPositiveBtnEventByType(type!!, data)
                }
            }
        }
    }


    /**
     * Open and close only. The listener from setDialogClickListener would ignore a negative press
     * anyway.
     */
    fun setAlertDialogByDoorbellTypeIfFirstUrlIsNull(
        alertDialog: AlertDialog.Builder,
        dialogClickListener: DialogInterface.OnClickListener
    ): AlertDialog.Builder {
        alertDialog.setPositiveButton(
            getString(R.string.open_device),
            dialogClickListener
        )

        alertDialog.setNeutralButton(
            getString(R.string.dialog_close),
            dialogClickListener
        )

        return alertDialog
    }

    /**
     * Adds the camera button as the negative button, next to open and close.
     */
    fun setAlertDialogByDoorbellTypeIfFirstUrlIsNotNull(
        alertDialog: AlertDialog.Builder,
        dialogClickListener: DialogInterface.OnClickListener
    ): AlertDialog.Builder {
        alertDialog.setPositiveButton(
            getString(R.string.open_device),
            dialogClickListener
        )

        alertDialog.setNegativeButton(
            getString(R.string.show_camera_image),
            dialogClickListener
        )

        alertDialog.setNeutralButton(
            getString(R.string.dialog_close),
            dialogClickListener
        )

        return alertDialog
    }

    /**
     * On firmware v9 or later the parsed push body is used; older firmware gets text built locally
     * by niceDialogMessage. The view model then decides whether to add the device name from the
     * "name" extra. type and dataKey must be present.
     */
    private fun setBody(intent: Intent): String? {
        val pushFwVersion = intent.getStringExtra("fwVersion")
        val currentNameLocal = intent.getStringExtra("name")
        Log.i(
            "setBodyAndShowCDialog",
            "pushFwVersion = $pushFwVersion"
        )
        var pushMsg: String? = null

        val type = intent.getStringExtra("type")
        val data = intent.getStringExtra("dataKey")

        val parsedData = PushMessageParser.parseTitleAndBody(data!!)

        val isMinimumFwVersionV9 = viewModel.isMinimumFwVersionV9(pushFwVersion)
        // The local message is built for this log on every call, even when the v9 path does not
        // use it.
        Log.e("nice body set->", niceDialogMessage(type!!, JSONObject(data)))

        if (isMinimumFwVersionV9) {
            pushMsg = parsedData.body
        } else {
            pushMsg =  niceDialogMessage(type, JSONObject(data))
        }

        return viewModel.isAddingNameToBody(pushMsg, currentNameLocal)
    }

    /**
     * The error, registration and doorbell builders are tried in that order, and the first
     * non-empty text wins. The result is "" when no builder knows the type.
     */
    private fun niceDialogMessage(type: String, data: JSONObject?): String {
        if (data == null) {
            return ""
        }

        Log.e("nicedialog->", type)
        Log.e("nicedialog->", data.toString())
        var errMsg: String
        errMsg = viewModel.messageIfIncomingPushIsError(applicationContext, data, type)

        if (errMsg.isNotEmpty()) {
            return errMsg
        }

        errMsg = viewModel.messageIfIncomingPushIsRegistration(applicationContext, data, type)

        if (errMsg.isNotEmpty()) {
            return errMsg
        }

        errMsg = viewModel.messageIfIncomingPushIsDoorBell(applicationContext, data, type)

        if (errMsg.isNotEmpty()) {
            return errMsg
        }

        return ""
    }


    /**
     * The three dispatchers cover disjoint PushType sets, so one press triggers at most one
     * action.
     */
    private fun startPositiveBtnEventByType(type: String, data: String) {
        startPositiveBtnOkIfPushErrors(data, type)

        startPositiveBtnOkIfPushRegistration(data, type)

        startPositiveBtnOkIfPushOthers(data, type)
    }

    private fun startPositiveBtnOkIfPushErrors(data: String, type: String) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.GATE_ERROR -> {
                val model = PushMessageParser.parseGateError(data)
                val hwid = model.simid
                openGateFragment(hwid)
            }
            PushType.GATE_ERROR_IN_OPEN_OR_CLOSE -> {
                val model = PushMessageParser.parseGateError(data)
                val hwid = model.simid
                openGateFragment(hwid)
            }
            PushType.OPEN_FAILED -> {
                // The formatted message is only logged. The !! throws if the helper returns null
                // for the given msg.
                if (JSONObject(data).has("msg")) {
                    val errorMessage = JSONObject(data).getString("msg")
                    val formattedMessage = SchemaOrGlobalErrorMessage.getFormattedMessage(
                        applicationContext,
                        errorMessage
                    )

                    Log.e("open error msg ->", formattedMessage!!)
                }

                val model = PushMessageParser.parseGateError(data)
                val hwid = model.simid
                openGateFragment(hwid)
            }
            else -> {}
        }
    }

    private fun startPositiveBtnOkIfPushRegistration(data: String, type: String) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.NEW_REGISTRATION -> {
                val intent = Intent(this, AcceptDeniedActivity::class.java)
                intent.putExtra("dataKey", data)
                startActivityForResult(intent, 200)
            }
            // For admin notices, the registration notifications for that device are cleared.
            PushType.DENIED_USER_FOR_ADMINS -> {
                val model = PushMessageParser.parseDeniedUser(data)
                val hwid = model.simid
                removeRegPushNotificationByHwId(hwid)
            }

            PushType.ACCEPTED_USER_FOR_ADMINS -> {
                val model = PushMessageParser.parseAcceptedUser(data)
                val hwid = model.simid
                removeRegPushNotificationByHwId(hwid)
            }

            PushType.DENIED_USER -> {
                openHomeScreen()
            }

            PushType.ACCEPTED_USER -> {
                saveGc(data)
            }
            else -> {}
        }
    }

    private fun startPositiveBtnOkIfPushOthers(data: String, type: String) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.DOORBELL -> {
                val model = PushMessageParser.parseGateError(data)
                val hwid = model.simid

                openGateFragment(hwid)
            }
            PushType.USER_CHANGE -> {
                refreshGc(data)
            }
            else -> {}
        }
    }

    /**
     * Nothing happens when the view model does not know the id. The device's stored hardwareId
     * goes to the fragment under PASS_HWID, and the transaction matches swapFragment's but does
     * not update currentFragment.
     */
    private fun openGateFragment(simId: String) {
        val gate = viewModel.getGateControlByHwId(simId) ?: return
        Log.i("fcm", "openGateFragment, gate = $gate")
        val gateFragment = GateFragment.getInstance()

        val bundle = Bundle()
        bundle.putString(Messages.PASS_HWID.toString(), gate.hardwareId)
        gateFragment.arguments = bundle

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, gateFragment, null)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Every stored registration push for the device is cancelled, along with the shared warning
     * notification, and the pushes are then dropped from the stored list.
     */
    private fun removeRegPushNotificationByHwId(hwId: String) {
        val nManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        for (push in RegistrationPushNotificationManager.getRegistrationPushList(applicationContext)) {
            if (push.hwid == hwId) {
                nManager.cancel(push.pushId.toInt())
                nManager.cancel(FCMNotificationService.WARNING_MSG_CODE)
            }
        }

        RegistrationPushNotificationManager.removeRegistrationPushByhwId(
            applicationContext,
            hwId
        )
    }

    /**
     * Posts replaceWithHomeScreen to the main thread.
     */
    private fun openHomeScreen() {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                replaceWithHomeScreen()
            }
        }
    }

    private fun saveGc(data: String) {
        val acceptedUser = PushMessageParser.parseAcceptedUser(data)

        // The stored name comes from the accepted-user push.
        val name = acceptedUser.name

        // A newly accepted user's gate starts with USER permission. The rest comes from the config
        // download.
        val gc = GateControl(
            name = name,
            icon = R.drawable.one,
            hardwareId = acceptedUser.simid,
            permission = "USER"
        )

        // The config download fills in the device. Its callback must return a device with a
        // hardware id (both !!), which then opens the gate screen after a fixed toast.
        ConfigDownloadService(
            applicationContext,
            gc.hardwareId!!
        ).downloadConfig(gc) {
            Toast.makeText(
                applicationContext,
                "Jóváhagyás sikeres!",
                Toast.LENGTH_LONG
            ).show()

            openGateFragment(it!!.hardwareId!!)
        }
    }

    /**
     * Shows the loading dialog and downloads config with no stored device, identified only by the
     * push's simid. The callback just closes the dialog.
     */
    private fun refreshGc(data: String) {
        val hwid = PushMessageParser.parseUserChanged(data).simid

        initLoadingToServiceQuery(R.string.loading)

        // Set before the download starts, so a firmware broadcast arriving meanwhile is dropped by
        // firmwareCheckReceiver.
        ConfigDownloadState.isRunConfigDownload = true
        Log.i(LogConstans.refCallsLogBOfProcessOpt, "refreshGc_data: " + data)
        val configDownloadService = ConfigDownloadService(applicationContext, hwid)

        // The type name is passed as the connection. The params repeat the simid around the
        // literal "hwid".
        val connection =PushType.USER_CHANGE.toString()
        configDownloadService.downloadConfig(
            gc = null,
            params = UnknowGateControlParams(hwid, connection, "hwid", hwid)
        ) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * The secondary text is set before show, so it is visible as soon as the dialog opens.
     */
    fun initLoadingToServiceQuery(loadingDialogTextId: Int) {
        val loadingDialogSecondaryTextOne: TextView? =
            loadingDialog?.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)

        loadingDialogSecondaryTextOne?.text = getString(loadingDialogTextId)
        Log.e("downloadConfig_x", "START")

        loadingDialog?.show()
    }

    /**
     * NEW_REGISTRATION opens the reason dialog for the applicant; the model must parse from the
     * push (!!). DOORBELL opens the camera view with the first camera's link. Other types do
     * nothing.
     */
    private fun startNegativeBtnEventByType(type: String, data: String, camUrl: String) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.NEW_REGISTRATION -> {
                val model = AcceptUserTechicalModel.createAcceptUserTechicalModel(JSONObject(data))!!
                val hwid = PushMessageParser.parseGateError(data).simid
                val name = PushMessageParser.parseNewRegistration(data).name

                openUserDeniedDialog(hwid, model.appId, name)
            }
            PushType.DOORBELL -> {
                val hwid = PushMessageParser.parseGateError(data).simid
                ActivityHelper.showIpCameraViewActivity(this, camUrl, hwid)
            }
            else -> {}
        }
    }

    /**
     * Non-cancelable, so only the two buttons close it. The OK button is wired in
     * deniedDialogOkBtnOnClickListener and cancel only dismisses.
     */
    private fun openUserDeniedDialog(hardwareId: String, appId: String?, name: String) {
        val dialog = Dialog(this@MainActivity)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setCancelable(false)
        dialog.setContentView(R.layout.denied_user_dialog)

        val dialogNegativeButton = dialog.findViewById<Button>(R.id.cancel_btn)

        deniedDialogOkBtnOnClickListener(dialog, hardwareId, appId, name)

        dialogNegativeButton.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * An empty reason shows a toast and keeps the dialog open. isEmpty is used, not isBlank, so a
     * reason of only spaces is accepted.
     */
    fun deniedDialogOkBtnOnClickListener(
        dialog: Dialog,
        hardwareId: String,
        appId: String?,
        name: String
    ) {
        val dialogButton = dialog.findViewById<Button>(R.id.ok_btn)
        val reasonEt = dialog.findViewById<EditText>(R.id.reasonField)

        dialogButton.setOnClickListener {
            val reason = reasonEt.text.toString()

            if (reason.isEmpty()) {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.error_reason_empty),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            this.deniedUser(hardwareId, appId, reason, name)
            dialog.dismiss()
        }
    }

    /**
     * appId must be non-null. The loading dialog and timer run until the reply. A non-null reply
     * is a list of errors, and the first error's message is shown; null means success.
     */
    private fun deniedUser(hardwareId: String, appId: String?, reason: String, name: String) {
        initLoadingToServiceQuery(R.string.user_denied_text)
        this.timer.start()

        // Builds the denial request from the applicant's name, appId and the typed reason.
        val data = GCDeniedUser(name = name, appId = appId!!, reason = reason)
        val credentional = viewModel.getCredential(hardwareId, applicationContext)

        GCApiServices.denieUserRegistration(credentional, data) {
            Log.e("error res ", it.toString())
            this.loadingDialog?.dismiss()
            this.timer.cancel()
            if (it != null) {
                Toast.makeText(this@MainActivity, it[0].message, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.successfully_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Closing a new-registration dialog tells the user approval was not given; for other types,
     * close does nothing more.
     */
    private fun startNeutralBtnEventByType(type: String) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.NEW_REGISTRATION -> {
                Toast.makeText(
                    this,
                    getString(R.string.approval_has_not_been_granted),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {}
        }
    }



    /** DATASTORE TEST **/

    fun dataStoreOperationTest() {
        // The last two items share the id "3" and differ only in the last value.
        val item1 = CameraLinkCertification("0", "Test User One", "1234")
        val item2 = CameraLinkCertification("1", "Test User Two", "1234")
        val item3 = CameraLinkCertification("2", "Test User Three", "1234")
        val item4 = CameraLinkCertification("3", "Test User Four", "1235")
        val item5 =
            CameraLinkCertification("3", "Test User Four", "1236")

        val dataStore = CameraLinkCertificationDataStore(application)

        // The observer starts before the writes, so it sees their results.
        observingCameraLinkCers(dataStore)

        // viewModelScope survives activity recreation, so the writes continue across a rotation.
        this.viewModel.viewModelScope.launch {
            dataStoreOperationTestBody(dataStore, item1, item2, item3, item4, item5)
        }
    }

    /**
     * Collects the store's certification flow through a lifecycle-aware extension and passes each
     * latest list to handleCameraLinkCertifications.
     */
    private fun observingCameraLinkCers(dataStore: CameraLinkCertificationDataStore) {
        this@MainActivity.collectLatestLifecycleFlow(dataStore.cameraCertifications)
        {
            handleCameraLinkCertifications(dataStore, it)
        }
    }
}
