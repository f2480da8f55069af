/*
 * Callback that TimerHelper's countdown calls once when its time runs out.
 */
package hu.garvibex.gatecontrolapi.helpers.interfaces

interface TimeoutTimerInterface {
    fun timeout()
}
