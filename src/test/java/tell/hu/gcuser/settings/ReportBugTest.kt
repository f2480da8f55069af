/*
 * Exercises ReportBugActivity, reached the way a user would get there: app info from the drawer,
 * then the report button, with the intent that button started used to build the activity. Helpers
 * open it, pick a date through the DatePickerDialog and read text fields. One test fills in the
 * date, time and description and checks the mail handed to a chooser. The other checks that a
 * future date and an empty description are refused with toasts and that no intent is started.
 */
package tell.hu.gcuser.settings

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.BuildConfig
import tell.hu.gcuser.R
import tell.hu.gcuser.ui.reportBug.ReportBugActivity
import java.util.Calendar

/** The bug report, opened from app info (drawer menu7). */
@RunWith(RobolectricTestRunner::class)
class ReportBugTest {

    /**
     * Every test starts from a fresh install, so the only devices present are the ones a test
     * seeds itself.
     */
    @Before
    fun fresh() = AppRun.freshInstall()

    private fun openReportBug(): ReportBugActivity {
        val main = AppRun.start().get()
        AppRun.drawer(main, R.id.menu7)
        // Clears intents started while the app opened, so nextStartedActivity below is the one the
        // report button started.
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(R.id.reportBugBtn).performClick()
        // Built from the exact intent the button started, so any extras the app passes arrive as
        // they would in a real launch; setup() takes the activity through create, start and
        // resume.
        val report = Robolectric.buildActivity(ReportBugActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppRun.idle()
        return report
    }

    /**
     * Opens the date dialog by clicking the date field, sets the date and confirms with the
     * positive button. The month is zero-based as in Calendar, so Calendar.MARCH with day 5 shows
     * as 2024.03.05 in the test below.
     */
    private fun pickDate(report: ReportBugActivity, year: Int, month: Int, day: Int) {
        report.findViewById<View>(R.id.date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, month, day) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets queued work run before the caller reads the date field.
        AppRun.idle(300)
    }

    private fun text(report: ReportBugActivity, id: Int) = report.findViewById<TextView>(id).text.toString()

    @Test
    fun sendBuildsTheMailWithTheDevicesAndAppAndPhoneInfo() {
        // Two local devices, so the body must report DEVICES NR: 2 and contain one HWID line for
        // each device.
        listOf("hw1", "hw2").forEach { AppRun.seedLocalDevice(it) }
        val report = openReportBug()
        pickDate(report, 2024, Calendar.MARCH, 5)
        // The time picker is set to 9:07 and must show the zero-padded 09:07.
        report.findViewById<View>(R.id.time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 7) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(300)
        assertEquals("2024.03.05", text(report, R.id.date))
        assertEquals("09:07", text(report, R.id.time))

        report.findViewById<EditText>(R.id.description).setText("The gate did not open")
        report.findViewById<View>(R.id.sendBtn).performClick()
        // Send starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND mail.
        val chooser = shadowOf(report).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        // There must be exactly one recipient, the same address string the app-info screen uses.
        assertEquals(report.getString(R.string.about_email_link_label), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Checked by substring, so neither the line order nor the values after MOBILE PHONE MODEL:
        // and APP PERMISSIONS: are fixed; a failure names the missing line.
        listOf("Date and time: 2024.03.05, 09:07", "Error description: The gate did not open", "DEVICES NR: 2",
            "HWID: hw1", "HWID: hw2", "APP VERSION: ${BuildConfig.VERSION_NAME}", "MOBILE PHONE MODEL: ", "APP PERMISSIONS:")
            .forEach { assertTrue(it, body.contains(it)) }
        // A successful send also finishes the report activity.
        assertTrue(report.isFinishing)
    }

    @Test
    fun anEmptyDescriptionAndAFutureDateAreRefused() {
        val report = openReportBug()
        // Today's date as first shown, kept to compare against after the refused pick.
        val today = text(report, R.id.date)
        // January 1 of next year is always in the future, whatever day the test runs.
        pickDate(report, Calendar.getInstance()[Calendar.YEAR] + 1, Calendar.JANUARY, 1)
        // The refused pick leaves the field unchanged and shows the time-problem toast.
        assertEquals(today, text(report, R.id.date))
        assertTrue(ShadowToast.showedToast(report.getString(R.string.bug_report_time_problem)))

        report.findViewById<View>(R.id.sendBtn).performClick()
        assertTrue(ShadowToast.showedToast(report.getString(R.string.missing_description)))
        // With an empty description, no mail intent is started and the activity stays open.
        assertNull(shadowOf(report).nextStartedActivity)
        assertFalse(report.isFinishing)
    }
}
