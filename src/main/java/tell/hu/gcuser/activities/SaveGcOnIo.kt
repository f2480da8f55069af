/*
 * Runs saveGcWork, which writes to the Room database, on the IO dispatcher and suspends until it
 * finishes.
 */
package tell.hu.gcuser.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tell.hu.gcuser.notification.pushmodels.AcceptedUser

internal suspend fun MainActivity.saveGcOnIo(acceptedUser: AcceptedUser) {
    withContext(Dispatchers.IO) {
        saveGcWork(acceptedUser)
    }
}
