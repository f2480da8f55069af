/*
 * Lets the user pick a date and a time, type a description and send a bug report through an email
 * chooser whose intent is built by ReportBugViewModel. The view model pushes data back through
 * flows: date and time strings fill the two fields, nonzero string resource ids show as toasts,
 * and gate lists refresh the home screen widgets. The gate list collector runs under the shared
 * companion job, which onPause cancels together with the view model's job and onResume restarts
 * through startObserving. Touches ending outside a focused EditText hide the keyboard, and
 * attachBaseContext applies the stored language and a fixed font scale.
 */
package tell.hu.gcuser.ui.reportBug

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.takeWhile
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.ActivityBugReportBinding
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.ui.toolbar.ToolbarBuilder
import tell.hu.gcuser.utils.constans.LogConstans
import tell.hu.gcuser.views.widget.WidgetUpdateManager

class ReportBugActivity : AppCompatActivity() {

    lateinit var binding: ActivityBugReportBinding
    private val viewModel: ReportBugViewModel by viewModels()
    /**
     * Starts empty and is replaced wholesale by each fbGateList emission in devicesListener, never
     * merged.
     */
    var deviceList: MutableList<GateControl> = ArrayList()

    //region lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DarkThemeHandler.setCorrespondTheme(this.applicationContext, this@ReportBugActivity)
        binding = ActivityBugReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The collectors use launchWhenStarted, so they are created here but only run their blocks
        // while the activity is at least started.
        toolbarUI()
        initView()
        devicesListener()
        dateTextListener()
        timeTextListener()
        timeProblemListener()
    }

    private fun toolbarUI() {
        setSupportActionBar(findViewById(R.id.bugReportToolbar))
        supportActionBar?.run {
            // The helper returns a pair: first is the up-indicator drawable and second is a view
            // id.
            HomeAsUpIndicatorHelper.getIconWithViewId(
                true,
                this@ReportBugActivity.applicationContext
            ).let {
                customView?.id = it.second
                setCustomView(R.layout.custom_toolbar)
                setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
                setHomeAsUpIndicator(it.first)
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setDisplayShowHomeEnabled(true)
                // customView here is the custom_toolbar layout set just above, so toolbarText
                // resolves inside it.
                customView.findViewById<AppCompatTextView>(R.id.toolbarText).text =
                    getString(R.string.bug_report)
            }
        }
        ToolbarBuilder.getInstance().getToolbarView(supportActionBar, -10)
        ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(true)
    }


    private fun initView() {
        dateBtnClickListener()
        timeBtnClickListener()
        sendBtnClickListener()

    }

    fun dateBtnClickListener() {
        binding.date.setOnClickListener { viewModel.getDatePickerDialog(this).show() }
    }

    fun timeBtnClickListener() {
        binding.time.setOnClickListener { viewModel.getTimePickerDialog(this).show() }
    }

    fun sendBtnClickListener() {
        binding.sendBtn.setOnClickListener {
            // An empty description stops the send and keeps the activity open; date and time are
            // not checked and are sent as displayed, possibly empty.
            var description = binding.description.text
            if (description.isEmpty()) {
                Toast.makeText(
                    this@ReportBugActivity,
                    getString(R.string.missing_description),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                val reportInfoes = ReportInfoes(
                    binding.date.text.toString(),
                    binding.time.text.toString(),
                    binding.description.text.toString()
                )
                val intent = viewModel.getIntentToBugReport(
                    this@ReportBugActivity.applicationContext,
                    reportInfoes,
                    R.string.about_email_link_label
                )
                try {
                    // If no app can handle the chooser, the exception is caught and a toast is
                    // shown instead of crashing.
                    startActivity(Intent.createChooser(intent, "Send mail..."))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(this, "Sending...", Toast.LENGTH_LONG).show()
                }
                // The activity closes after either outcome of the send attempt.
                finish()
            }
        }
    }

    //endregion

    // region observing methods

    companion object {
        /**
         * Held in the companion, so one job is shared by every instance of this activity;
         * devicesListener and startObserving both replace it.
         */
        var job: Job = Job()
    }

    private fun devicesListener() {
        // collectLatest cancels an unfinished block when a newer list arrives, so only the most
        // recent gate list is written to the widgets and to deviceList.
        job = lifecycleScope.launchWhenStarted {
            viewModel.fbGateList
                .collectLatest {
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "deletionListener.devicesListener.fbGateList.collectLatest >> ReportBugActivity.kt"
                    )
                    WidgetUpdateManager(applicationContext).update(it, false)
                    deviceList = it
                }
        }
    }

    private fun dateTextListener() {
        lifecycleScope.launchWhenStarted {
            viewModel.dateText
                .takeWhile { it != null }
                .collectLatest {
                    if (it!!.isNotEmpty()) {
                        Log.i(
                            LogConstans.refCallsLogBOfProcessOpt,
                            "dateTextListener.dateText.collectLatest >> ReportBugActivity.kt"
                        )
                        binding.date.setText(it)
                    }
                }
        }
    }

    private fun timeTextListener() {
        lifecycleScope.launchWhenStarted {
            viewModel.timeText
                .takeWhile { it != null }
                .collectLatest {
                    if (it!!.isNotEmpty()) {
                        Log.i(
                            LogConstans.refCallsLogBOfProcessOpt,
                            "timeTextListener.timeText.collectLatest >> ReportBugActivity.kt"
                        )
                        binding.time.setText(it)
                    }
                }
        }
    }

    private fun timeProblemListener() {
        lifecycleScope.launchWhenStarted {
            viewModel.timeProblem
                .filter { it != 0 }
                .collectLatest {
                    Log.i(
                        LogConstans.refCallsLogBOfProcessOpt,
                        "timeProblemListener.timeProblem.collectLatest >> ReportBugActivity.kt"
                    )
                    Toast.makeText(this@ReportBugActivity.applicationContext, getString(it), Toast.LENGTH_LONG)
                        .show()

                }
        }
    }

    //endregion

    // region motion event methods

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Unsubscribed here on the up button and again in onDestroy, so it can run twice
                // for one close.
                DeviceService.unsubscribeDevicesListener()
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        // Focus is read before dispatch, so the check still runs when the touch itself moves focus
        // away from the field.
        val focusBefore: View? = currentFocus
        val result = super.dispatchTouchEvent(event)
        if (focusBefore is EditText) {
            val focused = currentFocus

            val location = intArrayOf(0, 0)
            if (focused != null) {
                focused.getLocationOnScreen(location)
                // rawX is in screen coordinates; subtracting the view's screen position and adding
                // its left gives parent coordinates to compare with left and right. Example:
                // screen x 100, left 20, rawX 50 gives 50 + 20 - 100 = -30, which is below 20, so
                // it counts as outside.
                val x: Float = event.rawX + focused.left - location[0]
                val y: Float = event.rawY + focused.top - location[1]

                // hide the keyboard when the touch ends outside the focused field
                if (event.action == MotionEvent.ACTION_UP
                    && (x < focused.left || (x >= focused.getRight())
                            || y < focused.top || y > focused.getBottom())
                ) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // The token comes from the window's current focus at touch end, which may
                    // differ from the focused field measured above.
                    val currentFocus = window.currentFocus
                    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)

                }
            }
        }
        return result
    }

    //endregion

    //region override methods

    override fun attachBaseContext(newBase: Context) {
        // An empty language code leaves the base context unwrapped, keeping the default locale.
        val lang = MyContextWrapper.getLanguageCode(newBase)

        if (lang.isNotEmpty()) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, lang))
        } else {
            super.attachBaseContext(newBase)
        }
        // Runs after super.attachBaseContext, so the activity already has its base context when
        // the font scale is set.
        StrictFontSizeHelper.setStrictScaleFontSize(this@ReportBugActivity, newBase)
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceService.unsubscribeDevicesListener()
    }

    override fun onPause() {
        super.onPause()

        // Stops the gate list collection and the view model's job while paused; the date, time and
        // problem collectors are not tied to this job and only suspend through launchWhenStarted.
        cancelScopes()
    }

    override fun onResume() {
        super.onResume()
        startObserving()
    }

    //endregion

    //region job methods

    fun cancelScopes() {
        viewModel.cancelJob()
        // Cancelling the shared companion job stops the devicesListener collector of whichever
        // instance last assigned it.
        job.cancel()
    }

    fun startObserving() {
        // Restarts only after the view model reports its job cancelled, so the first onResume
        // after onCreate does not launch a second gate list collector.
        if (viewModel.jobIsCancelled()) {
            job.let {
                job = Job()
                viewModel.startJob(this@ReportBugActivity.application)
                devicesListener()
            }

        }
    }

    //endregion
}
