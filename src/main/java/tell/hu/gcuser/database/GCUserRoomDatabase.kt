/*
 * Defines the app's Room database over the gate-control, gate and camera entity tables and hands
 * out one shared instance through getDatabase. The instance is built lazily under a lock on the
 * companion and allows queries on the main thread. An older file is upgraded step by step through
 * six migrations, each adding columns with ALTER TABLE. The version comes from
 * DatabaseHelper.DATABASE_VERSION, so raising it needs a matching migration added to the chain
 * passed to addMigrations.
 */
package tell.hu.gcuser.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import tell.hu.gcuser.database.daos.CameraDao
import tell.hu.gcuser.database.daos.GCDao
import tell.hu.gcuser.database.daos.GateDao

@Database(entities = [GCEntity::class, GateEntity::class, CameraEntity::class], version = DatabaseHelper.DATABASE_VERSION)
abstract class GCUserRoomDatabase : RoomDatabase() {

    abstract fun gcDao(): GCDao

    abstract fun gcGateDao(): GateDao

    abstract fun gcCameraDao(): CameraDao

    companion object{
        /**
         * Volatile makes the instance written inside the lock visible to the unlocked check at the
         * start of getDatabase.
         */
        @Volatile
        private var INSTANCE: GCUserRoomDatabase? = null


        /**
         * SQLite requires a DEFAULT when adding a NOT NULL column, so existing rows receive 0.
         */
        private val MIGRATION_1_2 = object : Migration(1,2){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add column to your table
                database.execSQL("ALTER TABLE gate_control  ADD COLUMN gc_control_mode INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Six camera columns are added here. Only the Wi-Fi-only flag is NOT NULL, and existing
         * cameras get 1 for it; the credential columns start as NULL.
         */
        private val MIGRATE_2_3 = object : Migration(2,3){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add column to your table
                database.execSQL("ALTER TABLE gc_cameras  ADD COLUMN camera_should_show_preview INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE gc_cameras  ADD COLUMN camera_belong_gc INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE gc_cameras  ADD COLUMN camera_preview_time INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE gc_cameras  ADD COLUMN camera_show_preview_only_wifi INTEGER NOT NULL DEFAULT 1")
                database.execSQL("ALTER TABLE gc_cameras  ADD COLUMN camera_user_name TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE gc_cameras  ADD COLUMN camera_user_password TEXT DEFAULT NULL")

            }
        }

        private val MIGRATION_3_4 = object : Migration(3,4){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add column to your table
                database.execSQL("ALTER TABLE gate_control  ADD COLUMN gc_show_shortcuts INTEGER NOT NULL DEFAULT 0")
            }
        }
        private val MIGRATION_4_5 = object : Migration(4,5){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add column to your table
                database.execSQL("ALTER TABLE gate_control  ADD COLUMN gc_user_full_name TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE gate_control  ADD COLUMN gc_user_uid TEXT DEFAULT NULL")
            }
        }
        private val MIGRATION_5_6 = object : Migration(5,6){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add column to your table
                database.execSQL("ALTER TABLE gate_control  ADD COLUMN gc_default_name TEXT DEFAULT NULL")
            }
        }
        private val MIGRATION_6_7 = object : Migration(6,7){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add column to your table
                database.execSQL("ALTER TABLE gate_control  ADD COLUMN gc_sort_index INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE gate_control  ADD COLUMN gc_last_changed_auth_document_id TEXT DEFAULT NULL")
                // This column has no DEFAULT, so existing gates get NULL for it.
                database.execSQL("ALTER TABLE gc_gates  ADD COLUMN gate_is_limitswitch_available INTEGER")
            }
        }

        /**
         * The first check avoids locking once the instance exists. The second check inside the
         * lock stops two threads that both passed the first check from building two databases.
         */
        fun getDatabase(context: Context): GCUserRoomDatabase{
            if(INSTANCE != null){
                return INSTANCE!!;
            }
            synchronized(this){
                INSTANCE?.let { return it }
                // Using the application context keeps the long-lived singleton from holding on to
                // the caller's context.
                INSTANCE = Room.databaseBuilder(context.applicationContext,
                    GCUserRoomDatabase::class.java,
                    DatabaseHelper.roomDBName
                    ).allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2,MIGRATE_2_3,MIGRATION_3_4,MIGRATION_4_5,MIGRATION_5_6,MIGRATION_6_7)
                    .build()
                return INSTANCE!!;
            }
        }

        var createTable = "CREATE TABLE IF NOT EXISTS User (id INTEGER, PRIMARY KEY(id))"


    }
}
