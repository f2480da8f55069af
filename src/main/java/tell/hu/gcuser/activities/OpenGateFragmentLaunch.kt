/*
 * Runs openGateFragmentWork on the main dispatcher and suspends the caller until it returns.
 */
package tell.hu.gcuser.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.openGateFragmentLaunch(simId: String) {
    withContext(Dispatchers.Main) {
        openGateFragmentWork(simId)
    }
}
