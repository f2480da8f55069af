/*
 * Dismisses the activity's loading dialog after about 25 seconds, counting ticks in a shared
 * counter that finishing resets.
 */
package tell.hu.gcuser.ui.main

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class TimeoutCountDownTimer(private val counter: Ref.IntRef, private val activity: MainActivity) :
    CountDownTimer(25000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        counter.element++
        if (counter.element == 25) {
            activity.loadingDialog?.dismiss()
        }
    }

    override fun onFinish() {
        // Skips a second dismiss once onTick has already reached 25.
        if (counter.element < 25) {
            activity.loadingDialog?.dismiss()
        }
        counter.element = 0
    }
}
