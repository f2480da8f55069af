package tell.hu.gcuser

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.ui.main.MainActivity
import java.util.concurrent.TimeUnit

/** Drives the app as Android would, for the start runner and the job tests. */
object AppRun {
    val app get() = RuntimeEnvironment.getApplication()

    /** Saves a device in the local database, as a finished registration leaves it. */
    fun seedLocalDevice(hwId: String, active: Boolean = true, gates: Int = 2) {
        val device = GateControl(name = "Gate $hwId", hardwareId = hwId, permission = "A")
        device.isActive = active
        device.gates = ArrayList((1..gates).map { Gate(index = it, isEnabled = true, name = "Gate $it") })
        GCUserRoomDatabase.getDatabase(app).gcDao().addNewGC(device)
    }

    /** Lets the main looper and the app's background work run for a while. */
    fun idle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Starts the manifest's launcher activity with the launcher intent and follows the splash to MainActivity. */
    fun start(): ActivityController<MainActivity> {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<AppCompatActivity>, launch).setup()
        idle(1000)
        val next: Intent = shadowOf(splash.get()).nextStartedActivity
        return open(next)
    }

    fun open(intent: Intent): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return main
    }

    /** What the screen shows: activity, fragment, toolbar title and the visible texts. */
    fun describe(activity: FragmentActivity): String {
        val fragment = activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        val title = activity.findViewById<TextView>(R.id.toolbarText)?.text
        return "activity: ${activity.javaClass.simpleName}\nfragment: ${fragment?.javaClass?.simpleName}\n" +
            "toolbar title: $title\ntexts: $texts"
    }

    /** A new process on a fresh install: clears what Robolectric keeps between tests of one run (the open
     *  database, the signed-in account, MainActivity's current fragment, the billing cache). */
    fun freshInstall() {
        GCUserRoomDatabase.getDatabase(app).clearAllTables()
        FirebaseLoginManager.authentication(app)
        FirebaseLoginManager.auth.signOut()
        MainActivity.currentFragment = null
        Thread { tell.hu.gcuser.database.LocalBillingDb.getInstance(app).clearAllTables() }.apply { start(); join() }
    }

    /** Idles until done() holds, at most millis; true if it does. */
    fun idleUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) idle(100)
        return done()
    }

    /** Taps a drawer item. */
    fun drawer(main: MainActivity, itemId: Int) {
        main.onNavigationItemSelected(main.menu!!.findItem(itemId))
        idle()
    }
}
