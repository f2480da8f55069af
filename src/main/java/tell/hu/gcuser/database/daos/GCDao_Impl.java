/*
 * Maps GateControl objects to rows of the gate_control table and back again through Room. The
 * constructor prepares insert, delete and update adapters and two shared delete statements, all
 * tied to one RoomDatabase. Each write method wraps one of these in a transaction. The read
 * methods take a pooled query, bind any argument, walk the cursor and rebuild GateControl objects
 * column by column. Gate and camera lists pass through the two converter fields, becoming one
 * string column on write and a list again on read. Each method first checks that it is not being
 * called inside a suspending transaction.
 */
package tell.hu.gcuser.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tell.hu.gcuser.database.converters.CameraListConverter;
import tell.hu.gcuser.database.converters.GateListConverter;
import tell.hu.gcuser.models.Camera;
import tell.hu.gcuser.models.Gate;
import tell.hu.gcuser.models.GateControl;

/**
 * Silences unchecked and deprecation warnings across the whole class, so warnings from the Room
 * helper calls below are not reported at build time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GCDao_Impl implements GCDao {
  // The database that every adapter, shared statement and query in this class runs against. It
  // also supplies the beginTransaction, setTransactionSuccessful and endTransaction calls that the
  // write methods use.
  private final RoomDatabase __db;

  // Runs the INSERT OR REPLACE statement for addNewGC. Its bind method must fill the placeholders
  // in the same order as the column list in its query, or values land in the wrong columns.
  private final EntityInsertionAdapter<GateControl> __insertionAdapterOfGateControl;

  // Deletes by primary key only. Apart from the id, every field of the object handed to delete is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<GateControl> __deletionAdapterOfGateControl;

  // Rewrites all 26 columns of the row whose id equals the object's id. An object whose id matches
  // no row changes nothing.
  private final EntityDeletionOrUpdateAdapter<GateControl> __updateAdapterOfGateControl;

  // Compiled once and reused across deleteById calls. Each call must acquire it and then release
  // it, so that the next call can have the cached copy.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // A reusable statement with no arguments that empties the whole table; deleteAll is its only
  // user.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Turns the gate list into the single string stored in gc_gates on write, and back into a list
  // on read. One instance serves both directions, so whatever fromArrayList writes is exactly what
  // fromString is later given.
  private final GateListConverter __gateListConverter = new GateListConverter();

  // Does the same for cameras and the gc_cameras column: fromArrayList when binding, fromString
  // when reading rows back.
  private final CameraListConverter __cameraListConverter = new CameraListConverter();

  // Builds every adapter and shared statement up front. Each createQuery supplies only the SQL
  // text, which the statement compiles when it is first acquired, not here in the constructor.
  public GCDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter: createQuery gives the SQL and bind copies one GateControl into its 26
    // placeholders.
    this.__insertionAdapterOfGateControl = new EntityInsertionAdapter<GateControl>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on the key or on a unique column is deleted
        // and this one is written in its place. nullif(?, 0) turns an id of 0 into NULL, which
        // leaves the key to the database. So an object with id 0 is stored as a new row, while an
        // object with id 5 overwrites any existing row 5.
        return "INSERT OR REPLACE INTO `gate_control` (`id`,`gc_position`,`gc_name`,`gc_default_name`,`gc_desc`,`gc_icon_res`,`gc_hw`,`gc_phone_number`,`gc_username`,`gc_device_phone_number`,`gc_is_active`,`gc_permission`,`gc_gates`,`gc_cameras`,`gc_is_pending_update`,`gc_need_update`,`gc_max_firmware_version`,`gc_current_firmware_version`,`gc_min_firmware_version`,`gc_prev_firmware_version`,`gc_control_mode`,`gc_show_shortcuts`,`gc_user_uid`,`gc_user_full_name`,`gc_sort_index`,`gc_last_changed_auth_document_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GateControl value) {
        // The id is bound as a plain long with no null check. The nullif in the query then maps an
        // id of 0 to NULL.
        stmt.bindLong(1, value.getId());
        // Position is an Integer. A null value is sent as NULL; any other value is widened to a
        // long for bindLong.
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDefaultName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDefaultName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getIcon());
        }
        // The hardware id is stored as text in gc_hw. That column is the one getGCByHWID and
        // getGcByHwId search, and the one getAllDeviceHwId lists.
        if (value.getHardwareId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHardwareId());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumber());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserName());
        }
        if (value.getDevicePhoneNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDevicePhoneNumber());
        }
        // Maps the Boolean to 1 or 0 and keeps null as NULL, so all three states survive a round
        // trip: true becomes 1, false becomes 0 and null stays NULL. The readers reverse this
        // mapping.
        final Integer _tmp;
        if (value.isActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.isActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getPermission() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPermission());
        }
        // The converter's string becomes the gc_gates column. If the converter returns null, the
        // column is set to NULL rather than to an empty string.
        final String _tmp_1 = __gateListConverter.fromArrayList(value.getGates());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        // Cameras follow the same path as gates, through their own converter and into gc_cameras.
        final String _tmp_2 = __cameraListConverter.fromArrayList(value.getCameras());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        // Pending update uses the same three-state Boolean mapping as the active flag, stored in
        // gc_is_pending_update.
        final Integer _tmp_3;
        if (value.getPendingUpdate() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPendingUpdate() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        // The need-update flag is stored the same way: 1, 0, or NULL when the Boolean is null.
        final Integer _tmp_4;
        if (value.getNeedUpdate() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getNeedUpdate() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        // Firmware version strings are stored exactly as given. Nothing here compares or parses
        // them, so any ordering between the max, current, min and previous versions is left to the
        // callers.
        if (value.getMaxFirmwareVersion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMaxFirmwareVersion());
        }
        if (value.getCurrentFirmwareVersion() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCurrentFirmwareVersion());
        }
        if (value.getMinFirmwareVersion() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMinFirmwareVersion());
        }
        // getPrevMaxFirmwareVersion fills gc_prev_firmware_version. The readers pass that same
        // column into the same constructor slot, so the pairing holds in both directions.
        if (value.getPrevMaxFirmwareVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPrevMaxFirmwareVersion());
        }
        // The control mode is an Integer and is bound as NULL when absent, so on read a missing
        // mode comes back as null rather than 0.
        if (value.getControlMode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getControlMode());
        }
        // Bound with no null check, so isShowShortCuts returns a primitive. The readers likewise
        // read gc_show_shortcuts with getInt and no isNull test.
        stmt.bindLong(22, value.isShowShortCuts());
        if (value.getUserUID() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUserUID());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFullName());
        }
        // The sort index is also bound as a primitive. Nothing in this class orders rows by it;
        // any sorting has to happen in the caller.
        stmt.bindLong(25, value.getSortIndex());
        // The last placeholder, 26, takes the last column in the query's list. Adding a column
        // means extending this chain, the query text and every reader in step.
        if (value.getLastChangedAuthDocumentId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLastChangedAuthDocumentId());
        }
      }
    };
    // The deletion adapter needs only the key, so its bind fills a single placeholder.
    this.__deletionAdapterOfGateControl = new EntityDeletionOrUpdateAdapter<GateControl>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. Deleting an object whose id has no row leaves the table unchanged
        // and raises no error.
        return "DELETE FROM `gate_control` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GateControl value) {
        // Only the id is bound. The other fields of the passed object may hold anything without
        // affecting which row is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter writes every column, including id, and locates the row through a 27th
    // placeholder in the WHERE clause.
    this.__updateAdapterOfGateControl = new EntityDeletionOrUpdateAdapter<GateControl>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values clash with a unique constraint held by another
        // row, that other row is deleted so the update can go through. Placeholders 1 to 26 carry
        // the new values and placeholder 27 carries the id to match.
        return "UPDATE OR REPLACE `gate_control` SET `id` = ?,`gc_position` = ?,`gc_name` = ?,`gc_default_name` = ?,`gc_desc` = ?,`gc_icon_res` = ?,`gc_hw` = ?,`gc_phone_number` = ?,`gc_username` = ?,`gc_device_phone_number` = ?,`gc_is_active` = ?,`gc_permission` = ?,`gc_gates` = ?,`gc_cameras` = ?,`gc_is_pending_update` = ?,`gc_need_update` = ?,`gc_max_firmware_version` = ?,`gc_current_firmware_version` = ?,`gc_min_firmware_version` = ?,`gc_prev_firmware_version` = ?,`gc_control_mode` = ?,`gc_show_shortcuts` = ?,`gc_user_uid` = ?,`gc_user_full_name` = ?,`gc_sort_index` = ?,`gc_last_changed_auth_document_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GateControl value) {
        // Binds the same 26 values in the same order as the insertion adapter's bind. The two bind
        // methods and the two column lists must stay in step, or an update would write values into
        // the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDefaultName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDefaultName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getIcon());
        }
        if (value.getHardwareId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHardwareId());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumber());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserName());
        }
        if (value.getDevicePhoneNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDevicePhoneNumber());
        }
        final Integer _tmp;
        // The active flag is mapped to 1, 0 or NULL here exactly as on insert, so an updated row
        // reads back the same as a freshly inserted one.
        if (value.isActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.isActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getPermission() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPermission());
        }
        // The gate list is turned into a string again on every update. The stored text is
        // therefore replaced in full, never merged with what the row held before.
        final String _tmp_1 = __gateListConverter.fromArrayList(value.getGates());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final String _tmp_2 = __cameraListConverter.fromArrayList(value.getCameras());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getPendingUpdate() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPendingUpdate() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getNeedUpdate() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getNeedUpdate() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        if (value.getMaxFirmwareVersion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMaxFirmwareVersion());
        }
        if (value.getCurrentFirmwareVersion() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCurrentFirmwareVersion());
        }
        if (value.getMinFirmwareVersion() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMinFirmwareVersion());
        }
        if (value.getPrevMaxFirmwareVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPrevMaxFirmwareVersion());
        }
        if (value.getControlMode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getControlMode());
        }
        // The shortcut value is again bound directly as a primitive, matching the insert path.
        stmt.bindLong(22, value.isShowShortCuts());
        if (value.getUserUID() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUserUID());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFullName());
        }
        // The sort index is written unchanged. An update can therefore move a row in any
        // caller-side sort order without touching the other rows.
        stmt.bindLong(25, value.getSortIndex());
        if (value.getLastChangedAuthDocumentId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLastChangedAuthDocumentId());
        }
        // The 27th placeholder is the WHERE id. Position 1 writes the id from the same getter, so
        // the matched row keeps its key; for example, an object with id 7 updates row 7 and leaves
        // it as row 7.
        stmt.bindLong(27, value.getId());
      }
    };
    // The shared statement behind deleteById, with one placeholder for the id.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has the same effect as the deletion adapter, but takes a bare id, so the caller needs no
        // GateControl object.
        final String _query = "DELETE FROM gate_control WHERE id = ?";
        return _query;
      }
    };
    // The shared statement behind deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in gate_control is removed.
        final String _query = "DELETE FROM gate_control";
        return _query;
      }
    };
  }

  // Writes the object through the insertion adapter and returns the row id that insertAndReturnId
  // reports for the written row.
  @Override
  public long addNewGC(final GateControl gateControl) {
    // Fails at once if this thread is inside a suspending transaction, which this blocking method
    // cannot take part in.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction so that the insert is committed as one unit.
    __db.beginTransaction();
    try {
      // Binds the object, runs the INSERT OR REPLACE, and returns the id of the row just written.
      final long _result = __insertionAdapterOfGateControl.insertAndReturnId(gateControl);
      // Marks the work as successful before it is closed. If the insert throws, this line is
      // skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success path and the exception path, ending the transaction with a commit
      // or a rollback.
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals gateControl's id, inside its own transaction.
  @Override
  public void delete(final GateControl gateControl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the delete. The adapter returns no count, so callers cannot
      // tell whether a row existed.
      __deletionAdapterOfGateControl.handle(gateControl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has the same id as gateControl, inside a transaction.
  @Override
  public void updateGC(final GateControl gateControl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row carries that id, the UPDATE matches nothing and the table is left as it was.
      __updateAdapterOfGateControl.handle(gateControl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row with the given id through the shared statement. An id with no row removes
  // nothing.
  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be released in the finally block below; while
    // it is held, any other acquire has to compile a fresh copy.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens. Binding only fills the placeholder and reads
    // nothing from the table.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed (0 or 1 here), but the method
      // discards it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the cached statement is free for the next call even when
      // the delete threw.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Empties the table inside a transaction, using the second shared statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. The count of removed rows is returned by the call and then discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the statement back for reuse, whether or not the delete succeeded.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads every row and turns each into a GateControl. With no ORDER BY, the list follows whatever
  // order the database returns rows in.
  @Override
  public List<GateControl> getAllGC() {
    final String _sql = "SELECT * FROM gate_control";
    // Gets a pooled query object with zero arguments; the finally block below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal. The returned cursor must be closed, which the
    // finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop. If the table lacks a column this
      // throws at once, instead of failing partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_position");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_name");
      final int _cursorIndexOfDefaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_default_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_desc");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_icon_res");
      final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_hw");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_phone_number");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_username");
      final int _cursorIndexOfDevicePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_device_phone_number");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_active");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_permission");
      final int _cursorIndexOfGates = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_gates");
      final int _cursorIndexOfCameras = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_cameras");
      final int _cursorIndexOfPendingUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_pending_update");
      final int _cursorIndexOfNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_need_update");
      final int _cursorIndexOfMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_max_firmware_version");
      final int _cursorIndexOfCurrentFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_current_firmware_version");
      final int _cursorIndexOfMinFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_min_firmware_version");
      final int _cursorIndexOfPrevMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_prev_firmware_version");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_control_mode");
      final int _cursorIndexOfShowShortCuts = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_show_shortcuts");
      final int _cursorIndexOfUserUID = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_uid");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_full_name");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_sort_index");
      final int _cursorIndexOfLastChangedAuthDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_last_changed_auth_document_id");
      // Pre-sized from the row count. An empty table gives an empty list, never null.
      final List<GateControl> _result = new ArrayList<GateControl>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        final GateControl _item;
        final int _tmpId;
        // The id is the key, so it is read as an int with no NULL check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpPosition;
        // Each nullable column is tested with isNull first, so a NULL becomes null in the object
        // instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDefaultName;
        if (_cursor.isNull(_cursorIndexOfDefaultName)) {
          _tmpDefaultName = null;
        } else {
          _tmpDefaultName = _cursor.getString(_cursorIndexOfDefaultName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        }
        final String _tmpHardwareId;
        if (_cursor.isNull(_cursorIndexOfHardwareId)) {
          _tmpHardwareId = null;
        } else {
          _tmpHardwareId = _cursor.getString(_cursorIndexOfHardwareId);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDevicePhoneNumber;
        if (_cursor.isNull(_cursorIndexOfDevicePhoneNumber)) {
          _tmpDevicePhoneNumber = null;
        } else {
          _tmpDevicePhoneNumber = _cursor.getString(_cursorIndexOfDevicePhoneNumber);
        }
        // Reverses the Boolean mapping used when binding: NULL becomes null, 0 becomes false and
        // any other integer becomes true. A stored 2 therefore also reads as true.
        final Boolean _tmpActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        _tmpActive = _tmp == null ? null : _tmp != 0;
        final String _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfGates)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfGates);
        }
        // A NULL gc_gates column is still passed to the converter, as null. What the object then
        // holds depends on what GateListConverter returns for null.
        final ArrayList<Gate> _tmpGates = __gateListConverter.fromString(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCameras)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCameras);
        }
        // The camera list is rebuilt the same way, through the camera converter, including when
        // the stored column is NULL.
        final ArrayList<Camera> _tmpCameras = __cameraListConverter.fromString(_tmp_2);
        final Boolean _tmpPendingUpdate;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPendingUpdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPendingUpdate);
        }
        _tmpPendingUpdate = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpNeedUpdate;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNeedUpdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNeedUpdate);
        }
        _tmpNeedUpdate = _tmp_4 == null ? null : _tmp_4 != 0;
        final String _tmpMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMaxFirmwareVersion)) {
          _tmpMaxFirmwareVersion = null;
        } else {
          _tmpMaxFirmwareVersion = _cursor.getString(_cursorIndexOfMaxFirmwareVersion);
        }
        final String _tmpCurrentFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentFirmwareVersion)) {
          _tmpCurrentFirmwareVersion = null;
        } else {
          _tmpCurrentFirmwareVersion = _cursor.getString(_cursorIndexOfCurrentFirmwareVersion);
        }
        final String _tmpMinFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMinFirmwareVersion)) {
          _tmpMinFirmwareVersion = null;
        } else {
          _tmpMinFirmwareVersion = _cursor.getString(_cursorIndexOfMinFirmwareVersion);
        }
        final String _tmpPrevMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfPrevMaxFirmwareVersion)) {
          _tmpPrevMaxFirmwareVersion = null;
        } else {
          _tmpPrevMaxFirmwareVersion = _cursor.getString(_cursorIndexOfPrevMaxFirmwareVersion);
        }
        final Integer _tmpControlMode;
        if (_cursor.isNull(_cursorIndexOfControlMode)) {
          _tmpControlMode = null;
        } else {
          _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        }
        final int _tmpShowShortCuts;
        // Read with no isNull check, matching the primitive value written by both bind methods.
        _tmpShowShortCuts = _cursor.getInt(_cursorIndexOfShowShortCuts);
        final String _tmpUserUID;
        if (_cursor.isNull(_cursorIndexOfUserUID)) {
          _tmpUserUID = null;
        } else {
          _tmpUserUID = _cursor.getString(_cursorIndexOfUserUID);
        }
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        final int _tmpSortIndex;
        // The sort index is read as a primitive as well. It is only carried into the object and
        // plays no part in the row order here.
        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        final String _tmpLastChangedAuthDocumentId;
        if (_cursor.isNull(_cursorIndexOfLastChangedAuthDocumentId)) {
          _tmpLastChangedAuthDocumentId = null;
        } else {
          _tmpLastChangedAuthDocumentId = _cursor.getString(_cursorIndexOfLastChangedAuthDocumentId);
        }
        // The constructor takes the 26 values in the table's column order. The same argument list
        // is repeated in every reader, so a change to GateControl's constructor must be copied
        // into each of them.
        _item = new GateControl(_tmpId,_tmpPosition,_tmpName,_tmpDefaultName,_tmpDescription,_tmpIcon,_tmpHardwareId,_tmpPhoneNumber,_tmpUserName,_tmpDevicePhoneNumber,_tmpActive,_tmpPermission,_tmpGates,_tmpCameras,_tmpPendingUpdate,_tmpNeedUpdate,_tmpMaxFirmwareVersion,_tmpCurrentFirmwareVersion,_tmpMinFirmwareVersion,_tmpPrevMaxFirmwareVersion,_tmpControlMode,_tmpShowShortCuts,_tmpUserUID,_tmpFullName,_tmpSortIndex,_tmpLastChangedAuthDocumentId);
        _result.add(_item);
      }
      // Every row has been mapped by this point. The finally block still runs before the list
      // reaches the caller.
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws, which returns
      // the pooled query object for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a list holding at most one GateControl, because of LIMIT 1. With no ORDER BY, the row
  // chosen is whichever the database yields first, and an empty table gives an empty list rather
  // than null.
  @Override
  public List<GateControl> getFirstGC() {
    // LIMIT 1 stops the query after one row, so the mapping below handles at most a single
    // GateControl.
    final String _sql = "SELECT * FROM gate_control LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_position");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_name");
      final int _cursorIndexOfDefaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_default_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_desc");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_icon_res");
      final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_hw");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_phone_number");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_username");
      final int _cursorIndexOfDevicePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_device_phone_number");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_active");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_permission");
      final int _cursorIndexOfGates = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_gates");
      final int _cursorIndexOfCameras = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_cameras");
      final int _cursorIndexOfPendingUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_pending_update");
      final int _cursorIndexOfNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_need_update");
      final int _cursorIndexOfMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_max_firmware_version");
      final int _cursorIndexOfCurrentFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_current_firmware_version");
      final int _cursorIndexOfMinFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_min_firmware_version");
      final int _cursorIndexOfPrevMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_prev_firmware_version");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_control_mode");
      final int _cursorIndexOfShowShortCuts = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_show_shortcuts");
      final int _cursorIndexOfUserUID = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_uid");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_full_name");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_sort_index");
      final int _cursorIndexOfLastChangedAuthDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_last_changed_auth_document_id");
      // Sized from the row count, which LIMIT 1 holds at 0 or 1.
      final List<GateControl> _result = new ArrayList<GateControl>(_cursor.getCount());
      // With LIMIT 1 this loop body runs at most once.
      while(_cursor.moveToNext()) {
        final GateControl _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDefaultName;
        if (_cursor.isNull(_cursorIndexOfDefaultName)) {
          _tmpDefaultName = null;
        } else {
          _tmpDefaultName = _cursor.getString(_cursorIndexOfDefaultName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        }
        final String _tmpHardwareId;
        if (_cursor.isNull(_cursorIndexOfHardwareId)) {
          _tmpHardwareId = null;
        } else {
          _tmpHardwareId = _cursor.getString(_cursorIndexOfHardwareId);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDevicePhoneNumber;
        if (_cursor.isNull(_cursorIndexOfDevicePhoneNumber)) {
          _tmpDevicePhoneNumber = null;
        } else {
          _tmpDevicePhoneNumber = _cursor.getString(_cursorIndexOfDevicePhoneNumber);
        }
        final Boolean _tmpActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        // Any non-zero integer in gc_is_active maps to true; 0 maps to false and NULL to null.
        _tmpActive = _tmp == null ? null : _tmp != 0;
        final String _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfGates)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfGates);
        }
        // The stored gate string goes back through the same converter instance that wrote it.
        final ArrayList<Gate> _tmpGates = __gateListConverter.fromString(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCameras)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCameras);
        }
        final ArrayList<Camera> _tmpCameras = __cameraListConverter.fromString(_tmp_2);
        final Boolean _tmpPendingUpdate;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPendingUpdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPendingUpdate);
        }
        _tmpPendingUpdate = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpNeedUpdate;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNeedUpdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNeedUpdate);
        }
        _tmpNeedUpdate = _tmp_4 == null ? null : _tmp_4 != 0;
        final String _tmpMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMaxFirmwareVersion)) {
          _tmpMaxFirmwareVersion = null;
        } else {
          _tmpMaxFirmwareVersion = _cursor.getString(_cursorIndexOfMaxFirmwareVersion);
        }
        final String _tmpCurrentFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentFirmwareVersion)) {
          _tmpCurrentFirmwareVersion = null;
        } else {
          _tmpCurrentFirmwareVersion = _cursor.getString(_cursorIndexOfCurrentFirmwareVersion);
        }
        final String _tmpMinFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMinFirmwareVersion)) {
          _tmpMinFirmwareVersion = null;
        } else {
          _tmpMinFirmwareVersion = _cursor.getString(_cursorIndexOfMinFirmwareVersion);
        }
        final String _tmpPrevMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfPrevMaxFirmwareVersion)) {
          _tmpPrevMaxFirmwareVersion = null;
        } else {
          _tmpPrevMaxFirmwareVersion = _cursor.getString(_cursorIndexOfPrevMaxFirmwareVersion);
        }
        final Integer _tmpControlMode;
        if (_cursor.isNull(_cursorIndexOfControlMode)) {
          _tmpControlMode = null;
        } else {
          _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        }
        final int _tmpShowShortCuts;
        // The shortcut value is read as a plain int, mirroring how it is bound.
        _tmpShowShortCuts = _cursor.getInt(_cursorIndexOfShowShortCuts);
        final String _tmpUserUID;
        if (_cursor.isNull(_cursorIndexOfUserUID)) {
          _tmpUserUID = null;
        } else {
          _tmpUserUID = _cursor.getString(_cursorIndexOfUserUID);
        }
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        final int _tmpSortIndex;
        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        final String _tmpLastChangedAuthDocumentId;
        if (_cursor.isNull(_cursorIndexOfLastChangedAuthDocumentId)) {
          _tmpLastChangedAuthDocumentId = null;
        } else {
          _tmpLastChangedAuthDocumentId = _cursor.getString(_cursorIndexOfLastChangedAuthDocumentId);
        }
        // Builds the single object this method can return, with the same argument order as
        // getAllGC.
        _item = new GateControl(_tmpId,_tmpPosition,_tmpName,_tmpDefaultName,_tmpDescription,_tmpIcon,_tmpHardwareId,_tmpPhoneNumber,_tmpUserName,_tmpDevicePhoneNumber,_tmpActive,_tmpPermission,_tmpGates,_tmpCameras,_tmpPendingUpdate,_tmpNeedUpdate,_tmpMaxFirmwareVersion,_tmpCurrentFirmwareVersion,_tmpMinFirmwareVersion,_tmpPrevMaxFirmwareVersion,_tmpControlMode,_tmpShowShortCuts,_tmpUserUID,_tmpFullName,_tmpSortIndex,_tmpLastChangedAuthDocumentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by primary key and returns it, or returns null when no row matches.
  @Override
  public GateControl getGcById(final Integer id) {
    final String _sql = "SELECT * FROM gate_control WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Since `id = NULL` is never true in SQL, a null argument always
    // leads to a null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the lookup. Because id is the key, at most one row can match a non-null id.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_position");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_name");
      final int _cursorIndexOfDefaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_default_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_desc");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_icon_res");
      final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_hw");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_phone_number");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_username");
      final int _cursorIndexOfDevicePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_device_phone_number");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_active");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_permission");
      final int _cursorIndexOfGates = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_gates");
      final int _cursorIndexOfCameras = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_cameras");
      final int _cursorIndexOfPendingUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_pending_update");
      final int _cursorIndexOfNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_need_update");
      final int _cursorIndexOfMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_max_firmware_version");
      final int _cursorIndexOfCurrentFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_current_firmware_version");
      final int _cursorIndexOfMinFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_min_firmware_version");
      final int _cursorIndexOfPrevMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_prev_firmware_version");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_control_mode");
      final int _cursorIndexOfShowShortCuts = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_show_shortcuts");
      final int _cursorIndexOfUserUID = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_uid");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_full_name");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_sort_index");
      final int _cursorIndexOfLastChangedAuthDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_last_changed_auth_document_id");
      // Holds either the mapped row or null; it is assigned once on each branch below.
      final GateControl _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch. Only
      // the first row is ever read.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDefaultName;
        if (_cursor.isNull(_cursorIndexOfDefaultName)) {
          _tmpDefaultName = null;
        } else {
          _tmpDefaultName = _cursor.getString(_cursorIndexOfDefaultName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        }
        final String _tmpHardwareId;
        if (_cursor.isNull(_cursorIndexOfHardwareId)) {
          _tmpHardwareId = null;
        } else {
          _tmpHardwareId = _cursor.getString(_cursorIndexOfHardwareId);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDevicePhoneNumber;
        if (_cursor.isNull(_cursorIndexOfDevicePhoneNumber)) {
          _tmpDevicePhoneNumber = null;
        } else {
          _tmpDevicePhoneNumber = _cursor.getString(_cursorIndexOfDevicePhoneNumber);
        }
        final Boolean _tmpActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        // Same NULL, 0 and non-zero mapping to a Boolean as in the list readers.
        _tmpActive = _tmp == null ? null : _tmp != 0;
        final String _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfGates)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfGates);
        }
        // The gate list is rebuilt from gc_gates as in the other readers, including when the
        // column is NULL.
        final ArrayList<Gate> _tmpGates = __gateListConverter.fromString(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCameras)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCameras);
        }
        final ArrayList<Camera> _tmpCameras = __cameraListConverter.fromString(_tmp_2);
        final Boolean _tmpPendingUpdate;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPendingUpdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPendingUpdate);
        }
        _tmpPendingUpdate = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpNeedUpdate;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNeedUpdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNeedUpdate);
        }
        _tmpNeedUpdate = _tmp_4 == null ? null : _tmp_4 != 0;
        final String _tmpMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMaxFirmwareVersion)) {
          _tmpMaxFirmwareVersion = null;
        } else {
          _tmpMaxFirmwareVersion = _cursor.getString(_cursorIndexOfMaxFirmwareVersion);
        }
        final String _tmpCurrentFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentFirmwareVersion)) {
          _tmpCurrentFirmwareVersion = null;
        } else {
          _tmpCurrentFirmwareVersion = _cursor.getString(_cursorIndexOfCurrentFirmwareVersion);
        }
        final String _tmpMinFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMinFirmwareVersion)) {
          _tmpMinFirmwareVersion = null;
        } else {
          _tmpMinFirmwareVersion = _cursor.getString(_cursorIndexOfMinFirmwareVersion);
        }
        final String _tmpPrevMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfPrevMaxFirmwareVersion)) {
          _tmpPrevMaxFirmwareVersion = null;
        } else {
          _tmpPrevMaxFirmwareVersion = _cursor.getString(_cursorIndexOfPrevMaxFirmwareVersion);
        }
        final Integer _tmpControlMode;
        if (_cursor.isNull(_cursorIndexOfControlMode)) {
          _tmpControlMode = null;
        } else {
          _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        }
        final int _tmpShowShortCuts;
        // gc_show_shortcuts is read with getInt and no NULL test.
        _tmpShowShortCuts = _cursor.getInt(_cursorIndexOfShowShortCuts);
        final String _tmpUserUID;
        if (_cursor.isNull(_cursorIndexOfUserUID)) {
          _tmpUserUID = null;
        } else {
          _tmpUserUID = _cursor.getString(_cursorIndexOfUserUID);
        }
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        final int _tmpSortIndex;
        // gc_sort_index is read as a primitive int, with no isNull test.
        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        final String _tmpLastChangedAuthDocumentId;
        if (_cursor.isNull(_cursorIndexOfLastChangedAuthDocumentId)) {
          _tmpLastChangedAuthDocumentId = null;
        } else {
          _tmpLastChangedAuthDocumentId = _cursor.getString(_cursorIndexOfLastChangedAuthDocumentId);
        }
        // Maps the matched row into the object to return, using the same argument order as every
        // other reader.
        _result = new GateControl(_tmpId,_tmpPosition,_tmpName,_tmpDefaultName,_tmpDescription,_tmpIcon,_tmpHardwareId,_tmpPhoneNumber,_tmpUserName,_tmpDevicePhoneNumber,_tmpActive,_tmpPermission,_tmpGates,_tmpCameras,_tmpPendingUpdate,_tmpNeedUpdate,_tmpMaxFirmwareVersion,_tmpCurrentFirmwareVersion,_tmpMinFirmwareVersion,_tmpPrevMaxFirmwareVersion,_tmpControlMode,_tmpShowShortCuts,_tmpUserUID,_tmpFullName,_tmpSortIndex,_tmpLastChangedAuthDocumentId);
      } else {
        // No row has this id, so the caller gets null and has to check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a row by its gc_hw value. If several rows share that value, only the first row returned
  // is mapped; if none matches, the result is null.
  @Override
  public GateControl getGCByHWID(final String hardwareId) {
    final String _sql = "SELECT * FROM gate_control WHERE gc_hw = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the id lookup, a null hardware id is bound as NULL. `gc_hw = NULL` matches nothing,
    // so the result is null.
    if (hardwareId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hardwareId);
    }
    __db.assertNotSuspendingTransaction();
    // The query filters on gc_hw, the column that the binders fill from getHardwareId.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_position");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_name");
      final int _cursorIndexOfDefaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_default_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_desc");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_icon_res");
      final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_hw");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_phone_number");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_username");
      final int _cursorIndexOfDevicePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_device_phone_number");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_active");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_permission");
      final int _cursorIndexOfGates = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_gates");
      final int _cursorIndexOfCameras = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_cameras");
      final int _cursorIndexOfPendingUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_pending_update");
      final int _cursorIndexOfNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_need_update");
      final int _cursorIndexOfMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_max_firmware_version");
      final int _cursorIndexOfCurrentFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_current_firmware_version");
      final int _cursorIndexOfMinFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_min_firmware_version");
      final int _cursorIndexOfPrevMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_prev_firmware_version");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_control_mode");
      final int _cursorIndexOfShowShortCuts = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_show_shortcuts");
      final int _cursorIndexOfUserUID = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_uid");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_full_name");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_sort_index");
      final int _cursorIndexOfLastChangedAuthDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_last_changed_auth_document_id");
      final GateControl _result;
      // Only the first matching row is read. Any further rows with the same gc_hw are never looked
      // at.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDefaultName;
        if (_cursor.isNull(_cursorIndexOfDefaultName)) {
          _tmpDefaultName = null;
        } else {
          _tmpDefaultName = _cursor.getString(_cursorIndexOfDefaultName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        }
        final String _tmpHardwareId;
        if (_cursor.isNull(_cursorIndexOfHardwareId)) {
          _tmpHardwareId = null;
        } else {
          _tmpHardwareId = _cursor.getString(_cursorIndexOfHardwareId);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDevicePhoneNumber;
        if (_cursor.isNull(_cursorIndexOfDevicePhoneNumber)) {
          _tmpDevicePhoneNumber = null;
        } else {
          _tmpDevicePhoneNumber = _cursor.getString(_cursorIndexOfDevicePhoneNumber);
        }
        final Boolean _tmpActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        // The active flag is decoded from 1, 0 or NULL into true, false or null.
        _tmpActive = _tmp == null ? null : _tmp != 0;
        final String _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfGates)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfGates);
        }
        // The gate list comes back through GateListConverter.fromString, as in the other readers.
        final ArrayList<Gate> _tmpGates = __gateListConverter.fromString(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCameras)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCameras);
        }
        final ArrayList<Camera> _tmpCameras = __cameraListConverter.fromString(_tmp_2);
        final Boolean _tmpPendingUpdate;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPendingUpdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPendingUpdate);
        }
        _tmpPendingUpdate = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpNeedUpdate;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNeedUpdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNeedUpdate);
        }
        _tmpNeedUpdate = _tmp_4 == null ? null : _tmp_4 != 0;
        final String _tmpMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMaxFirmwareVersion)) {
          _tmpMaxFirmwareVersion = null;
        } else {
          _tmpMaxFirmwareVersion = _cursor.getString(_cursorIndexOfMaxFirmwareVersion);
        }
        final String _tmpCurrentFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentFirmwareVersion)) {
          _tmpCurrentFirmwareVersion = null;
        } else {
          _tmpCurrentFirmwareVersion = _cursor.getString(_cursorIndexOfCurrentFirmwareVersion);
        }
        final String _tmpMinFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMinFirmwareVersion)) {
          _tmpMinFirmwareVersion = null;
        } else {
          _tmpMinFirmwareVersion = _cursor.getString(_cursorIndexOfMinFirmwareVersion);
        }
        final String _tmpPrevMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfPrevMaxFirmwareVersion)) {
          _tmpPrevMaxFirmwareVersion = null;
        } else {
          _tmpPrevMaxFirmwareVersion = _cursor.getString(_cursorIndexOfPrevMaxFirmwareVersion);
        }
        final Integer _tmpControlMode;
        if (_cursor.isNull(_cursorIndexOfControlMode)) {
          _tmpControlMode = null;
        } else {
          _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        }
        final int _tmpShowShortCuts;
        // The shortcut column is read as an int and never treated as null.
        _tmpShowShortCuts = _cursor.getInt(_cursorIndexOfShowShortCuts);
        final String _tmpUserUID;
        if (_cursor.isNull(_cursorIndexOfUserUID)) {
          _tmpUserUID = null;
        } else {
          _tmpUserUID = _cursor.getString(_cursorIndexOfUserUID);
        }
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        final int _tmpSortIndex;
        // The sort index is carried through unchanged into the object.
        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        final String _tmpLastChangedAuthDocumentId;
        if (_cursor.isNull(_cursorIndexOfLastChangedAuthDocumentId)) {
          _tmpLastChangedAuthDocumentId = null;
        } else {
          _tmpLastChangedAuthDocumentId = _cursor.getString(_cursorIndexOfLastChangedAuthDocumentId);
        }
        // Builds the object from the first matching row, in the same argument order as the other
        // readers.
        _result = new GateControl(_tmpId,_tmpPosition,_tmpName,_tmpDefaultName,_tmpDescription,_tmpIcon,_tmpHardwareId,_tmpPhoneNumber,_tmpUserName,_tmpDevicePhoneNumber,_tmpActive,_tmpPermission,_tmpGates,_tmpCameras,_tmpPendingUpdate,_tmpNeedUpdate,_tmpMaxFirmwareVersion,_tmpCurrentFirmwareVersion,_tmpMinFirmwareVersion,_tmpPrevMaxFirmwareVersion,_tmpControlMode,_tmpShowShortCuts,_tmpUserUID,_tmpFullName,_tmpSortIndex,_tmpLastChangedAuthDocumentId);
      } else {
        // No row has this hardware id, so null is returned.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same query with the same mapping as getGCByHWID, so both methods return the same row
  // for the same string.
  @Override
  public GateControl getGcByHwId(final String hwID) {
    final String _sql = "SELECT * FROM gate_control WHERE gc_hw = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hwID is bound as NULL and, as in getGCByHWID, matches no row.
    if (hwID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hwID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_position");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_name");
      final int _cursorIndexOfDefaultName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_default_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_desc");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_icon_res");
      final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_hw");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_phone_number");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_username");
      final int _cursorIndexOfDevicePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_device_phone_number");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_active");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_permission");
      final int _cursorIndexOfGates = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_gates");
      final int _cursorIndexOfCameras = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_cameras");
      final int _cursorIndexOfPendingUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_is_pending_update");
      final int _cursorIndexOfNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_need_update");
      final int _cursorIndexOfMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_max_firmware_version");
      final int _cursorIndexOfCurrentFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_current_firmware_version");
      final int _cursorIndexOfMinFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_min_firmware_version");
      final int _cursorIndexOfPrevMaxFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_prev_firmware_version");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_control_mode");
      final int _cursorIndexOfShowShortCuts = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_show_shortcuts");
      final int _cursorIndexOfUserUID = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_uid");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_user_full_name");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_sort_index");
      final int _cursorIndexOfLastChangedAuthDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_last_changed_auth_document_id");
      final GateControl _result;
      // Reads only the first row when several rows share the hardware id.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDefaultName;
        if (_cursor.isNull(_cursorIndexOfDefaultName)) {
          _tmpDefaultName = null;
        } else {
          _tmpDefaultName = _cursor.getString(_cursorIndexOfDefaultName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        }
        final String _tmpHardwareId;
        if (_cursor.isNull(_cursorIndexOfHardwareId)) {
          _tmpHardwareId = null;
        } else {
          _tmpHardwareId = _cursor.getString(_cursorIndexOfHardwareId);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDevicePhoneNumber;
        if (_cursor.isNull(_cursorIndexOfDevicePhoneNumber)) {
          _tmpDevicePhoneNumber = null;
        } else {
          _tmpDevicePhoneNumber = _cursor.getString(_cursorIndexOfDevicePhoneNumber);
        }
        final Boolean _tmpActive;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfActive);
        }
        // Non-zero means true, 0 means false and NULL means null, as in every reader.
        _tmpActive = _tmp == null ? null : _tmp != 0;
        final String _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfGates)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfGates);
        }
        // Gates are rebuilt through the shared converter instance.
        final ArrayList<Gate> _tmpGates = __gateListConverter.fromString(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCameras)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCameras);
        }
        final ArrayList<Camera> _tmpCameras = __cameraListConverter.fromString(_tmp_2);
        final Boolean _tmpPendingUpdate;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPendingUpdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPendingUpdate);
        }
        _tmpPendingUpdate = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpNeedUpdate;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNeedUpdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNeedUpdate);
        }
        _tmpNeedUpdate = _tmp_4 == null ? null : _tmp_4 != 0;
        final String _tmpMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMaxFirmwareVersion)) {
          _tmpMaxFirmwareVersion = null;
        } else {
          _tmpMaxFirmwareVersion = _cursor.getString(_cursorIndexOfMaxFirmwareVersion);
        }
        final String _tmpCurrentFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfCurrentFirmwareVersion)) {
          _tmpCurrentFirmwareVersion = null;
        } else {
          _tmpCurrentFirmwareVersion = _cursor.getString(_cursorIndexOfCurrentFirmwareVersion);
        }
        final String _tmpMinFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfMinFirmwareVersion)) {
          _tmpMinFirmwareVersion = null;
        } else {
          _tmpMinFirmwareVersion = _cursor.getString(_cursorIndexOfMinFirmwareVersion);
        }
        final String _tmpPrevMaxFirmwareVersion;
        if (_cursor.isNull(_cursorIndexOfPrevMaxFirmwareVersion)) {
          _tmpPrevMaxFirmwareVersion = null;
        } else {
          _tmpPrevMaxFirmwareVersion = _cursor.getString(_cursorIndexOfPrevMaxFirmwareVersion);
        }
        final Integer _tmpControlMode;
        if (_cursor.isNull(_cursorIndexOfControlMode)) {
          _tmpControlMode = null;
        } else {
          _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        }
        final int _tmpShowShortCuts;
        // The shortcut column is read as a primitive int, consistent with the write path.
        _tmpShowShortCuts = _cursor.getInt(_cursorIndexOfShowShortCuts);
        final String _tmpUserUID;
        if (_cursor.isNull(_cursorIndexOfUserUID)) {
          _tmpUserUID = null;
        } else {
          _tmpUserUID = _cursor.getString(_cursorIndexOfUserUID);
        }
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        final int _tmpSortIndex;
        // The sort index is read as a primitive and passed through unchanged.
        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        final String _tmpLastChangedAuthDocumentId;
        if (_cursor.isNull(_cursorIndexOfLastChangedAuthDocumentId)) {
          _tmpLastChangedAuthDocumentId = null;
        } else {
          _tmpLastChangedAuthDocumentId = _cursor.getString(_cursorIndexOfLastChangedAuthDocumentId);
        }
        // Maps the first matching row, in the same argument order as getGCByHWID.
        _result = new GateControl(_tmpId,_tmpPosition,_tmpName,_tmpDefaultName,_tmpDescription,_tmpIcon,_tmpHardwareId,_tmpPhoneNumber,_tmpUserName,_tmpDevicePhoneNumber,_tmpActive,_tmpPermission,_tmpGates,_tmpCameras,_tmpPendingUpdate,_tmpNeedUpdate,_tmpMaxFirmwareVersion,_tmpCurrentFirmwareVersion,_tmpMinFirmwareVersion,_tmpPrevMaxFirmwareVersion,_tmpControlMode,_tmpShowShortCuts,_tmpUserUID,_tmpFullName,_tmpSortIndex,_tmpLastChangedAuthDocumentId);
      } else {
        // No row has this hwID, so null is returned.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Collects the gc_hw value of every row, one entry per row. NULL values become null entries, and
  // a value stored twice appears twice.
  @Override
  public List<String> getAllDeviceHwId() {
    // Selects a single column, so the cursor holds nothing but gc_hw.
    final String _sql = "SELECT gc_hw FROM gate_control";
    // A pooled query object with no arguments; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count. An empty table yields an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Since only one column is selected, index 0 is gc_hw and no lookup by name is needed.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading a row fails.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so no converters are requested from outside this class; it creates its
  // own GateListConverter and CameraListConverter in its fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
