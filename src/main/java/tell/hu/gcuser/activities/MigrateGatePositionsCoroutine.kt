package tell.hu.gcuser.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the gate position migration on the IO dispatcher
internal suspend fun MainActivity.migrateGatePositionsCoroutine() {
    // withContext suspends the caller until the migration returns, so code after this call sees
    // the migrated data.
    withContext(Dispatchers.IO) {
              migrateGatePositionsWork(this@MainActivity)
          }
}
