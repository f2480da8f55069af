/*
 * Counts ticks into a caller-shared IntRef and dismisses the activity's loading dialog on the 25th
 * tick; finishing resets the shared count to zero.
 */
package tell.hu.gcuser.activities

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

internal class LoadingCountDownTimer(
    private val activity: MainActivity,
    private val ticks: Ref.IntRef,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        ticks.element = 0
    }

    override fun onTick(millisUntilFinished: Long) {
        ticks.element++
        if (ticks.element == 25) {
            activity.loadingDialog?.dismiss()
        }
    }
}
