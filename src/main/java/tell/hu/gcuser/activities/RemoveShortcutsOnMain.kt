/*
 * Runs removeShortcutsWork on the main dispatcher, suspending the caller until it returns.
 */
package tell.hu.gcuser.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.removeShortcutsOnMain() {
    withContext(Dispatchers.Main) {
        removeShortcutsWork()
    }
}
