/*
 * Drives the app's IP camera flows under Robolectric against TestCamera servers on the loopback
 * address: the drawer's camera test, showing a snapshot, the credentials dialog after a 401 and
 * storing what it was given, and RTSP playback through FfmpegApi. The app does not start its own
 * follow-up screens here, so each test builds the next activity itself from the intent the
 * previous screen started (startedBy, follow). A typical chain is main screen, camera view, auth
 * dialog, then camera view again, with AppRun.idle after each step for the asynchronous work.
 * Every camera made through camera() is stopped after its test.
 */
package tell.hu.gcuser.camera

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tell.hu.ffmpeglibrary.services.FfmpegApi
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.activities.IpCameraViewActivity
import tell.hu.gcuser.dialogs.cameraauth.CameraAuthDialog
import tell.hu.gcuser.extensions.createCameraLinkCerItemsFromJsonString
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.localdata.CameraLinkCertificationDataStore
import tell.hu.gcuser.localdata.models.CameraLinkCertification
import tell.hu.gcuser.ui.main.MainActivity
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /**
     * Every TestCamera made through camera(), so stopCameras can close its HTTP server and RTSP
     * socket after each test, whether it passed or failed.
     */
    private val cameras = ArrayList<TestCamera>()

    /**
     * Runs before each test so app state and the FfmpegApi surface flag from an earlier test do
     * not carry over.
     */
    @Before
    fun freshProcess() {
        AppRun.freshInstall()
        FfmpegApi.setIsRanSetSurface(0) // no surface given yet
    }

    @After
    fun stopCameras() = cameras.forEach { it.stop() }

    /**
     * With user null the camera accepts every request; with a user it answers 401 until matching
     * Basic credentials arrive, or Digest ones when digest is set.
     */
    private fun camera(user: String? = null, pass: String = "", digest: Boolean = false) =
        TestCamera(user, pass, digest).also { cameras.add(it) }

    /** Drawer menu4 (camera test), then the url typed and Test tapped. */
    private fun testUrl(main: MainActivity, link: String) {
        // The drawer item is chosen by calling the listener directly rather than opening the
        // drawer.
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.menu4))
        AppRun.idle(300)
        main.findViewById<EditText>(R.id.cameraTestLink).setText(link)
        main.findViewById<Button>(R.id.cameraTestBtn).performClick()
        AppRun.idle(300)
    }

    /** What the given activity started, of that type (the main screen may also ask for permissions). */
    private fun startedBy(from: Activity, type: Class<*>) =
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }

    /** Starts the activity the given one asked for. */
    private fun <T : AppCompatActivity> follow(from: AppCompatActivity, type: Class<T>): T =
        Robolectric.buildActivity(type, startedBy(from, type)!!).setup().get().also { AppRun.idle(500) }

    /**
     * Null while the view shows no bitmap; the tests compare its size with the 4x3 PNG the camera
     * serves.
     */
    private fun shownImage(view: IpCameraViewActivity) =
        (view.findViewById<ImageView>(R.id.httpSnapshotImageView).drawable as BitmapDrawable?)?.bitmap

    private fun signIn(dialog: CameraAuthDialog, user: String, pass: String, save: Boolean) {
        dialog.findViewById<EditText>(R.id.camera_auth_user_name).setText(user)
        dialog.findViewById<EditText>(R.id.camera_auth_user_pwd).setText(pass)
        dialog.findViewById<CheckBox>(R.id.save_username_and_pwd_check_box).isChecked = save
        // After the tap the loop runs 50 rounds and idles 100 in each round until the dialog is
        // finishing, so a dialog that stays open uses all 50 rounds.
        dialog.findViewById<Button>(R.id.ok_btn).performClick()
        repeat(50) { if (!dialog.isFinishing) AppRun.idle(100) } // a saving dialog finishes once the write is done
    }

    /** The window system gives the view's SurfaceView a surface (Robolectric's holder has none). */
    private fun giveSurface(view: IpCameraViewActivity) {
        // A SurfaceTexture-backed Surface gives the player a real Surface object to draw into.
        val surface = Surface(SurfaceTexture(false))
        // A dynamic proxy implements SurfaceHolder with only getSurface answering; any other
        // holder call returns null, which is enough only while the view uses getSurface alone.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, m, _ ->
            if (m.name == "getSurface") surface else null
        } as SurfaceHolder
        // The view is told of a 640x480 RGBA_8888 surface; the idle after it gives playback time
        // to start.
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 480)
        AppRun.idle(1000)
    }

    @Test
    fun snapshotIsFetchedAndShown() {
        val camera = camera()
        val main = AppRun.start().get()
        testUrl(main, camera.snapshotUrl)
        val view = follow(main, IpCameraViewActivity::class.java)
        // Width 4 and height 3 match the PNG the camera serves, so the fetched image itself is on
        // screen.
        assertEquals(4, shownImage(view)!!.width)
        assertEquals(3, shownImage(view)!!.height)
    }

    @Test
    fun cameraTestRefusesEmptyOrMalformedUrl() {
        val main = AppRun.start().get()
        // An empty link and one without a scheme each end in their own toast, and neither starts a
        // camera view.
        testUrl(main, "")
        assertEquals(main.getString(R.string.empty_url), ShadowToast.getTextOfLatestToast())
        testUrl(main, "camera.local/snapshot.jpg")
        assertEquals(main.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast())
        assertNull(startedBy(main, IpCameraViewActivity::class.java))
    }

    @Test
    fun credentialsAskedOnDigest401AreStoredAndAnswerTheNextFetch() {
        // A Digest camera: the first fetch carries no credentials, so the view gets a 401,
        // finishes and starts the auth dialog.
        val camera = camera("admin", "secret", digest = true)
        val main = AppRun.start().get()
        ActivityHelper.showIpCameraViewActivity(main, camera.snapshotUrl, "hw1")
        val refused = follow(main, IpCameraViewActivity::class.java)
        assertTrue(refused.isFinishing)
        val dialog = follow(refused, CameraAuthDialog::class.java)
        signIn(dialog, "admin", "secret", save = true)
        val dataStore = CameraLinkCertificationDataStore(AppRun.app)
        val stored = (1..50).firstNotNullOf { // the dialog goes on before the write lands
            // Polls the store up to 50 times, idling 100 between reads; firstNotNullOf throws if
            // no stored JSON ever contains hw1.
            runBlocking { dataStore.cameraCertifications.first() }?.takeIf { "hw1" in it } ?: null.also { AppRun.idle(100) }
        }
        // The stored JSON must parse back into exactly one entry for hw1 holding the typed user
        // and password.
        assertEquals(listOf(CameraLinkCertification("hw1", "admin", "secret")), stored.createCameraLinkCerItemsFromJsonString())
        val view = follow(dialog, IpCameraViewActivity::class.java)
        assertEquals(4, shownImage(view)!!.width)
        // Only authorised requests increment fetches, so the earlier 401 is not counted and the
        // shown image took a single fetch.
        assertEquals(1, camera.fetches)
        // the next time this device's camera asks, the dialog offers what was kept
        ActivityHelper.showIpCameraViewActivity(main, camera.snapshotUrl, "hw1")
        // Opening the same device's camera again is expected to be refused and to start the
        // dialog, whose password field is filled from the store.
        val again = follow(follow(main, IpCameraViewActivity::class.java), CameraAuthDialog::class.java)
        assertEquals("secret", again.findViewById<EditText>(R.id.camera_auth_user_pwd).text.toString())
    }

    @Test
    fun refusedSnapshotShowsTheErrorNotTheCredentialsDialog() {
        // A stopped camera refuses the TCP connection, so the view must show a toast containing
        // refused instead of asking for credentials.
        val camera = camera().apply { stop() }
        val main = AppRun.start().get()
        ActivityHelper.showIpCameraViewActivity(main, camera.snapshotUrl, "hw1")
        val view = follow(main, IpCameraViewActivity::class.java)
        assertNull(startedBy(view, CameraAuthDialog::class.java))
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"))
    }

    /** Starts the camera view the given activity asked for (an rtsp url) and gives it its surface. */
    private fun play(from: Activity): ActivityController<IpCameraViewActivity> =
        Robolectric.buildActivity(IpCameraViewActivity::class.java, startedBy(from, IpCameraViewActivity::class.java))
            .setup().also { giveSurface(it.get()) }

    @Test
    fun rtspStreamPlaysUntilLeft_unreachableOneShowsTheOpenError() {
        val camera = camera()
        val main = AppRun.start().get()
        ActivityHelper.showIpCameraViewActivity(main, camera.streamUrl, "hw1")
        // Built directly rather than through play, so the loading dialog can be checked before any
        // surface exists.
        val view = Robolectric.buildActivity(IpCameraViewActivity::class.java, startedBy(main, IpCameraViewActivity::class.java)).setup()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        giveSurface(view.get())
        // Giving the surface starts the stream and hides the loading dialog; pausing the activity
        // must then stop FfmpegApi.
        assertFalse(loading.isShowing)
        assertFalse(FfmpegApi.isStopped())
        view.pause()
        assertTrue(FfmpegApi.isStopped())
        view.stop().destroy()

        // With the camera stopped, the second attempt must hide the loading dialog and end in a
        // toast ending with Connection refused.
        camera.stop()
        ActivityHelper.showIpCameraViewActivity(main, camera.streamUrl, "hw1")
        play(main)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Connection refused"))
    }

    @Test
    fun unauthorisedRtspStreamAsksForCredentialsAndPlaysWithThem() {
        // A Basic RTSP camera answers DESCRIBE without Authorization with 401, so the view
        // finishes and starts the dialog.
        val camera = camera("admin", "secret")
        val main = AppRun.start().get()
        ActivityHelper.showIpCameraViewActivity(main, camera.streamUrl, "hw1")
        val refused = play(main).get()
        assertTrue(refused.isFinishing)
        val dialog = follow(refused, CameraAuthDialog::class.java)
        // Not saved, yet the dialog still starts a new camera view, which must play with the
        // credentials just typed.
        signIn(dialog, "admin", "secret", save = false)
        play(dialog)
        assertFalse(FfmpegApi.isStopped())
    }

    @Test
    fun basicCameraAsksAgainOnWrongCredentials() {
        // A wrong password brings a second 401 and a second dialog; only the right one leads to
        // the image, checked by its height of 3.
        val camera = camera("admin", "secret")
        val main = AppRun.start().get()
        testUrl(main, camera.snapshotUrl)
        val refused = follow(main, IpCameraViewActivity::class.java)
        val dialog = follow(refused, CameraAuthDialog::class.java)
        signIn(dialog, "admin", "wrong", save = false)
        val refusedAgain = follow(dialog, IpCameraViewActivity::class.java)
        assertTrue(refusedAgain.isFinishing)
        val dialogAgain = follow(refusedAgain, CameraAuthDialog::class.java)
        signIn(dialogAgain, "admin", "secret", save = false)
        assertEquals(3, shownImage(follow(dialogAgain, IpCameraViewActivity::class.java))!!.height)
    }
}
