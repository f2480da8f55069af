/*
 * ViewModel for the app settings screen. It supplies the gate-control list from one of two stores:
 * a Firestore listener when a signed-in user exists, or the local Room DAO otherwise. Reordering
 * is written back to the same store. Construction calls init, which loads the list and, for
 * signed-in users, starts DeviceService listening. Collection runs under the replaceable `job`, so
 * cancelJob stops it and startJob restarts it. The remaining methods read or write preferences
 * (dark theme, voice action, language) and build the language picker entries.
 */
package tell.hu.gcuser.ui.settings

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.enums.LanguageCodes
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.firebase.models.FBGateControl
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ItemData
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans

class AppSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val deviceDao: GCDao = GCUserRoomDatabase.getDatabase(application).gcDao()
    /**
     * Holds the list from whichever store is active; the UI reads it only through fbGateList.
     */
    private val _fbGateList = MutableStateFlow<ArrayList<GateControl>>(arrayListOf())
    val fbGateList = _fbGateList.asStateFlow()
    /**
     * Shared response flow from DeviceService; getDevices collects it, while init only starts the
     * listener that feeds it.
     */
    val responseData =
        DeviceService.getGatesResponseData

    var error = MutableStateFlow<String>("")
    var languageCode = MutableStateFlow<String>("")
    /**
     * Parent of the collection coroutine. Once cancelled it stays cancelled, which is why startJob
     * assigns a new instance instead of reusing this one.
     */
    var job = Job()

    init {
        init(application)
    }

    /**
     * A null or empty uid counts as no user even when Firestore auth exists, so such users get the
     * local Room path.
     */
    fun isExistUser() = FirestoreDatabaseManager.getInstance()
        .isExistAuth() && FirebaseLoginManager.auth.uid?.isNotEmpty() == true

    fun cancelJob() {
        job.cancel()
    }

    fun jobIsCancelled() = job.isCancelled

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun startJob(application: Application) {
        // Coroutines launched under a cancelled parent are cancelled at once, so the fresh Job
        // must be in place before init relaunches collection.
        job = Job()
        init(application)
    }

    fun init(application: Application) {
        // Collection starts before the listener, so the first snapshot the listener publishes is
        // already observed.
        getDevices()
        if (isExistUser())
            DeviceService.startListeningFbGateControls(
                FirestoreDatabaseManager.getInstance().getFirestoreDB(application),
                application
            )
    }

    fun getDevices() {
        if (isExistUser()) {
            Log.i(
                FirestoreDatabaseManager.TAG,
                "FirebaseLoginManager.auth.uid: ${FirebaseLoginManager.auth.uid!!}"
            )
            viewModelScope.launch(job) {
                // collectLatest drops the handling of an older response when a newer one arrives,
                // and it keeps collecting until `job` is cancelled.
                responseData.collectLatest { response ->
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "responseData.collectLatest >> AppSettingsViewModel.kt"
                    )
                    when (response) {
                        is Response.Success -> {
                            Log.i(
                                FirestoreDatabaseManager.TAG,
                                "gateControls.data: ${response.data}"
                            )
                            // The whole list is replaced, so each snapshot reaches observers as a
                            // new value.
                            _fbGateList.value = response.data as ArrayList<GateControl>
                        }
                        is Response.Error -> {
                            // The error text is kept in a flow so the screen can show it; the gate
                            // list keeps its previous value.
                            error.value = response.error.toString()
                            Log.i(
                                FirestoreDatabaseManager.TAG,
                                "fb_error:" + error.value
                            )
                        }
                        else -> {}
                    }
                }
            }
        } else {
            // Offline path: reads Room directly on the calling thread and sorts ascending by
            // position.
            _fbGateList.value = ArrayList(deviceDao.getAllGC().sortedBy { it.position })
        }
    }

    fun getThemeState(context: Context): Boolean {
        val sharedPreferences = SharedPreferenceHelper.defaultPrefs(context)
        // A missing key means light theme.
        val state = sharedPreferences.getBoolean("DARK_THEME", false)
        return state
    }

    fun setDarkMode(context: Context, activity: Activity, isChecked: Boolean) {
        if (isChecked) {
            DarkThemeHandler.setDarkMode(context, activity, true)
        } else {
            DarkThemeHandler.setDarkMode(context, activity, false)
        }
    }

    fun setVoiceActionState(context: Context, state: Boolean) {
        val sharedPreferences = SharedPreferenceHelper.defaultPrefs(context)
        val editor = sharedPreferences.edit()
        editor.putBoolean("VOICE_ACTION", state)
        // apply writes to disk asynchronously, but the in-memory preferences show the new value at
        // once.
        editor.apply()
    }

    /**
     * `pair` holds two positions to swap; for (2, 5) the item at position 2 gets 5 and the one at
     * 5 gets 2. Signed-in users instead get every item rewritten in the list's current order.
     */
    fun orderAndSaveGC(context: Context, list: List<GateControl>, pair: Pair<Int, Int>) {
        //save to room
        if (!isExistUser()) {
            val firstGC = list.firstOrNull { it.position == pair.first }
            val secondGC = list.firstOrNull { it.position == pair.second }
            secondGC?.position = pair.first
            firstGC?.position = pair.second
            // Both items are looked up before either position changes; if either lookup fails,
            // nothing is written to Room.
            if (firstGC != null && secondGC != null)
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        deviceDao.updateGC(firstGC)
                        deviceDao.updateGC(secondGC)
                    }
                }
        } else { //save to cloud
            val listWithFBGateControl = arrayListOf<FBGateControl>()
            // sortIndex is the 1-based list index, so the list order becomes the stored order; the
            // third item gets 3.
            list.forEachIndexed() { index, gateControl ->
                listWithFBGateControl.add(
                    FBGateControl().convertGcToFBGateControl(
                        gateControl,
                        context
                    ).apply {
                        sortIndex = index + 1
                    })
            }
            // One document per device, keyed by hardwareId under the user's uid; set replaces any
            // existing document with that id.
            listWithFBGateControl.forEach() { fbGateControl ->
                FirestoreDatabaseManager.getInstance().getFirestoreDB(context)
                    .collection(FireBaseConstants.GATE_CONTROL_TABLE)
                    .document(FirebaseLoginManager.auth.uid!!)
                    .collection(FireBaseConstants.DEVICES_TABLE)
                    .document(fbGateControl.hardwareId)
                    .set(fbGateControl)
            }
        }
    }

    /**
     * Builds entries in a fixed order: Russian first only when the first-start flag is set, then
     * Hungarian, English and German, so the list holds 3 or 4 items.
     */
    fun getLanguageItemDataList(context: Context): ArrayList<ItemData> {
        val languageItemDataList = arrayListOf<ItemData>()
        //RUS
        if (isOpSystemRafs(context)) {
            languageItemDataList.add(
                ItemData(
                    //text
                    context.getString(R.string.settings_lang_ru),
                    //image
                    R.drawable.russian,
                    //code
                    LanguageCodes.RU.toString()
                )
            )
        }
        //HUN
        languageItemDataList.add(
            ItemData(
                //text
                context.getString(R.string.settings_lang_hu),
                //image
                R.drawable.hungarian,
                //code
                LanguageCodes.HU.toString()
            )
        )
        //ENG
        languageItemDataList.add(
            ItemData(
                //text
                context.getString(R.string.settings_lang_en),
                //image
                R.drawable.english,
                //code
                LanguageCodes.EN.toString()
            )
        )
        //DEU
        languageItemDataList.add(
            ItemData(
                //text
                context.getString(R.string.settings_lang_de),
                //image
                R.drawable.german,
                //code
                LanguageCodes.DE.toString()
            )
        )
        return languageItemDataList
    }

    private fun isOpSystemRafs(context: Context): Boolean {
        var result = false
        val sp = context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
        sp.let {
            // Reads the same "TCC_PREFS" file that getLang uses; a missing key yields false.
            result = it.getBoolean("IS_OPSYSTEM_RUSSIAN_AT_FIRST_START", false)
        }
        return result
    }

    fun getLang(context: Context): String? {
        var lang: String? = null
        val sp = context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
        sp?.let {
            // With no saved choice this falls back to the system locale's language, uppercased
            // with the default locale, so "de" becomes "DE".
            lang = it.getString("LANGUAGE", Resources.getSystem().configuration.locale.language.uppercase(Locale.getDefault())) as String;
        }
        return lang
    }

    fun save(context: Context): Boolean{
        // Passes the code the caller placed in languageCode beforehand and returns whatever
        // MyContextWrapper reports.
        return MyContextWrapper.isSaveLanguage(context, languageCode.value)
    }
}
