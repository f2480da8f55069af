/*
 * Gathers a user's bug report (date, time, free-text description) and hands it to an email app
 * together with device, permission and local-database details. The date and time pickers write
 * into dateTMP and timeTMP, and isGreaterThanCurrentDate rejects any combination later than now.
 * Pressing send calls createBodyOfEmail, which builds the text in two stages. The synchronous part
 * covers the form, device, permission and deviceList sections. generateData then appends a
 * database dump on a background coroutine and only afterwards invokes the callback that starts the
 * mail chooser. deviceList is filled by a separate coroutine launched in initView, so the body
 * reflects whatever that query has stored by the time send is pressed.
 */
package tell.hu.gcuser.activities

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.databinding.ActivityBugReportBinding
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.GC
import tell.hu.gcuser.utils.AppVersion

class ReportBugActivity : AppCompatActivity() {
    lateinit var binding: ActivityBugReportBinding

    /**
     * Created in onCreate with the patterns yyyy.MM.dd and HH:mm, so the date and time labels show
     * the current moment in that layout before the user picks anything.
     */
    private var dateFormat: SimpleDateFormat? = null
    private var timeFormat: SimpleDateFormat? = null

    /**
     * dateTMP supplies the chosen day (midnight after a pick) and timeTMP the chosen hour and
     * minute. Each picker validates its new value against the other one.
     */
    lateinit var dateTMP: Date
    lateinit var timeTMP: Date

    private var phoneHardwareName: String? = null
    private var androidVersion: String? = null
    private var androidVersionApiLevel: String? = null
    /**
     * Starts empty and is replaced when the background query launched in initView completes.
     * Entries may be null and are read with safe calls.
     */
    var deviceList: List<GC?> = ArrayList()

    /**
     * Two-space indent placed before each permission and device field line in the mail body.
     */
    private val whiteSpace = "  "

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the layout is inflated, because a theme applied afterwards would not reach
        // the views that are already created.
        DarkThemeHandler.setCorrespondTheme(applicationContext, this)

        binding = ActivityBugReportBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val toolBar: Toolbar = findViewById(R.id.bugReportToolbar)
        setSupportActionBar(toolBar)

        val actionBar = supportActionBar

        if (actionBar != null) {
            val upButton =
                AppCompatResources.getDrawable(applicationContext, R.drawable.ic_arrow_back_white)

            actionBar.setCustomView(R.layout.custom_toolbar)
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)

            actionBar.setHomeAsUpIndicator(upButton)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)

            val mTitleTextView: View = actionBar.customView
            (mTitleTextView.findViewById<View>(R.id.toolbarText) as TextView).text =
                getString(R.string.bug_report)
        }

        dateTMP = Date()
        timeTMP = Date()

        dateFormat = SimpleDateFormat(
            "yyyy.MM.dd", java.util.Locale.getDefault()
        )
        timeFormat = SimpleDateFormat(
            "HH:mm", java.util.Locale.getDefault()
        )

        val calendar = Calendar.getInstance()
        binding.date.text = dateFormat?.format(calendar.time)
        binding.time.text = timeFormat?.format(calendar.time)

        // Both holders start at the current time, so the first pick is compared against "today,
        // now".
        dateTMP.time = System.currentTimeMillis()
        timeTMP.time = System.currentTimeMillis()

        initView()
    }

    /**
     * Wires the date, time and send handlers, collects device strings, and starts loading the
     * stored device list in the background.
     */
    private fun initView() {
        binding.date.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = dateTMP

            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

            val datePickerDialog =
                DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(p0: DatePicker?, year: Int, month: Int, day: Int) {
                        val cal: Calendar = Calendar.getInstance()
                        cal.set(Calendar.YEAR, year)
                        cal.set(Calendar.MONTH, month)
                        cal.set(Calendar.DAY_OF_MONTH, day)
                        // Zeroing the time fields makes dateTMP hold the start of the chosen day.
                        // Only its year, month and day are read later.
                        cal.set(Calendar.HOUR_OF_DAY, 0)
                        cal.set(Calendar.MINUTE, 0)
                        cal.set(Calendar.SECOND, 0)

                        // Combines the picked day with the stored hour and minute. For example,
                        // picking tomorrow while timeTMP holds 10:00 gives tomorrow 10:00, which
                        // is later than now, so a toast appears and the label and dateTMP stay
                        // unchanged.
                        if (!isGreaterThanCurrentDate(
                                cal.timeInMillis,
                                timeTMP.time
                            )
                        ) {
                            // DatePicker months are zero-based, so a picked March arrives as 2 and
                            // is shown as "03".
                            val date: String =
                                "${year}.${transformTo2Digit(month + 1)}.${
                                    transformTo2Digit(day)
                                }"
                            binding.date.text = date
                            dateTMP = Date(cal.timeInMillis)
                        }
                    }

                }, year, month, day)
            datePickerDialog.show()
        }

        binding.time.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = timeTMP

            val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
            val minute: Int = calendar.get(Calendar.MINUTE)

            val timePickerDialog = TimePickerDialog(
                this,
                object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
                        val cal: Calendar = Calendar.getInstance()
                        cal.set(Calendar.HOUR_OF_DAY, hour)
                        cal.set(Calendar.MINUTE, minute)

                        // Only the date part of dateTMP and the hour/minute of cal are used by the
                        // check, so today's day plus a future hour is rejected.
                        val filteredDateInMillis: Long = dateTMP.time
                        val filteredTimeInMillis: Long = cal.timeInMillis

                        if (!isGreaterThanCurrentDate(filteredDateInMillis, filteredTimeInMillis)) {
                            val time: String =
                                "${transformTo2Digit(hour)}:${transformTo2Digit(minute)}"
                            binding.time.text = time
                            timeTMP = Date(cal.timeInMillis)
                        }
                    }
                },
                hour, minute, true

            )
            timePickerDialog.show()
        }

        // Stored now so createBodyOfEmail can read these device strings without querying again.
        phoneHardwareName =
            PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE) + " " + PhoneInfo.getDeviceInfo(
                AppInfoParams.MODEL
            )

        // The Room query runs on the IO dispatcher; the assignment replaces deviceList whenever it
        // finishes, independent of the UI flow.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {

                deviceList =
                    GCUserRoomDatabase.getDatabase(
                        applicationContext
                    ).gcDao().getAllGC()
            }
        }

        androidVersion = PhoneInfo.getDeviceInfo(AppInfoParams.ANDROID_VERSION)
        androidVersionApiLevel = PhoneInfo.getDeviceInfo(AppInfoParams.SDK_INT)

        binding.sendBtn.setOnClickListener {
            val description =
                binding.description.text


            // An empty description blocks sending and shows a toast. Date and time always have
            // values, so they are not checked.
            if (description.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.missing_description),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // The message/rfc822 type narrows the chooser toward mail apps. The recipient
                // comes from a string resource, and the subject is fixed.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "message/rfc822"
                intent.putExtra(
                    Intent.EXTRA_EMAIL, arrayOf(getString(R.string.about_email_link_label))
                )
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Gate Control User Android App Bug Report"
                )

                var mailBody: String? = ""

                // The callback is invoked from generateData's IO coroutine, so the code inside it
                // runs on a background thread; the toast below is posted back with runOnUiThread.
                createBodyOfEmail() { bodyString ->
                    mailBody = bodyString

                    intent.putExtra(Intent.EXTRA_TEXT, mailBody)

                    try {
                        startActivity(
                            Intent.createChooser(
                                intent,
                                "Send mail..."
                            )
                        )
                    } catch (ex: ActivityNotFoundException) {
                        runOnUiThread {
                            Toast.makeText(
                                this,
                                "Sending...",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    // Closes the report screen after the chooser is started, or after the failure
                    // toast.
                    finish()
                }
            }
        }
    }

    /**
     * Zero-pads single-digit values for display: 7 becomes "07", while 12 stays "12".
     */
    fun transformTo2Digit(int: Int): String {
        return if (int < 10) {
            "0${int}"
        } else {
            int.toString()
        }
    }

    /**
     * The toolbar's up arrow closes the screen, and the event is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true, and shows a toast, when the day from dateInMillis combined with the hour and
     * minute from timeInMillis lies after the present moment. Otherwise it returns false.
     */
    fun isGreaterThanCurrentDate(dateInMillis: Long, timeInMillis: Long): Boolean {
        val cDate: Calendar = Calendar.getInstance()
        cDate.timeInMillis = dateInMillis

        val cTime: Calendar = Calendar.getInstance()
        cTime.timeInMillis = timeInMillis

        // Starts from the current instant, so seconds and milliseconds stay at now's values while
        // the date, hour and minute are overwritten.
        val cResult: Calendar = Calendar.getInstance()

        cResult.set(Calendar.YEAR, cDate.get(Calendar.YEAR))
        cResult.set(Calendar.MONTH, cDate.get(Calendar.MONTH))
        cResult.set(Calendar.DAY_OF_MONTH, cDate.get(Calendar.DAY_OF_MONTH))

        cResult.set(Calendar.HOUR_OF_DAY, cTime.get(Calendar.HOUR_OF_DAY))
        cResult.set(Calendar.MINUTE, cTime.get(Calendar.MINUTE))

        val now: Calendar = Calendar.getInstance()

        var isEqual: Boolean = false

        // Equal or earlier instants pass. Only a strictly later combined time counts as invalid.
        if (now.timeInMillis < cResult.timeInMillis) {
            Toast.makeText(
                this,
                getString(R.string.bug_report_time_problem),
                Toast.LENGTH_LONG
            ).show()
            isEqual = true
        }

        return isEqual
    }

    /**
     * Builds the mail body in sections: form values, debug info, granted and denied permissions,
     * device count and per-device fields, then the database dump. It passes the result to callback
     * only after generateData finishes, so callers must continue inside the callback.
     */
    fun createBodyOfEmail(callback: (String?) -> Unit) {
        var mailMessage =
            ""
        mailMessage += "Date and time: ${binding.date.text.toString()}, ${binding.time.text.toString()} \n"
        mailMessage += "Error description: ${binding.description.text} \n\n"
        // The app ID and both permission lists are computed at call time, while the device strings
        // were captured in initView.
        mailMessage += "--- DEBUG INFORMATION ---\n" +
                "\nMOBILE PHONE MODEL: $phoneHardwareName " + "\nOS VERSION: $androidVersion, API LEVEL: $androidVersionApiLevel" + "\nAPP NAME: Acme Remote Hub" + "\nAPP VERSION: ${AppVersion.APP_VERSION} " + "\nAPPID: ${
            AndroidAppIDManager.getAppID(
                this
            )
        } " + "\n\nAPP PERMISSIONS:\n" + getPermissions(packageName, true)

        mailMessage += "\n\nDENIED PERMISSIONS:\n" + getPermissions(packageName, false)

        mailMessage += "\n\nDEVICES NR: ${deviceList.size}"

        // A newline separates the count line from the first DEVICE block only when at least one
        // device exists.
        if (deviceList.isNotEmpty()) {
            mailMessage += "\n"
        }

        // Device headers are numbered from 1, e.g. DEVICE1, DEVICE2, in deviceList order.
        var i = 0
        for (d in deviceList) {
            i++
            mailMessage += "DEVICE$i:\n"
            mailMessage += "${whiteSpace}HWID: ${d?.hardwareId}\n"
            mailMessage += "${whiteSpace}CONTROLMODE: ${d?.controlMode}\n"
            // A null device or null permission prints "null"; any unmapped code prints "Unknown".
            mailMessage += "${whiteSpace}PERMISSION: ${d?.permission?.let { getPermissionName(it) }}\n"
            mailMessage += "${whiteSpace}USERNAME: ${d?.userName}\n"
        }

        mailMessage += "\n DATAS OF DATABASE: \n"

        // mailMessage is captured by the lambda, so the database text is appended after the
        // synchronous sections.
        generateData() { resultFromDatabase ->
            mailMessage += resultFromDatabase

            if (mailMessage != null) {
                callback(mailMessage)
            }
        }
    }

    /**
     * Splits the package's requested permissions by the current grant state and returns either the
     * granted list or the denied list as newline-joined, indented short names. If the package
     * lookup fails, it returns an empty string.
     */
    private fun getPermissions(appPackage: String, isAllowed: Boolean): String? {
        var permissionsGranted: MutableList<String?> = ArrayList()
        var permissionsDenied: MutableList<String?> = ArrayList()

        try {
            val pm: PackageManager = packageManager
            val packageInfo = pm.getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS)

            val requestedPermissions: Array<String> = packageInfo.requestedPermissions
            val numOfRequestedPermissions: Int = requestedPermissions.size

            if (numOfRequestedPermissions > 0) {
                // sort requested permissions into granted and denied ones
                for (index in 0 until requestedPermissions.size) {
                    val permString: String = packageInfo.requestedPermissions.get(index)

                    // Names without a dot are skipped and appear in neither list.
                    if (permString.contains(".")) {
                        // Keeps only the last dotted segment, e.g. android.permission.CAMERA
                        // becomes CAMERA.
                        val array: Array<String> = permString.split(".").toTypedArray()
                        val permissionWithPrefix: String = array[array.size - 1]

                        // Any result other than PERMISSION_DENIED is counted as granted.
                        if (ContextCompat.checkSelfPermission(
                                this,
                                packageInfo.requestedPermissions[index]
                            ) == PackageManager.PERMISSION_DENIED
                        ) {
                            // denied permission
                            permissionsDenied.add(whiteSpace + permissionWithPrefix)
                        } else {
                            // permission granted
                            permissionsGranted.add(whiteSpace + permissionWithPrefix)
                        }
                    }
                }
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return if (isAllowed) {
            TextUtils.join("\n", permissionsGranted);
        } else {
            TextUtils.join("\n", permissionsDenied);
        }
    }

    /**
     * Maps the single-letter codes stored on a device to readable role labels for the mail body.
     */
    private fun getPermissionName(permission: String): String {
        return when (permission) {
            "U" -> "User"
            "M" -> "Admin"
            "A" -> "superAdmin"
            else -> "Unknown"
        }
    }

    /**
     * Reads the device, gate and camera tables on the IO dispatcher and passes their list
     * toString() forms, separated by blank lines, to callback on that background thread.
     */
    private fun generateData(callback: (String?) -> Unit) {
        var resultForOutside: String = ""

        GlobalScope.launch {
            withContext(Dispatchers.IO) {

                val gcFromDB =
                    GCUserRoomDatabase.getDatabase(applicationContext).gcDao()
                        .getAllGC()
                val gatesFromDB =
                    GCUserRoomDatabase.getDatabase(applicationContext).gcGateDao()
                        .getAllGate()
                val camerasFromDB =
                    GCUserRoomDatabase.getDatabase(applicationContext)
                        .gcCameraDao().getAllCamera()


                // With no devices, nothing is added, so a non-empty gate or camera section then
                // begins with the two newlines.
                if (gcFromDB.isEmpty()) {
                    resultForOutside += ""
                } else {
                    resultForOutside += "${gcFromDB.toString()}"
                }

                if (gatesFromDB.isNotEmpty()) {
                    resultForOutside += "\n\n${gatesFromDB.toString()}"
                }

                if (camerasFromDB.isNotEmpty()) {
                    resultForOutside += "\n\n${camerasFromDB.toString()}"
                }

                // If all three tables are empty, a fixed marker is sent instead of an empty
                // string.
                if (resultForOutside.isEmpty()) {
                    resultForOutside = "DATABASE IS EMPTY."
                }

                callback(resultForOutside)
            }
        }
    }

    /**
     * Hides the soft keyboard when a touch that started while an EditText had focus is released
     * outside the focused view's bounds.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val view: View? = currentFocus
        // Focus is read before dispatch, so the check applies to the field that was focused when
        // the touch arrived.
        val ret: Boolean = super.dispatchTouchEvent(event)

        if (view is EditText) {
            val w: View? = currentFocus
            val scrCoords = IntArray(2)

            if (w != null) {
                w.getLocationOnScreen(scrCoords)

                // Converts screen coordinates into the parent's coordinate space so they can be
                // compared with left, top, right and bottom. For example, with screen x 100, left
                // 16 and rawX 50, x is -34, which is below left and therefore outside.
                val x: Float = event.rawX + w.left - scrCoords[0]
                val y: Float = event.rawY + w.top - scrCoords[1]

                if (event.action == MotionEvent.ACTION_UP && (x < w.left
                            || x >= w.right || y < w.top || y > w.bottom)
                ) {
                    val imm: InputMethodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(window.currentFocus?.windowToken, 0)
                }
            }
        }
        return ret
    }

    /**
     * Wraps the base context with the stored language code when one is set, so resources load in
     * that language.
     */
    override fun attachBaseContext(newBase: Context) {
        val languageCode = MyContextWrapper.getLanguageCode(newBase)
        if (languageCode.isNotEmpty()) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, languageCode))
        } else {
            super.attachBaseContext(newBase)
        }
        // Runs after the base context is attached, whichever branch was taken.
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }
}
