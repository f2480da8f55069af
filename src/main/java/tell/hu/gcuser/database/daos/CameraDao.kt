/*
 * Room data access for the cameras table, which adds, updates, removes and reads Camera rows.
 */
package tell.hu.gcuser.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import tell.hu.gcuser.models.Camera

@Dao
interface CameraDao {
    /**
     * With REPLACE, a conflicting row is dropped before the insert, and the Long returned is the
     * new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addCamera(camera: Camera): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateCamera(camera: Camera)

    @Delete
    fun delete(camera: Camera)

    @Query("SELECT * FROM cameras ORDER BY id ASC")
    fun getAllCamera(): List<Camera>

    @Query("SELECT * FROM cameras Where id = :id")
    fun getCamerasById(id: Int): Camera

    @Query("DELETE FROM cameras")
    fun deleteAll()

    /**
     * Matches the idDevice column, so every row with that value goes, unlike getCamerasById, which
     * matches id.
     */
    @Query("DELETE FROM cameras WHERE idDevice = :id")
    fun deleteById(id: Int)
}
