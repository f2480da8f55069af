/*
 * Holds one constant, a status refresh interval of 3000000 ms, which is 50 minutes.
 */
package tell.hu.gcuser.helpers

class StatusRefreshInterval {
    companion object {
        const val INTERVAL_MILLISECONDS: Long = 3000000
    }
}
