/*
 * Room access to the gatecontrol table, which adds, updates and deletes GateControl rows, lists
 * them by deviceOrder and finds one by id or hwID.
 */
package tell.hu.gcuser.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import tell.hu.gcuser.models.GateControl

@Dao
interface GCDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNewGC(gateControl: GateControl): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateGC(gateControl: GateControl)

    @Delete
    fun delete(gateControl: GateControl)

    @Query("SELECT hwID FROM gatecontrol")
    fun getAllDeviceHwId(): List<String>

    @Query("SELECT * FROM gatecontrol ORDER BY deviceOrder ASC")
    fun getAllGC(): List<GateControl>

    /**
     * LIMIT 1 without ORDER BY returns at most one row in no fixed order, and an empty list for an
     * empty table.
     */
    @Query("SELECT * FROM gatecontrol LIMIT 1")
    fun getFirstGC(): List<GateControl>

    /**
     * Room returns null when no row matches, and a null id matches nothing because id = NULL is
     * never true.
     */
    @Query("SELECT * FROM gatecontrol where id = :id")
    fun getGcById(id: Int?): GateControl?

    @Query("SELECT * FROM gatecontrol where hwID = :hardwareId")
    fun getGCByHWID(hardwareId: String): GateControl?

    @Query("SELECT * FROM gatecontrol Where hwID = :hwID")
    fun getGcByHwId(hwID: String): GateControl?

    @Query("DELETE FROM gatecontrol")
    fun deleteAll()

    @Query("DELETE FROM gatecontrol WHERE id = :id")
    fun deleteById(id: Int)

}
