package tell.hu.gcuser

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start, as Android starts the app: not a test (surefire's default includes skip it), run by the README's
 * start command. -Dgatecontrol.url points the library at the gate-control stand-in; -Dseed=hw1,hw2 saves those
 * devices locally first, otherwise it is a fresh install.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        System.getProperty("seed")?.split(',')?.filter { it.isNotBlank() }?.forEach { AppRun.seedLocalDevice(it) }
        val main = AppRun.start()
        println(AppRun.describe(main.get()))
    }
}
