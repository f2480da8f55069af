/*
 * Holds the Room database file name and the schema version that GCUserRoomDatabase uses.
 */
package tell.hu.gcuser.database

object DatabaseHelper {

    var roomDBName = "gate_control_user"

    const val DATABASE_VERSION = 7
}
