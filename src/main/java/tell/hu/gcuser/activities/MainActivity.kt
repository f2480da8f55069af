/*
 * Hosts the app's navigation in a single container. onCreate sets the theme, toolbar, drawer and
 * API services, then passes startup, migration and Firebase work to helper tasks launched on
 * GlobalScope, each given this activity. Screens are swapped into R.id.container by swapFragment,
 * which is called from the drawer, from setStartScreen and from push handling. Push data arrives
 * in two ways: as local broadcasts while the activity is resumed, and through onNewIntent. Both
 * read the "type" and "dataKey" extras, map the type through NotificationTypeManager, and route to
 * gate, home, accept/deny or config-refresh actions. Denying a registration uses the loading
 * dialog and countdown timer created in onCreate.
 */
package tell.hu.gcuser.activities

import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.StrictMode
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bbeniful.betworklistener.listener.BetworkRegister
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDeniedUser
import hu.garvibex.gatecontrolapi.services.GCApiServices

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import tell.hu.gcuser.R
import tell.hu.gcuser.database.LocalBillingDb
import tell.hu.gcuser.database.billing.AugmentedSkuDetails
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.enums.PushType
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.helpers.CenteredButtonsDialog
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.NeedUpdateViewHelper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.SchemaOrGlobalErrorMessage
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.managers.NotificationTypeManager
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.models.AcceptUserTechicalModel
import tell.hu.gcuser.models.FirmwareVersion
import tell.hu.gcuser.notification.PushMessageParser
import tell.hu.gcuser.notification.RegistrationPushNotificationManager
import tell.hu.gcuser.permission.AppPermission
import tell.hu.gcuser.services.ConfigDownloadService
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.appInfo.AppInfoFragment
import tell.hu.gcuser.ui.cameraTest.CameraTestFragment
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.help.HelpFragment
import tell.hu.gcuser.ui.purchase.MakePurchaseFragment
import tell.hu.gcuser.ui.settings.AppSettingsFragment
import tell.hu.gcuser.ui.updateAvailable.UpdateAvailableFragment
import tell.hu.gcuser.utils.ConfigDownloadState
import tell.hu.gcuser.widget.WidgetUpdateManager

/**
 * Opts in to GlobalScope, which every background task here uses. Coroutines launched that way are
 * not cancelled when the activity is destroyed, so a task holding this activity may keep running
 * after it is gone.
 */
@DelicateCoroutinesApi
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Extras of the launching intent, kept from onCreate; only the DARK_THEME key is read here.
     */
    internal var bundle: Bundle? = null
    /**
     * Shared progress dialog built in onCreate. deniedUser and refreshGc each set its secondary
     * text before showing it, so every use supplies its own label.
     */
    internal var loadingDialog: Dialog? = null
    var menu: Menu? = null
    /**
     * Assigned only when the negative button of a new-registration push is handled; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var acceptUserTechnicalModel: AcceptUserTechicalModel
    /**
     * Created in onCreate with a 25 s duration and 1 s ticks. deniedUser starts it and the API
     * callback cancels it, so deniedUser must not run before onCreate.
     */
    private lateinit var timer: CountDownTimer
    companion object {
        const val REQUEST_SELECT_ITEM_TO_PLAY = 2001
        /**
         * A companion field, so one value is shared by every instance and outlives any single
         * activity. menuBackOrHomeButtonSet logs it before the back/home task runs.
         */
        var currentFragment: Fragment? = null
    }
    private var deviceCount = -1

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    //LOCAL BILLING
    internal lateinit var localCacheBillingClient: LocalBillingDb

    /**
     * Shows the body of the "data" extra as a toast when a USER_ACCEPT broadcast arrives. It only
     * receives between onResume and onPause.
     */
    private val pushReceiverUserAccept = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            userAcceptedDialog(intent)
        }
    }

    private val showAlertDialogMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("arrived noti", " tag 1")
            // Read before the dialog is shown. With no pushIdKey extra, the default -1 is the id
            // passed to cancel.
            val notificationId = intent.getIntExtra("pushIdKey", -1)
            showConfirmDialog(intent)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }
    }

    /**
     * Built during construction, before onCreate, with a reference to this activity; registered
     * for BAD_VERSION in onResume.
     */
    private val deprecatedVersionReceiver = createDeprecatedVersionReceiver(this)

    private fun setUserPropertyInFirebaseAnalytics() {
        GlobalScope.launch {
            updateUserProperties(this@MainActivity)
        }
    }

    /**
     * Returns true as soon as one entry has canPurchase == false. A null value does not count, and
     * an empty list gives false. Example: [true, null, false] returns true at the third entry.
     */
    fun isExistPurchased(skuDetailsList: MutableList<AugmentedSkuDetails>): Boolean {
        for (skuDetail in skuDetailsList) {
                if (skuDetail.canPurchase == false) {
                    return true
                }
        }
        return false
    }

    private val apiVersionErrorReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Repeats the filter's action check, so only NEW_API intents reach the update helper.
            // A missing DATA_KEY extra throws at the !! below, after the update view has already
            // been triggered.
            if (intent.action == "NEW_API") {
                NeedUpdateViewHelper.needUpdate(applicationContext)

                val message = intent.getStringExtra("DATA_KEY")!!
                Log.e("NEW_API", message)
            }

        }
    }

    /**
     * Puts the custom_toolbar layout in place of the title and uses the menu drawable as the home
     * indicator. Runs in onCreate and again in onResume, so the custom text is refreshed from the
     * activity title each time.
     */
    private fun toolbarUI() {
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setCustomView(R.layout.custom_toolbar)

        val upArrow: Drawable? = AppCompatResources.getDrawable(applicationContext, R.drawable.ic_menu_mine)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(upArrow)

        val customToolbarView = supportActionBar?.customView
        val toolbarText: TextView? = customToolbarView?.findViewById<TextView>(R.id.toolbarText)
        toolbarText?.text = title
    }

    /**
     * Built at construction time, like the deprecated-version receiver, and registered for
     * FIRMWARE_STATUS broadcasts.
     */
    private val firmwareCheckReceiver = createFirmwareCheckReceiver(this)

    val list = ArrayList<ShortcutInfo>()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme has to be applied before setContentView inflates the layout; views inflated
        // earlier would not pick it up.
        DarkThemeHandler.setCorrespondTheme(applicationContext, this)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        BetworkRegister.registerBetwork(this)
        loadingDialog = LoadingDialog.loadingDialog(this)

        // Drawer toggle that acts while the drawer is settling: it re-reads the drawer item titles
        // from resources (when the drawer indicator is enabled) and asks for the options menu to
        // be rebuilt.
        val toggle = object : ActionBarDrawerToggle(
                this, findViewById<View>(R.id.drawer_layout) as DrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            override fun onDrawerStateChanged(newState: Int) {
                if (newState == DrawerLayout.STATE_SETTLING) { //Settling
                    if (isDrawerIndicatorEnabled) {
                        refreshTitles()
                    }

                    invalidateOptionsMenu()
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }
        }

        // deniedUser calls GCApiServices, so the service is initialised here in onCreate, before
        // any such call.
        GCApiServices.init(applicationContext)
        val mDrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        mDrawerLayout.addDrawerListener(toggle)
        toolbarUI()
        // syncState runs after the listener and the toolbar are set, so the indicator matches the
        // drawer's current open or closed state.
        toggle.syncState()

        Log.e("appid", AndroidAppIDManager.getAppID(applicationContext))

        //Create Shortcuts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setUpShortCuts()
        }

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // This is the navigation drawer's menu, not the options menu. setStartScreen hides its
        // menu1 item when the device count is below one.
        menu = findViewById<NavigationView>(R.id.nav_view)?.menu

        bundle = intent.extras
        if (bundle != null) {
            val postActionStr = bundle?.getString("DARK_THEME")
            // An extra DARK_THEME with the value "set" opens the settings screen directly.
            if (postActionStr != null && postActionStr == "set") {
                swapFragment(AppSettingsFragment.getInstance())
            }
        }

        // Uses request code 1. The toast only reports that at least one storage permission is
        // still missing.
        if (AppPermission.isPermissionRequestRequired(this, arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), 1)) {
            Toast.makeText(this.baseContext, this.resources.getString(R.string.no_all_permission), Toast.LENGTH_LONG).show()
        }

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // migrateState is read here only for logging. migrateGatePositions reads the same flag
        // again and skips its task when the flag is already true.
        val migrateState = SharedPreferenceHelper.defaultPrefs(applicationContext).getBoolean("MIGRATE_GATE_POSITIONS", false)
        Log.e("migratestate->", migrateState.toString())
        migrateGatePositions()
        Log.e("migratestate->", migrateState.toString())

        GlobalScope.launch {
            startupWork(this@MainActivity)
        }

        // A failure to obtain the instance id is only printed, so startup goes on without the
        // completion listener.
        try {
            val instanceIdResult = FirebaseInstanceId.getInstance()
            instanceIdResult.instanceId.addOnCompleteListener(createInstanceIdListener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A non-empty NOTI_MESSAGE is reset to an empty string; its contents are not used here.
        val sp = getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
        var notiMsg: String? = null
        if (sp != null) {
            notiMsg = sp.getString("NOTI_MESSAGE", "")
        }
        if (notiMsg != null && notiMsg.isNotEmpty()) {
            val spe = sp.edit()
            spe.putString("NOTI_MESSAGE", "")
            spe.apply()
        }

        // Permits every operation on the main thread, disk and network included, from this point
        // on.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        var timeCount = 0
        // Durations are in milliseconds: 25 seconds in total, with a tick each second.
        timer = createCountDownTimer(this, timeCount, 25 * 1000, 1000)

        // Widgets are refreshed on each onCreate.
        val widgetUpdateManager = WidgetUpdateManager(this)
        widgetUpdateManager.update()
    }

    //noinspection SimplifiableIfStatement
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        val toReturn: Boolean

        // Home runs the back/home task and still falls through to the superclass. action_settings
        // is consumed without any further action.
        when (item.itemId) {
            android.R.id.home -> {
                menuBackOrHomeButtonSet()
                toReturn = super.onOptionsItemSelected(item)
            }
            R.id.action_settings -> {
                toReturn = true
            }
            else -> toReturn = super.onOptionsItemSelected(item)
        }
        return toReturn
    }

    /**
     * super is not called, so the system neither pops the back stack nor finishes the activity
     * here; exitTask handles the press instead.
     */
    override fun onBackPressed() {
            exitFromApp()
    }

    private fun exitFromApp(){
        GlobalScope.launch {
            exitTask(this@MainActivity)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId

        // menu2 is the only drawer entry handled by a background task rather than a direct
        // fragment swap.
        when (id) {
            R.id.menu1 -> {
                Log.i("fcm", "onNavigationItemSelected")
                swapFragment(HomeScreenFragment.getInstance())
            }
            R.id.menu2 -> {
                GlobalScope.launch {
                    menu2Action(this@MainActivity)
                }
            }
            R.id.menu3 -> swapFragment(AppSettingsFragment.getInstance())
            R.id.menu4 -> swapFragment(CameraTestFragment.getInstance())
            R.id.menu5 -> swapFragment(HelpFragment.getInstance())
            R.id.menu6 -> swapFragment(AppInfoFragment.getInstance())
        }

        // The drawer closes and true is returned for every item, so even an unmatched id closes
        // the drawer and marks the item selected.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)

        return true
    }

    /**
     * Launches the migration task only while MIGRATE_GATE_POSITIONS is false; this method does not
     * set the flag itself.
     */
    private fun migrateGatePositions() {
        val sp = SharedPreferenceHelper.defaultPrefs(applicationContext)
        val migrateState = sp.getBoolean("MIGRATE_GATE_POSITIONS", false)
        if (migrateState){
                return
                }
        else {
            GlobalScope.launch {
                migrateGatePositionsTask(this@MainActivity)
            }
        }
    }

    /**
     * Runs the subscription check on GlobalScope.
     */
    private fun checkIsSubscription() {
        GlobalScope.launch {
            checkSubscriptionTask(this@MainActivity)
        }
    }

    /**
     * Picks the first screen from the device count, and a pending NEED_UPDATE_APP flag overrides
     * everything. Count 3 shows the home list, and count 1 with isActive true opens the gate
     * screen. Count 1 with isActive false shows the home list, and a count of 0 or below hides the
     * menu1 drawer entry and opens the add-new screen.
     */
    internal fun setStartScreen(count: Int, isActive: Boolean = false) {
        val settings: SharedPreferences = getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)

        if (settings.getBoolean("NEED_UPDATE_APP", false))
            swapFragment(UpdateAvailableFragment.getInstance())
        else {
            if (count > 1) {
                swapFragment(HomeScreenFragment.getInstance())
            } else if ((count == 1) && isActive){
                swapFragment(GateFragment.getInstance())
            } else if ((count == 1) && !isActive){
                swapFragment(HomeScreenFragment.getInstance())
            } else {
                val item1 = menu?.findItem(R.id.menu1)

                item1?.isVisible = false
                swapFragment(AddNewFragment.getInstance())
            }
        }
    }

    /**
     * Replaces the container's content and pushes the transaction onto the back stack. Arguments
     * are attached only when isShortcutChange is non-null. commitAllowingStateLoss lets a call
     * made after onSaveInstanceState go through without an IllegalStateException, at the cost that
     * the change may be lost on restore.
     */
    private fun swapFragment(fragment: Fragment, FragmentTag: String? = null, hwId: String? = null, isShortcutChange: Boolean? = null) {
        if(isShortcutChange!=null) {
            val bundle = Bundle()
            bundle.putBoolean("isShortcutChange", isShortcutChange)
            bundle.putString("hwId", hwId)
            fragment.arguments = bundle
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, FragmentTag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * An empty language code leaves the base context unwrapped; otherwise the context is wrapped
     * with that language before any resources are used. The font-scale helper runs after attach in
     * both cases.
     */
    override fun attachBaseContext(newBase: Context) {
        val lang = MyContextWrapper.getLanguageCode(newBase)
        if (lang.isNotEmpty()) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, lang))
        } else {
            super.attachBaseContext(newBase)
        }
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

    override fun onResume() {
        super.onResume()

        toolbarUI()

        //Broadcast receiver handling from push.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(showAlertDialogMessageReceiver, IntentFilter(Messages.DISPLAY_ALERT_DIALOG_FROM_FCM_KEY.toString()))

        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(deprecatedVersionReceiver, IntentFilter("BAD_VERSION"))

        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(apiVersionErrorReceiver, IntentFilter("NEW_API"))

        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(firmwareCheckReceiver, IntentFilter("FIRMWARE_STATUS"))

        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(pushReceiverUserAccept, IntentFilter("USER_ACCEPT"))
    }

    /**
     * Throws if the extra is present but is not JSON or has no body key. Without the extra, the
     * toast reads "no data".
     */
    private fun userAcceptedDialog(intent: Intent?) {
        val bodyResult = if (intent!!.hasExtra("data")) JSONObject(intent.getStringExtra("data")!!).getString("body") else "no data"

        Toast.makeText(applicationContext, bodyResult, Toast.LENGTH_LONG).show()
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(showAlertDialogMessageReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(deprecatedVersionReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(firmwareCheckReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(apiVersionErrorReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(pushReceiverUserAccept)
    }

    /**
     * Unregisters the same five receivers as onPause; LocalBroadcastManager returns quietly for a
     * receiver that is no longer registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(showAlertDialogMessageReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(deprecatedVersionReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(apiVersionErrorReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(firmwareCheckReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(pushReceiverUserAccept)
    }

    /**
     * Builds the dialog body from the push. Firmware whose first version number is 9 or more uses
     * the parsed body as it is. Older firmware formats OPEN_FAILED from its msg field and
     * DENIED_USER through push_denied_user, and other types keep the parsed body. A non-empty body
     * that lacks the device name gets it appended: body "Opened" with name "Gate A" becomes
     * "Opened - Gate A".
     */
    private fun setBody(intent: Intent): String? {
        val pushFwVersion = intent.getStringExtra("fwVersion")
        val simName = intent.getStringExtra("name")
        Log.i("setBodyAndShowCDialog", "pushFwVersion = " + pushFwVersion)
        val pushType = intent.getStringExtra("type")
        val dataStr = intent.getStringExtra("dataKey")
        var parsedData = PushMessageParser.parseTitleAndBody(dataStr!!)
        val fwVersion = FirmwareVersion.createVersion(pushFwVersion)
        val newBody=if(fwVersion!!.firstNumVersion!! >=9 ) {
                parsedData.body
            } else {
                if (NotificationTypeManager.getNotificationType(pushType) == PushType.OPEN_FAILED) {
                    val obj = JSONObject(dataStr)
                    val msg= if(obj.has("msg")) obj.getString("msg") else ""
                    SchemaOrGlobalErrorMessage.getFormattedMessage(applicationContext, msg)
                } else
                    if (NotificationTypeManager.getNotificationType(pushType) == PushType.DENIED_USER) {
                        getString(R.string.push_denied_user, JSONObject(dataStr).getString("msg"))
                    } else {
                        parsedData.body
                    }
            }
        if(!newBody.isNullOrEmpty()) {
            if (!simName.isNullOrEmpty() && !newBody.contains(simName)) {
                return "$newBody" + " - " + simName
                }
        }
        return newBody
    }
    // SHOW MESSAGES FROM MAIN ACT.
    private fun showConfirmDialog(intent: Intent) {
        val pushType = intent.getStringExtra("type")
        val dataStr = intent.getStringExtra("dataKey")
        val parsedData = PushMessageParser.parseTitleAndBody(dataStr!!)

        Log.e(
                "PUSH DATA->",
                JSONObject(dataStr).toString()
        )

        Log.e("PUSH DATA->", PushType.DENIED_USER.name)

        // open a dialog to present to the user
        val pTitleString = parsedData.title
        val titleString = if (pTitleString.isEmpty()) "This was a Notification message, I can't show the title!" else pTitleString

        val pBodyString = setBody(intent) ?: ""


        val bodyString = if (pBodyString.isEmpty()) "This was a Notification message, I can't show the body!" else pBodyString

        var dialog = AlertDialog.Builder(this)

        //Dialog Custom Title
        val title = TextView(applicationContext)

        // The custom title view takes over the builder's title area, and setTitle below also sets
        // the title text.
        title.text = titleString
        title.setPadding(0, 70, 0, 0)
        title.gravity = Gravity.CENTER
        title.textSize = 20f
        title.setTextColor(Color.BLACK)


        // AlertDialog.Builder keeps only the last setMessage. For OPEN_FAILED, the else branch
        // below replaces this text with bodyString, which setBody builds from the same formatted
        // message for firmware below 9.
        if(NotificationTypeManager.getNotificationType(pushType) == PushType.OPEN_FAILED) {
            if(JSONObject(dataStr).has("msg")) {
                val messageFromServer = JSONObject(dataStr).getString("msg")
                val formattedMessage = SchemaOrGlobalErrorMessage.getFormattedMessage(applicationContext, messageFromServer)
                dialog.setMessage(formattedMessage)
            }
            else
            dialog.setMessage(parsedData.body)
                }



        dialog.setCustomTitle(title)
        // Not cancelable, so the dialog closes only through its buttons.
        dialog.setCancelable(false)
        dialog.setTitle(titleString)


        // Shared by the default and doorbell dialogs: positive runs the type's action and neutral
        // its close action. pushType is forced non-null inside.
        val positiveActionClick: (DialogInterface, Int) -> Unit = { _, i: Int ->
            if (i == DialogInterface.BUTTON_POSITIVE) startPositiveBtnEventByType(pushType!!, dataStr)
            if (i == DialogInterface.BUTTON_NEUTRAL) startNeutralBtnEventByType(pushType!!)
        }

        when (NotificationTypeManager.getNotificationType(pushType)) {
            // Accepted-user pushes show only a toast; no dialog is built for them.
            PushType.ACCEPTED_USER ->
                Toast.makeText(applicationContext, getString(R.string.push_accepted_user), Toast.LENGTH_LONG).show()

            PushType.ACCEPTED_USER_FOR_ADMINS -> {
                val body = JSONObject(dataStr).getString("body")
                Toast.makeText(applicationContext, body, Toast.LENGTH_LONG).show()
            }
            // Registration requests get accept, deny and close buttons. The deny path passes an
            // empty camera URL, which only the doorbell branch of the negative handler uses.
            PushType.NEW_REGISTRATION -> {
                dialog.setMessage(bodyString)
                val listener = DialogInterface.OnClickListener { _, i: Int ->
                    when (i) {
                        DialogInterface.BUTTON_POSITIVE -> startPositiveBtnEventByType(pushType!!, dataStr)
                        DialogInterface.BUTTON_NEGATIVE -> startNegativeBtnEventByType(pushType!!, dataStr, "")
                        DialogInterface.BUTTON_NEUTRAL -> startNeutralBtnEventByType(pushType!!)
                    }
                }

                dialog.setPositiveButton(getString(R.string.user_accept), listener)
                dialog.setNegativeButton(getString(R.string.user_denied), listener)
                dialog.setNeutralButton(getString(R.string.dialog_close), listener)

                // show() returns the created dialog, so the helper can center the buttons once
                // they exist.
                CenteredButtonsDialog.withCenteredButtons(dialog.show(), true)
            }

            // For doorbell pushes, the prepared builder and positive listener are handed to a
            // background task.
            PushType.DOORBELL -> {
                dialog.setMessage(bodyString)
                GlobalScope.launch {
                    doorbellDialogTask(this@MainActivity, dataStr, dialog, positiveActionClick, pushType)
                }
            }
            else -> {
                dialog.setMessage(bodyString)
                dialog.setPositiveButton("OK", positiveActionClick)
                dialog.show()
            }
        }
    }

    /**
     * Positive-button action for each push type. Gate errors, open failures and doorbell open the
     * gate screen for the push's simid, and registrations open AcceptDeniedActivity with request
     * code 200. Admin accept and deny notices clear that device's stored registration
     * notifications. DENIED_USER returns to the home screen, ACCEPTED_USER saves the gate, and
     * USER_CHANGE reloads its config.
     */
    internal fun startPositiveBtnEventByType(type: String, data: String) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.GATE_ERROR -> openGateFragment(PushMessageParser.parseGateError(data).simid)
            PushType.GATE_ERROR_IN_OPEN_OR_CLOSE -> openGateFragment(PushMessageParser.parseGateError(data).simid)

            PushType.OPEN_FAILED -> {
                // The formatted server message is only logged; the gate screen opens either way.
                if(JSONObject(data).has("msg"))
                    {
                        var messageFromServer = JSONObject(data).getString("msg")
                        messageFromServer = SchemaOrGlobalErrorMessage.getFormattedMessage(applicationContext, messageFromServer)!!
                        Log.e("open error msg ->", messageFromServer)
                    }

                openGateFragment(PushMessageParser.parseGateError(data).simid)
            }
            PushType.NEW_REGISTRATION -> {
                val intent = Intent(this, AcceptDeniedActivity::class.java)
                intent.putExtra("dataKey", data)
                startActivityForResult(intent, 200)
            }

            PushType.DENIED_USER_FOR_ADMINS -> {
                removeRegPushNotificationByHwId(PushMessageParser.parseDeniedUser(data).simid)
            }

            PushType.ACCEPTED_USER_FOR_ADMINS -> {
             removeRegPushNotificationByHwId(PushMessageParser.parseAcceptedUser(data).simid)
            }

            PushType.DENIED_USER -> openHomeScreen()

            PushType.ACCEPTED_USER -> saveGc(data)

            PushType.DOORBELL -> openGateFragment(PushMessageParser.parseGateError(data).simid)

            PushType.USER_CHANGE -> refreshGc(data)

            else -> return
        }
    }

    /**
     * Cancels each posted registration notification whose hwid matches, then removes those entries
     * from storage. Cancelling has to come first, because the push ids are read from the stored
     * list.
     */
    private fun removeRegPushNotificationByHwId(hwId: String) {
        val nManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //fetch last push..
        RegistrationPushNotificationManager.getRegistrationPushList(applicationContext).forEach {
            if(it.hwid == hwId)
            {
                nManager.cancel(it.pushId.toInt())
            }
        }
        //after all remove from list

        RegistrationPushNotificationManager.removeRegistrationPushByhwId(
                applicationContext,
                hwId
            )
    }

    /**
     * Only registration pushes react to the neutral button, with a toast saying that approval was
     * not granted.
     */
    internal fun startNeutralBtnEventByType(type: String) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.NEW_REGISTRATION -> Toast.makeText(this, getString(R.string.approval_has_not_been_granted), Toast.LENGTH_LONG).show()
            else -> return
        }
    }

    /**
     * Negative-button action. For a doorbell it opens the IP camera view for camUrl. For a
     * registration it builds the technical model from the JSON, takes the gate id from the simid
     * field and the requester's name, then asks for a denial reason.
     */
    internal fun startNegativeBtnEventByType(type: String, data: String, camUrl: String?) {
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.DOORBELL -> {
                ActivityHelper.showIpCameraViewActivity(
                    this,
                    applicationContext,
                    camUrl
                )
            }

            PushType.NEW_REGISTRATION -> {
                // !! throws if the model cannot be built from the JSON; the result is kept in the
                // field.
                acceptUserTechnicalModel = AcceptUserTechicalModel.createAcceptUserTechicalModel(JSONObject(data))!!

                val simId = PushMessageParser.parseGateError(data).simid

                val newRegistration = PushMessageParser.parseNewRegistration(data)
                openUserDeniedDialog(
                    simId,
                    acceptUserTechnicalModel.appId,
                    newRegistration.name
                )
            }

            else -> return
        }
    }

    /**
     * Custom dialog that cannot be cancelled from outside. Pressing OK with an empty reason shows
     * a toast and leaves the dialog open; a non-empty reason sends the denial and closes it.
     */
    private fun openUserDeniedDialog(hardwareId: String?, appId: String?, name: String?) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.denied_user_dialog)

        val deniedUserOkBtn = dialog.findViewById(R.id.dialog_user_ok_btn) as Button
        val deniedUserCancelBtn = dialog.findViewById(R.id.dialog_user_cancel_btn) as Button
        val reasonField = dialog.findViewById(R.id.reasonField) as EditText

        deniedUserOkBtn.setOnClickListener {
            val reason = reasonField.text.toString()
            if (reason.isEmpty()) {
                Toast.makeText(applicationContext, getString(R.string.error_reason_empty), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            deniedUser(hardwareId, appId, reason, name)
            dialog.dismiss()
        }

        deniedUserCancelBtn.setOnClickListener(createDeniedCancelListener(dialog))

        dialog.show()
    }

    /**
     * Sends the denial. The loading dialog and the 25 s timer cover the request and are cleared in
     * the callback. Credentials pair the gate's hardwareId with this device's app id and a
     * "manufacturer model" phone name, while GCDeniedUser carries the requester's app id and the
     * reason. On error the first error message is shown, otherwise a success toast.
     */
    private fun deniedUser(hardwareId: String?, appId: String?, reason: String, name: String?) {
        if (loadingDialog != null) loadingDialog!!.show()
        val loadingDialogItemName = loadingDialog?.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)
        loadingDialogItemName?.text = getString(R.string.user_denied_text)

        timer.start()

        val phoneName = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)

        val appID = AndroidAppIDManager.getAppID(this)

        // hardwareId and appId are asserted non-null here, so a null value for either throws
        // before any request is sent.
        val credentials = GCAuthenticationCredentials(hardwareId!!, appID, phoneName)
        val deniedUser = GCDeniedUser(name, appId!!, reason)

        GCApiServices.denieUserRegistration(credentials, deniedUser) { error ->
            Log.e("error res ", error.toString())
            loadingDialog?.dismiss()
            timer.cancel()

            if (error != null) {
                Toast.makeText(this@MainActivity, error[0].message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@MainActivity, getString(R.string.successfully_denied), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Maps a type, by its enum name, to a localized message. The admin and denied variants fill in
     * the name or msg field of data, and unknown types give an empty string.
     */
    private fun niceDialogMessage(type: String, data: JSONObject?): String {
        return when (type) {
            PushType.GATE_ERROR.name -> getString(R.string.push_gate_error_message)

            PushType.ACCEPTED_USER.name ->
                getString(R.string.push_accepted_user)

            PushType.ACCEPTED_USER_FOR_ADMINS.name ->
                getString(R.string.push_accepted_user_for_admin, data?.getString("name"))

            PushType.DENIED_USER.name ->
                getString(R.string.push_denied_user, data?.getString("msg"))

            PushType.DENIED_USER_FOR_ADMINS.name ->
                getString(R.string.push_denied_user_for_admin, data?.getString("name"))

            PushType.DOORBELL.name ->
                getString(R.string.push_doorbell)

            else -> ""
        }
    }


    /**
     * Parsing happens on the calling thread, so malformed data throws here rather than inside the
     * task.
     */
    private fun saveGc(data: String) {
        var acceptUser = PushMessageParser.parseAcceptedUser(data)
            GlobalScope.launch {
                saveGcTask(this@MainActivity, acceptUser)
            }
    }

    /**
     * Marks a config download as running, shows the loading dialog and downloads the config for
     * the push's simid. When the callback fires, whether or not it succeeded, the dialog is
     * dismissed and a local USER_CHANGE broadcast with the hwid extra is sent.
     */
    private fun refreshGc(data: String) {
        val simId = PushMessageParser.parseUserChanged(data).simid

        val loadingDialogItemName = loadingDialog?.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)
        loadingDialogItemName?.text = getString(R.string.loading)

        ConfigDownloadState.setRunConfigDownload(true)
        Log.e("downloadConfig_x", "START")
        loadingDialog?.show()
        ConfigDownloadService(applicationContext, simId).downloadConfig { success ->
            loadingDialog?.dismiss()

            val intent = Intent()
            intent.action = PushType.USER_CHANGE.toString()
            intent.putExtra(
                    "hwid",
                    simId
            )
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent)
        }
    }

    /**
     * Returns true only for fragments outside the nine listed screens. For example, a GateFragment
     * gives false, and any Fragment subclass not listed gives true.
     */
    internal fun isMenuFragment(fragment: Fragment): Boolean {
        return !(fragment is HomeScreenFragment ||
                fragment is AddNewFragment ||
                fragment is GateFragment ||
                fragment is HelpFragment ||
                fragment is AppSettingsFragment ||
                fragment is CameraTestFragment ||
                fragment is AppInfoFragment ||
                fragment is UpdateAvailableFragment ||
                fragment is MakePurchaseFragment)
    }

    /**
     * Reassigns all six drawer titles from the current string resources; this throws if any of
     * those items is missing from the nav_view menu.
     */
    private fun refreshTitles() {
        val nav_Menu = findViewById<NavigationView>(R.id.nav_view).menu
        nav_Menu.findItem(R.id.menu1).title = getString(R.string.menu1)
        nav_Menu.findItem(R.id.menu2).title = getString(R.string.menu2)
        nav_Menu.findItem(R.id.menu3).title = getString(R.string.menu3)
        nav_Menu.findItem(R.id.menu4).title = getString(R.string.menu4)
        nav_Menu.findItem(R.id.menu5).title = getString(R.string.menu5)
        nav_Menu.findItem(R.id.menu6).title = getString(R.string.menu6)
    }

    /**
     * Intents delivered to the existing instance are routed through processPushMsg.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i("fcm", "I'm here.")
        processPushMsg(intent)
    }

    /**
     * Routes a tapped push by its type. Unlike the dialog path, data is forced non-null only in
     * the branches that parse it, the registration branch passes it on even if null, and doorbell
     * reads its simid through parseDoorbell. Unknown or missing types do nothing.
     */
    private fun processPushMsg(intent: Intent?) {
        if (intent == null) return

        val type = intent.getStringExtra("type")
        val data = intent.getStringExtra("dataKey")
        Log.i("fcm", "processPushMsg, type = $type, data = $data")
        when (NotificationTypeManager.getNotificationType(type)) {
            PushType.GATE_ERROR -> openGateFragment(PushMessageParser.parseGateError(data!!).simid.also { Log.i("fcm", "processPushMsg, simId = $it") })

            PushType.GATE_ERROR_IN_OPEN_OR_CLOSE -> openGateFragment(PushMessageParser.parseGateError(data!!).simid)

            PushType.OPEN_FAILED -> openGateFragment(PushMessageParser.parseGateError(data!!).simid)

            PushType.NEW_REGISTRATION -> {
                val intent2 = Intent(this, AcceptDeniedActivity::class.java)
                intent2.putExtra("dataKey", data)
                startActivityForResult(intent2, 200)
            }

            PushType.DENIED_USER -> openHomeScreen()

            PushType.ACCEPTED_USER -> saveGc(data!!)

            PushType.DOORBELL -> openGateFragment(PushMessageParser.parseDoorbell(data!!).simid.also { Log.i("fcm", "processPushMsg, simId = $it") })

            PushType.USER_CHANGE -> refreshGc(data!!)

            else -> return
        }

    }





    /**
     * Launched on GlobalScope, so the method returns before the screen changes and the task is not
     * cancelled along with the activity.
     */
    internal fun openGateFragment(simId: String) {
        GlobalScope.launch {
            openGateFragmentTask(this@MainActivity, simId)
        }
    }

    private fun openHomeScreen() {
        GlobalScope.launch {
            openHomeScreenTask(this@MainActivity)
        }
    }

    /**
     * Logs the shared current fragment, then runs menuBackOrHomeTask in the background.
     */
    private fun menuBackOrHomeButtonSet() {
        Log.e("current fragment", "$currentFragment")
        GlobalScope.launch {
            menuBackOrHomeTask(this@MainActivity)
        }
    }

    /**
     * Requires API 25; onCreate guards the call with the same version check.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun setUpShortCuts() {
        GlobalScope.launch {
            setUpShortCutsTask(this@MainActivity)
        }
    }


    /**
     * Has the same API 25 requirement as setUpShortCuts, and its work also runs in a background
     * task.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    internal fun removeShortcuts() {
        GlobalScope.launch {
            removeShortcutsTask(this@MainActivity)
        }
    }


}
