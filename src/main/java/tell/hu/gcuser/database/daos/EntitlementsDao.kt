/*
 * Room access to the subscibe_status table for SubscribeStatus rows. The vararg insert and update
 * are default methods that loop over their arguments and pass each one to the annotated single-row
 * form.
 */
package tell.hu.gcuser.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import tell.hu.gcuser.database.billing.SubscribeStatus

@Dao
interface EntitlementsDao {
    /**
     * Room's LiveData for a single object emits the first row by id, or null when the table is
     * empty.
     */
    @Query("SELECT * from `subscibe_status` ORDER BY id")
    fun getSubscribeStatus(): LiveData<SubscribeStatus>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(subscribeStatus: SubscribeStatus?)

    fun insert(vararg subs: SubscribeStatus?) {
        for (i in subs.indices) {
            // The is check skips null entries, so only non-null items reach the annotated insert.
            if (subs[i] is SubscribeStatus) {
                insert(subs[i] as SubscribeStatus?)
            }
        }
    }

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(subscribeStatus: SubscribeStatus?)

    fun update(vararg subs: SubscribeStatus?) {
        for (i in subs.indices) {
            if (subs[i] is SubscribeStatus) {
                update(subs[i] as SubscribeStatus?)
            }
        }
    }

    @Delete
    fun delete(subscribeStatus: SubscribeStatus?)
}
