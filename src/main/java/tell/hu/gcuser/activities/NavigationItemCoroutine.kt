/*
 * Reads all stored controllers from the Room database, then shows the free-version limit toast or
 * opens the add-new fragment.
 */
package tell.hu.gcuser.activities

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.ui.addNew.AddNewFragment

internal suspend fun MainActivity.navigationItemCoroutine() = withContext(Dispatchers.Main) {
              val db = GCUserRoomDatabase.getDatabase(applicationContext)
              val count = db.gcDao().getAllGC().size
              // Only exactly 4 controllers shows the toast; any other count, 0 included, opens the
              // add screen.
              if (count == 4) {
                  Toast.makeText(applicationContext, getString(R.string.maximum_device_count_in_free_version), Toast.LENGTH_SHORT).show()
              } else {
                  swapFragment(AddNewFragment.getInstance(), null)
              }
          }
