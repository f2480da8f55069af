/*
 * Room access to the gates table, which adds, updates, deletes and lists Gate rows in index order.
 */
package tell.hu.gcuser.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import tell.hu.gcuser.models.Gate

@Dao
interface GateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addGate(gate: Gate): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateGate(gate: Gate)

    @Delete
    fun delete(gate: Gate)

    @Query("SELECT * FROM gates ORDER BY `index` ASC")
    fun getAllGate(): List<Gate>

    @Query("SELECT * FROM gates where id = :id")
    fun getGCGateById(id: Int): Gate?

    @Query("DELETE FROM gates")
    fun deleteAll()

    /**
     * Deletes by the index column rather than by the id that getGCGateById uses; the backticks are
     * needed because INDEX is an SQL keyword.
     */
    @Query("DELETE FROM gates WHERE `index` = :id")
    fun deleteById(id: Int)

}
