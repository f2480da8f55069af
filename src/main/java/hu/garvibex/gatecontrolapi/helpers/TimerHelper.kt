/*
 * Builds a CountDownTimer that runs for timeOut milliseconds and calls the listener's timeout()
 * when it finishes, while each one-second tick does nothing.
 */
package hu.garvibex.gatecontrolapi.helpers

import android.os.CountDownTimer
import hu.garvibex.gatecontrolapi.helpers.interfaces.TimeoutTimerInterface

internal class TimerHelper {
    companion object {
        private const val COUNT_DOWN_INTERVAL = 1000L

        fun timerForTimeout(
            timeOut: Int = 0,
            finishListener: TimeoutTimerInterface? = null
        ): CountDownTimer {
            // The timer is only built, not started, so the caller must call start().
            return object : CountDownTimer(timeOut.toLong(), COUNT_DOWN_INTERVAL) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    finishListener?.timeout()
                }
            }
        }
    }
}
