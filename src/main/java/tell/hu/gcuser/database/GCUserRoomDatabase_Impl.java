/*
 * Opens the app's SQLite database through Room at schema version 7, with three tables:
 * gate_control, gc_cameras and gc_gates. createOpenHelper wires a delegate that creates, drops and
 * checks those tables, and RoomOpenHelper calls it on open depending on the version and identity
 * hash stored in the file. Once the database is open, onOpen starts the invalidation tracker for
 * the same three tables. The three DAO accessors build one instance each on first use, lock on
 * this object, and share it afterwards. clearAllTables empties every table in one transaction,
 * then checkpoints the log and compacts the file.
 */
package tell.hu.gcuser.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tell.hu.gcuser.database.daos.CameraDao;
import tell.hu.gcuser.database.daos.CameraDao_Impl;
import tell.hu.gcuser.database.daos.GCDao;
import tell.hu.gcuser.database.daos.GCDao_Impl;
import tell.hu.gcuser.database.daos.GateDao;
import tell.hu.gcuser.database.daos.GateDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GCUserRoomDatabase_Impl extends GCUserRoomDatabase {
  // Cached DAO, null until gcDao first runs; volatile so the unlocked read in gcDao never sees a
  // half-built object from another thread.
  private volatile GCDao _gCDao;

  // Same lazy, volatile caching as _gCDao, filled by gcCameraDao.
  private volatile CameraDao _cameraDao;

  // Same lazy, volatile caching as _gCDao, filled by gcGateDao.
  private volatile GateDao _gateDao;

  // RoomOpenHelper receives the delegate plus two hash strings: the identity hash, which must
  // match the one written into room_master_table, and a legacy hash. It uses these and the version
  // to decide whether to create, migrate or validate.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 7 is the schema version. Changing any column below without raising it and supplying
    // a migration makes onValidateSchema fail on files created by this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id, gc_show_shortcuts and gc_sort_index are NOT NULL, so only those must always
        // carry a value. This column list has to stay identical to the one checked in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gate_control` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gc_position` INTEGER, `gc_name` TEXT, `gc_default_name` TEXT, `gc_desc` TEXT, `gc_icon_res` INTEGER, `gc_hw` TEXT, `gc_phone_number` TEXT, `gc_username` TEXT, `gc_device_phone_number` TEXT, `gc_is_active` INTEGER, `gc_permission` TEXT, `gc_gates` TEXT, `gc_cameras` TEXT, `gc_is_pending_update` INTEGER, `gc_need_update` INTEGER, `gc_max_firmware_version` TEXT, `gc_current_firmware_version` TEXT, `gc_min_firmware_version` TEXT, `gc_prev_firmware_version` TEXT, `gc_control_mode` INTEGER, `gc_show_shortcuts` INTEGER NOT NULL, `gc_user_uid` TEXT, `gc_user_full_name` TEXT, `gc_sort_index` INTEGER NOT NULL, `gc_last_changed_auth_document_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gc_cameras` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `camera_name` TEXT NOT NULL, `camera_index` INTEGER NOT NULL, `camera_link` TEXT NOT NULL, `camera_desc` TEXT NOT NULL, `camera_type` TEXT NOT NULL, `camera_should_show_preview` INTEGER, `camera_belong_gc` INTEGER, `camera_preview_time` INTEGER, `camera_show_preview_only_wifi` INTEGER NOT NULL, `camera_user_name` TEXT, `camera_user_password` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gc_gates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gate_index` INTEGER NOT NULL, `gate_name` TEXT NOT NULL, `gate_desc` TEXT NOT NULL, `gate_enable` INTEGER, `gate_re_open_timeout` INTEGER NOT NULL, `gate_switch` INTEGER, `gate_is_limitswitch_available` INTEGER)");
        // room_master_table holds the stored schema hash Room reads on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps a single row. The value must equal the first
        // hash passed to RoomOpenHelper, or the file is treated as a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '38a2895d8d3151b91381751c68af087d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration. Only the three entity tables are dropped here;
        // room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `gate_control`");
        _db.execSQL("DROP TABLE IF EXISTS `gc_cameras`");
        _db.execSQL("DROP TABLE IF EXISTS `gc_gates`");
        // mCallbacks is null when no callback was added to the builder, hence the guard; callbacks
        // hear about the drop only after all tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand-new file, so callbacks can rely on the tables
        // existing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised and before callbacks run, since
        // both may use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations run. onPostMigrate recreates none, which
        // fits the empty shadow-table map in createInvalidationTracker.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with what
      // TableInfo.read finds in the file. It returns at the first mismatch, so a bad gate_control
      // means gc_cameras and gc_gates are not checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGateControl = new HashMap<String, TableInfo.Column>(26);
        // Column arguments are name, type affinity, not-null flag, position in the primary key (1
        // for id, 0 for every other column) and default value. For example, gc_show_shortcuts is
        // "INTEGER", true, 0, which matches its NOT NULL in the CREATE statement.
        _columnsGateControl.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_position", new TableInfo.Column("gc_position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_name", new TableInfo.Column("gc_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_default_name", new TableInfo.Column("gc_default_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_desc", new TableInfo.Column("gc_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_icon_res", new TableInfo.Column("gc_icon_res", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_hw", new TableInfo.Column("gc_hw", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_phone_number", new TableInfo.Column("gc_phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_username", new TableInfo.Column("gc_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_device_phone_number", new TableInfo.Column("gc_device_phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_is_active", new TableInfo.Column("gc_is_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_permission", new TableInfo.Column("gc_permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_gates", new TableInfo.Column("gc_gates", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_cameras", new TableInfo.Column("gc_cameras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_is_pending_update", new TableInfo.Column("gc_is_pending_update", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_need_update", new TableInfo.Column("gc_need_update", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_max_firmware_version", new TableInfo.Column("gc_max_firmware_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_current_firmware_version", new TableInfo.Column("gc_current_firmware_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_min_firmware_version", new TableInfo.Column("gc_min_firmware_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_prev_firmware_version", new TableInfo.Column("gc_prev_firmware_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_control_mode", new TableInfo.Column("gc_control_mode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_show_shortcuts", new TableInfo.Column("gc_show_shortcuts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_user_uid", new TableInfo.Column("gc_user_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_user_full_name", new TableInfo.Column("gc_user_full_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_sort_index", new TableInfo.Column("gc_sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGateControl.put("gc_last_changed_auth_document_id", new TableInfo.Column("gc_last_changed_auth_document_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected. Adding one to the entity means it must appear
        // both in createAllTables and here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGateControl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGateControl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGateControl = new TableInfo("gate_control", _columnsGateControl, _foreignKeysGateControl, _indicesGateControl);
        final TableInfo _existingGateControl = TableInfo.read(_db, "gate_control");
        if (!_infoGateControl.equals(_existingGateControl)) {
          // A false result carries the table, the model class and an expected-versus-found dump;
          // Room reports it as a failure when opening. For example, a file lacking gc_sort_index
          // would show that column only in the Expected part.
          return new RoomOpenHelper.ValidationResult(false, "gate_control(tell.hu.gcuser.models.GateControl).\n"
                  + " Expected:\n" + _infoGateControl + "\n"
                  + " Found:\n" + _existingGateControl);
        }
        // In gc_cameras most columns are NOT NULL, apart from id; the nullable ones are preview
        // flags and times, the gate-control link and the user name and password.
        final HashMap<String, TableInfo.Column> _columnsGcCameras = new HashMap<String, TableInfo.Column>(12);
        _columnsGcCameras.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_name", new TableInfo.Column("camera_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_index", new TableInfo.Column("camera_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_link", new TableInfo.Column("camera_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_desc", new TableInfo.Column("camera_desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_type", new TableInfo.Column("camera_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_should_show_preview", new TableInfo.Column("camera_should_show_preview", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_belong_gc", new TableInfo.Column("camera_belong_gc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_preview_time", new TableInfo.Column("camera_preview_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_show_preview_only_wifi", new TableInfo.Column("camera_show_preview_only_wifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_user_name", new TableInfo.Column("camera_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcCameras.put("camera_user_password", new TableInfo.Column("camera_user_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGcCameras = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGcCameras = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGcCameras = new TableInfo("gc_cameras", _columnsGcCameras, _foreignKeysGcCameras, _indicesGcCameras);
        final TableInfo _existingGcCameras = TableInfo.read(_db, "gc_cameras");
        if (!_infoGcCameras.equals(_existingGcCameras)) {
          return new RoomOpenHelper.ValidationResult(false, "gc_cameras(tell.hu.gcuser.models.Camera).\n"
                  + " Expected:\n" + _infoGcCameras + "\n"
                  + " Found:\n" + _existingGcCameras);
        }
        // In gc_gates, index, name, description and re-open timeout must be present, while enable,
        // switch and limit-switch flags may be null.
        final HashMap<String, TableInfo.Column> _columnsGcGates = new HashMap<String, TableInfo.Column>(8);
        _columnsGcGates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcGates.put("gate_index", new TableInfo.Column("gate_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcGates.put("gate_name", new TableInfo.Column("gate_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcGates.put("gate_desc", new TableInfo.Column("gate_desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcGates.put("gate_enable", new TableInfo.Column("gate_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcGates.put("gate_re_open_timeout", new TableInfo.Column("gate_re_open_timeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcGates.put("gate_switch", new TableInfo.Column("gate_switch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGcGates.put("gate_is_limitswitch_available", new TableInfo.Column("gate_is_limitswitch_available", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGcGates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGcGates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGcGates = new TableInfo("gc_gates", _columnsGcGates, _foreignKeysGcGates, _indicesGcGates);
        final TableInfo _existingGcGates = TableInfo.read(_db, "gc_gates");
        if (!_infoGcGates.equals(_existingGcGates)) {
          return new RoomOpenHelper.ValidationResult(false, "gc_gates(tell.hu.gcuser.models.Gate).\n"
                  + " Expected:\n" + _infoGcGates + "\n"
                  + " Found:\n" + _existingGcGates);
        }
        // Reached only when all three tables match, letting the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "38a2895d8d3151b91381751c68af087d", "cc922aeb10e0ddbac2c897e1d80bb473");
    // Uses the database name from the Room configuration; with the standard helper, a null name
    // gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the concrete SQLite helper can be
    // swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views. Observers are notified
    // only for the three listed table names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "gate_control","gc_cameras","gc_gates");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failing statement leaves all tables
      // unchanged instead of partly cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `gate_control`");
      _db.execSQL("DELETE FROM `gc_cameras`");
      _db.execSQL("DELETE FROM `gc_gates`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failure. The FULL checkpoint moves write-ahead log pages into
      // the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller wrapped this call in its own
      // transaction, inTransaction is still true and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs, so Room can
    // check them against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GCDao.class, GCDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CameraDao.class, CameraDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GateDao.class, GateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is always empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist. Moving to version 7 from an older file depends on migrations or a
    // destructive fallback set on the builder.
    return Arrays.asList();
  }

  // Double-checked locking: the unlocked fast path serves every call after the first, and the
  // second null check inside the lock stops two racing threads from each building a GCDao_Impl.
  @Override
  public GCDao gcDao() {
    if (_gCDao != null) {
      return _gCDao;
    } else {
      synchronized(this) {
        if(_gCDao == null) {
          _gCDao = new GCDao_Impl(this);
        }
        return _gCDao;
      }
    }
  }

  // Same lazy double-checked pattern as gcDao, sharing one CameraDao_Impl across callers.
  @Override
  public CameraDao gcCameraDao() {
    if (_cameraDao != null) {
      return _cameraDao;
    } else {
      synchronized(this) {
        if(_cameraDao == null) {
          _cameraDao = new CameraDao_Impl(this);
        }
        return _cameraDao;
      }
    }
  }

  // Same lazy double-checked pattern as gcDao. All three accessors lock on this object, so first
  // calls to different DAOs briefly wait on each other.
  @Override
  public GateDao gcGateDao() {
    if (_gateDao != null) {
      return _gateDao;
    } else {
      synchronized(this) {
        if(_gateDao == null) {
          _gateDao = new GateDao_Impl(this);
        }
        return _gateDao;
      }
    }
  }
}
