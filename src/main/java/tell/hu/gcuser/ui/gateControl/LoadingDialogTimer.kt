/*
 * Counts the one-second ticks of a 25-second countdown into a shared integer reference, dismisses
 * the shared loading dialog when the count reaches 25, and resets the count on finish.
 */
package tell.hu.gcuser.ui.gateControl

import android.os.CountDownTimer
import android.util.Log
import kotlin.jvm.internal.Ref

class LoadingDialogTimer(private val counter: Ref.IntRef) : CountDownTimer(
    25000L,
    1000L
) {
    override fun onTick(millisUntilFinished: Long) {
        counter.element++
        Log.e("ontick", counter.element.toString())
        if (counter.element == 25) {
            Log.i("loadingDialog ", "dismiss()_1")
            GateFragment.loadingDialog.dismiss()
        }
    }

    override fun onFinish() {
        counter.element = 0
    }

}
