/*
 * Backs a bug-report screen by collecting a date and time, device and OS details and the user's
 * gate controls, then building an email Intent whose body combines them. Construction runs init,
 * which fills default date and time strings, hardware info and the gate list. The gate list comes
 * from a Firestore response flow collected in a coroutine under `job` when a signed-in user
 * exists, and otherwise from the local Room DAO. The date and time pickers update
 * dateText/timeText and dateTMP/timeTMP only when the combined moment is not in the future.
 * getBody reads the current gate list, so devices must be loaded before an Intent is built.
 */
package tell.hu.gcuser.ui.reportBug

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager.Companion.TAG
import tell.hu.gcuser.firebase.database.Response
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.constans.LogConstans

class ReportBugViewModel(application: Application) : AndroidViewModel(application){
    private val deviceDao: GCDao = GCUserRoomDatabase.getDatabase(application).gcDao()
    /**
     * Gate controls included in the report; written only by getDevices and read by getBody and
     * generateData.
     */
    private val _fbGateList: MutableStateFlow<ArrayList<GateControl>> = MutableStateFlow( arrayListOf())
    private val fbGateListBacking: StateFlow<ArrayList<GateControl>> = this._fbGateList.asStateFlow()
    val fbGateList get() = fbGateListBacking
    /**
     * Receives the text of a Response.Error from the Firestore flow and stays empty until one
     * arrives.
     */
    var error = MutableStateFlow("")

    val responseData: StateFlow<Response<Any>?> = DeviceService.getGatesResponseData

    /**
     * dateTMP and timeTMP hold the last accepted picker values; they are lateinit and set by
     * setStartDate/setStartTime, which init runs before either picker can read them.
     */
    private lateinit var dateTMP: Date
    private var dateFormat: SimpleDateFormat? = null
    private lateinit var timeTMP: Date
    private var timeFormat: SimpleDateFormat? = null
    private var phoneHardwareName:String? = null
    private var androidVersion: String? = null
    private var androidVersionApiLevel: String? = null
    var timeText: MutableStateFlow<String?> = MutableStateFlow(null)
    var dateText: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Holds a string resource id once a future date or time is picked; 0 means nothing has been
     * flagged, and nothing in this class resets it.
     */
    var timeProblem: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Two-space indent placed before per-device fields and permission names.
     */
    private var whiteSpace = "  "
    /**
     * Taken once at construction, so setStartDate and setStartTime always format the creation
     * moment, even when called again from startJob.
     */
    val calendar = Calendar.getInstance()

    /**
     * Parent of the collecting coroutine, so cancelling it stops collection while viewModelScope
     * stays alive; a cancelled Job cannot restart, which is why startJob replaces it.
     */
    var job = Job()

    fun cancelJob(){ job.cancel() }

    fun jobIsCancelled(): Boolean = job.isCancelled

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    /**
     * A fresh Job must exist before init, because getDevices launches its collector into `job`,
     * and a launch into a cancelled job ends at once.
     */
    fun startJob(application: Application){
        job = Job()
        init(application)
    }



    /**
     * Kotlin runs initializers and init blocks in declaration order, so every field used by init
     * is already set at this point.
     */
    init{ init(application)}

    fun init(application: Application){
        setStartDate()
        setStartTime()
        initPhoneHardwareName()
        androidVersion = PhoneInfo.getDeviceInfo(AppInfoParams.ANDROID_VERSION)
        androidVersionApiLevel = PhoneInfo.getDeviceInfo(AppInfoParams.SDK_INT)
        getDevices()
        if(isExistUser()) {
            val firestoreDB: FirebaseFirestore = FirestoreDatabaseManager.getInstance().getFirestoreDB(application)
            DeviceService.startListeningFbGateControls(firestoreDB, application)
        }
    }

    fun isExistUser(): Boolean{
        // True only when an auth exists and the uid is non-null and non-empty; the return inside
        // let leaves the function directly.
        if(FirestoreDatabaseManager.getInstance().isExistAuth()) FirebaseLoginManager.auth.uid?.let { uid -> return uid.isNotEmpty() }
        return false
    }

    fun getDevices(){
        if(isExistUser()){
            Log.i(TAG, "FirebaseLoginManager.auth.uid: ${FirebaseLoginManager.auth.uid!!}")

            //collecting the gate controls in the job's coroutine
            viewModelScope.launch(job) {
                // responseData is a StateFlow, so the collector first gets its current value;
                // collectLatest cancels handling of an older response when a newer one arrives.
                responseData.collectLatest { response ->
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"responseData.collectLatest >> ReportBugViewModel.kt")
                    when (response){
                        is Response.Success -> {
                            Log.i(TAG, "gateControls.data: ${response.data}")
                            // Success replaces the whole list with the cast payload; Error only
                            // sets the error text, and any other response leaves the list
                            // unchanged.
                            _fbGateList.value = response.data as ArrayList<GateControl>
                        }
                        is Response.Error -> {
                            error.value = "${response.error}"
                            Log.i(TAG, "fb_error:${error.value}")
                        }
                        else -> {}
                    }
                }
            }


        } else {
            // Offline path: gate controls come from Room, sorted ascending by position and copied
            // into a new ArrayList, so the state flow receives a new value.
            _fbGateList.value = ArrayList(deviceDao.getAllGC().sortedBy { it.position })
        }
    }

    fun setStartDate(){
        dateTMP = Date()
        dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        dateTMP.time = System.currentTimeMillis()
        // The "yyyy.MM.dd" pattern gives a four-digit year and two-digit month and day joined by
        // dots, formatted from the shared calendar.
        dateText?.value = "${dateFormat?.format(calendar.time)}"
    }

    fun setStartTime(){
        timeTMP = Date()
        timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        timeTMP.time = System.currentTimeMillis()
        timeText?.value = "${timeFormat?.format(calendar.time)}"
    }

    fun initPhoneHardwareName(){
        phoneHardwareName = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)
    }

    fun getDatePickerDialog(activity: Activity): DatePickerDialog{
        val c = Calendar.getInstance()
        c.time = dateTMP //set TMP
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        // On a pick, the chosen day at midnight is combined with the hour and minute of timeTMP;
        // only when that moment is not after now are dateText and dateTMP updated.
        return DatePickerDialog(activity,
            { view, year, monthOfYear, dayOfMonth ->
                val newDate = Calendar.getInstance()
                newDate[Calendar.YEAR] = year
                newDate[Calendar.MONTH] = monthOfYear
                newDate[Calendar.DATE] = dayOfMonth

                // Zeroing the clock fields stores dateTMP as the start of the picked day, so only
                // its year, month and day matter later.
                newDate[Calendar.HOUR_OF_DAY] = 0
                newDate[Calendar.MINUTE] = 0
                newDate[Calendar.SECOND] = 0

                val selectedDate = newDate.timeInMillis
                val currentDate = timeTMP.time

                if(!isGreaterThanCurrentDate(selectedDate,currentDate)) {
                    // Calendar months are 0-based, so monthOfYear 2 with dayOfMonth 7 becomes
                    // ".03.07".
                    val d = "$year" + "." + transformTo2Digit(monthOfYear + 1) + "." + transformTo2Digit(dayOfMonth)
                    dateText?.value = d
                    dateTMP = Date(newDate.timeInMillis) //set TMP
                }
            },
            year, month, day
        )
    }

    fun getTimePickerDialog(activity: Activity): TimePickerDialog{
        val c: Calendar = Calendar.getInstance()
        c.time = timeTMP //set TMP
        val hour: Int = c.get(Calendar.HOUR_OF_DAY)
        val minute: Int = c.get(Calendar.MINUTE)
        // On a pick, today's date with the picked hour and minute is checked together with
        // dateTMP's day; timeTMP keeps today's date, but only its hour and minute are read later.
        return TimePickerDialog(activity,
            { view, hourOfDay, minute ->
                val newTime = Calendar.getInstance()
                newTime[Calendar.HOUR_OF_DAY] = hourOfDay
                newTime[Calendar.MINUTE] = minute

                val newHour: String = transformTo2Digit(hourOfDay)
                val newMinute: String = transformTo2Digit(minute)

                val selectedTime = newTime.timeInMillis
                val currentDate = dateTMP.time

                if(!isGreaterThanCurrentDate(currentDate,selectedTime)) {
                    val t = "$newHour:$newMinute"
                    timeText?.value = t
                    timeTMP = Date(newTime.timeInMillis) //set TMP
                }
            },
            hour, minute, true
        )
    }

    /**
     * Builds a moment from the year, month and day of the first argument and the hour and minute
     * of the second, keeping the current seconds. If that moment lies after now, the method flags
     * timeProblem and returns true. Example: today's date with a time one hour ahead returns true,
     * and the caller rejects the selection.
     */
    private fun isGreaterThanCurrentDate(dateInMillis: Long, timeInMillis: Long):Boolean{
        val date = Calendar.getInstance()
        date.timeInMillis = dateInMillis
        val time = Calendar.getInstance()
        time.timeInMillis = timeInMillis

        val check = Calendar.getInstance()
        check[Calendar.YEAR] = date[Calendar.YEAR]
        check[Calendar.MONTH] = date[Calendar.MONTH]
        check[Calendar.DATE] = date[Calendar.DATE]
        check[Calendar.HOUR_OF_DAY] = time[Calendar.HOUR_OF_DAY]
        check[Calendar.MINUTE] = time[Calendar.MINUTE]

        val currentTime= Calendar.getInstance()
        if(currentTime.timeInMillis < check.timeInMillis){
            timeProblem.value = R.string.bug_report_time_problem
            return true
        }
        return false
    }

    /**
     * Pads single digits, so 7 becomes "07" while 12 stays "12".
     */
    private fun transformTo2Digit(value:Int): String { return if(value<10)"0$value" else "$value"}

    fun getIntentToBugReport(context:Context, reportInfoes: ReportInfoes, stringId: Int) : Intent {
        val intent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to email-capable apps; the recipient is read
        // from the string resource stringId.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(stringId))) //set email from values.strings
        intent.putExtra(Intent.EXTRA_SUBJECT, "Gate Control User Android App Bug Report")
        intent.putExtra(Intent.EXTRA_TEXT, getBody(context,reportInfoes))

        return intent
    }

    /**
     * Date and time come from reportInfoes, not from dateText/timeText. Hardware name and OS
     * version are the values init stored. Permission lists are joined without a trailing newline,
     * so each following heading starts with its own line breaks.
     */
    fun getBody(context: Context,reportInfoes: ReportInfoes):String {
        var text = "Date and time: ${reportInfoes.date}, ${reportInfoes.time} \n"
        text += "Error description: ${reportInfoes.description} \n\n" //set desc user
        text += "--- DEBUG INFORMATION ---\n\n"

        text += "MOBILE PHONE MODEL: ${phoneHardwareName} \n"
        text += "OS VERSION: $androidVersion, API LEVEL: $androidVersionApiLevel\n"
        text += "APP NAME: TELL Control Center\n"
        text += "APP VERSION: ${getVersionName(context)} \n"
        text += "APPID: ${AndroidAppIDManager.getAppID(context)} \n\n"

        //APP PERMISSIONS:
        text += "APP PERMISSIONS:\n"                                           // as a list
        text += getPermissions(context,context.packageName,true)               //loop for getting permissions which is allowed
        text += "\n\nDENIED PERMISSIONS:\n"
        text += getPermissions(context,context.packageName,false)              //as a list

        //DEVICE NR:
        text += "\n\nDEVICES NR: ${_fbGateList.value.size}"  //devices number

        // The extra newline is added only when devices exist, so "DEVICES NR: 0" runs straight
        // into the database section.
        if(_fbGateList.value.isNotEmpty()) text += "\n"
        var counter  = 0
        _fbGateList.value.forEach { gate ->
            counter++
            text += "DEVICE$counter:\n"
            text += "${whiteSpace}HWID: ${gate.hardwareId}\n" //HWID
            text += "${whiteSpace}CONTROLMODE: ${gate.controlMode}\n"
            // One-letter codes are mapped by getPermissionName; a null permission prints as
            // "null", because the let yields null inside the template.
            text +=  "${whiteSpace}PERMISSION: ${gate.permission?.let { value -> getPermissionName(value) }}\n"
            text += "${whiteSpace}USERNAME: ${gate.userName}\n"
        }

        text += "\n DATAS OF DATABASE: \n"
        text += generateData()

        return text
    }

    /**
     * Returns an empty string when the package manager, the package info or its versionName is
     * null.
     */
    fun getVersionName(context: Context):String{
        val packageManager: PackageManager? = context.packageManager

        // getPackageName() is the current Context's package name.
        val packageInfo: PackageInfo? = packageManager?.getPackageInfo(context.packageName, 0)
        // versionName is package version name, defined in manifest file
        return packageInfo?.versionName ?: ""
    }

    /**
     * Each call queries the requested permissions again and sorts them into allowed and denied,
     * returning only the side selected by isAllowed. Each name is cut to its last dot segment, so
     * "android.permission.CAMERA" becomes "  CAMERA". Entries without a dot are skipped. An
     * unknown package prints a stack trace and gives an empty string.
     */
    private fun getPermissions(context: Context,appPackage: String?,isAllowed:Boolean):String{
        val allowedPermission = ArrayList<String>()
        val deniedPermission = ArrayList<String>()
        try {
            val pm: PackageManager = context.packageManager
            val packageinfo = pm.getPackageInfo(appPackage!!, PackageManager.GET_PERMISSIONS)
            for (i in packageinfo.requestedPermissions.indices) {
                if (packageinfo.requestedPermissions[i].contains(".")) {
                    val split = packageinfo.requestedPermissions[i].split(".")

                    if (ContextCompat.checkSelfPermission(context,packageinfo.requestedPermissions[i]) ==
                        PackageManager.PERMISSION_DENIED) { //DENIED
                        deniedPermission.add(whiteSpace+split[split.size-1])
                    }else allowedPermission.add(whiteSpace+split[split.size-1])    //ALLOWED
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return if(isAllowed)TextUtils.join("\n", allowedPermission)
        else TextUtils.join("\n", deniedPermission)
    }

    /**
     * Matching is exact and case-sensitive, so any code other than "A", "M" or "U" gives
     * "Unknown".
     */
    private fun getPermissionName(permission: String):String{
        return when (permission){
            "A" -> "superAdmin"
            "M" -> "Admin"
            "U" -> "User"
            else -> "Unknown"
        }
    }

    /**
     * Flattens the list into devices, then all gates, then all cameras across devices, each
     * printed with the list's toString and separated by blank lines. Null gate or camera lists add
     * nothing. Gates and cameras exist only when devices do, so the empty message appears exactly
     * when the list is empty.
     */
    private fun generateData():String{
        val devicesList = ArrayList<GateControl>()
        val gatesList = ArrayList<Gate>()
        val camerasList = ArrayList<Camera>()

        fbGateList.value.forEach { gateControl ->
            devicesList.add(gateControl)
            gateControl.gates?.let { gates ->  gatesList.addAll(gates) }
            gateControl.cameras?.let { cameras ->  camerasList.addAll(cameras) }
        }

        var text = ""

        if(devicesList.isNotEmpty()){
            text += "$devicesList"
        }

        if(gatesList.isNotEmpty()){
            text += "\n\n$gatesList"
        }

        if(camerasList.isNotEmpty()){
            text += "\n\n$camerasList"
        }

        return if(text.isEmpty()) "DATABASE IS EMPTY." else text
    }

}
