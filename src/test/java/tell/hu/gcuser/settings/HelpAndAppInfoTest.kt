/*
 * Drives MainActivity's help and app-info screens under Robolectric, starting each test from a
 * fresh install and reaching each screen through the drawer. The help test toggles one collapsible
 * section, first by its title and then by its arrow. The app-info test reads the shown version,
 * build time and app ID, then taps the copy icon, the web and mail entries and the bug-report
 * button, checking the clipboard and each started intent in turn.
 */
package tell.hu.gcuser.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.BuildConfig
import tell.hu.gcuser.R
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.ui.reportBug.ReportBugActivity

/** Help (drawer menu6) and app info (drawer menu7), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HelpAndAppInfoTest {

    /**
     * Runs before each test, so every test begins from AppRun.freshInstall() and not from whatever
     * an earlier test left stored.
     */
    @Before
    fun fresh() = AppRun.freshInstall()

    @Test
    fun helpSectionsOpenAndClose() {
        val main = AppRun.start().get()
        AppRun.drawer(main, R.id.menu6)
        val content = main.findViewById<View>(R.id.helpAddDeviceContent)

        // A click on the title expands the section: its content becomes visible and the
        // helpAddDeviceLine view is hidden.
        main.findViewById<View>(R.id.helpAddDeviceTitle).performClick()
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.helpAddDeviceLine).visibility)
        // The arrow collapses the same section, so the title and the arrow both toggle it; only
        // the content's visibility is checked after collapsing.
        main.findViewById<View>(R.id.helpAddDeviceArrow).performClick()
        assertEquals(View.GONE, content.visibility)
    }

    @Test
    fun appInfoShowsTheVersionAndAppIdAndOpensTheWebMailAndBugReport() {
        val main = AppRun.start().get()
        AppRun.drawer(main, R.id.menu7)
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        // Clicks the view and returns the next intent the activity started, so each tapped view is
        // expected to start exactly one activity.
        fun tap(id: Int): Intent { main.findViewById<View>(id).performClick(); return shadowOf(main).nextStartedActivity }
        // Read back from AndroidAppIDManager instead of fixed in the test, so the check holds for
        // whatever ID this install gets.
        val appId = AndroidAppIDManager.getAppID(main)
        assertEquals(BuildConfig.VERSION_NAME, text(R.id.appInfoVersionContent))
        // The build time appears in parentheses with one space on each side, for example "( T )"
        // for a build time T.
        assertEquals("( ${BuildConfig.BUILD_TIME} )", text(R.id.appInfoVersionDate))
        assertEquals(appId, text(R.id.appIdContent))

        main.findViewById<View>(R.id.copyAppIDIV).performClick()
        // The copy icon must put exactly the shown app ID into the first item of the primary clip.
        assertEquals(appId, (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        // Empties the queue of intents started while opening the app, so each tap() below returns
        // only the intent its own click started.
        shadowOf(main).clearNextStartedActivities()
        val web = tap(R.id.appInfoWebContent)
        // The web link goes through a selector that carries CATEGORY_APP_BROWSER, and the URL it
        // opens is the same text the row displays.
        assertTrue(web.selector!!.hasCategory(Intent.CATEGORY_APP_BROWSER))
        assertEquals(text(R.id.appInfoWebContent), web.dataString)
        // The mail tap starts an intent that wraps the real mail intent in EXTRA_INTENT: a SENDTO
        // to a mailto URI whose address is the about_email_link_label string.
        val mail = tap(R.id.appInfoEmailContent).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals(main.getString(R.string.about_email_link_label), mail.data!!.schemeSpecificPart)
        // The bug-report button starts ReportBugActivity by explicit component name.
        assertEquals(ReportBugActivity::class.java.name, tap(R.id.reportBugBtn).component!!.className)
    }
}
