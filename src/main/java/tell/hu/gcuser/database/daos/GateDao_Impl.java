/*
 * Reads and writes Gate rows in the gc_gates table of a Room database. The constructor builds the
 * insert, delete and update adapters, plus two shared statements for the bulk delete and the
 * delete by gate_index. bindGate and readGate keep the column mapping for writes and reads in one
 * place each. Every write runs in its own transaction, which commits only if the statement returns
 * without throwing. Reads are plain blocking queries. The three nullable Boolean fields go through
 * integer columns, with SQL NULL kept apart from false.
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

import tell.hu.gcuser.models.Gate;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GateDao_Impl implements GateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Gate> __insertionAdapterOfGate;

  private final EntityDeletionOrUpdateAdapter<Gate> __deletionAdapterOfGate;

  private final EntityDeletionOrUpdateAdapter<Gate> __updateAdapterOfGate;

  // Compiled once and reused; each use must pair acquire with release, as deleteAll does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Bound with a gate_index, not an id, on each use by deleteById.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public GateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGate = new EntityInsertionAdapter<Gate>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL instead of 0, so a Gate built with id 0 is
        // inserted without an explicit key; any other id replaces a stored row with that key.
        return "INSERT OR REPLACE INTO `gc_gates` (`id`,`gate_index`,`gate_name`,`gate_desc`,`gate_enable`,`gate_re_open_timeout`,`gate_switch`,`gate_is_limitswitch_available`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gate value) {
        bindGate(stmt, value);
      }
    };
    this.__deletionAdapterOfGate = new EntityDeletionOrUpdateAdapter<Gate>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gc_gates` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gate value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGate = new EntityDeletionOrUpdateAdapter<Gate>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: positions 1 to 8 come from bindGate for SET, and position 9 is the
        // WHERE key.
        return "UPDATE OR REPLACE `gc_gates` SET `id` = ?,`gate_index` = ?,`gate_name` = ?,`gate_desc` = ?,`gate_enable` = ?,`gate_re_open_timeout` = ?,`gate_switch` = ?,`gate_is_limitswitch_available` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gate value) {
        bindGate(stmt, value);
        // Position 9 gets the same id as position 1, so the row is matched and rewritten under its
        // own key.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gc_gates";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gc_gates WHERE gate_index = ?";
        return _query;
      }
    };
  }

  // Positions 1 to 8 follow the column order of gc_gates, shared by the insert and the update.
  // Nullable Booleans are stored as 1, 0 or NULL.
  private static void bindGate(SupportSQLiteStatement stmt, Gate value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getIndex());
    stmt.bindString(3, value.getName());
    stmt.bindString(4, value.getDesc());
    if (value.getEnable() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, value.getEnable() ? 1 : 0);
    }
    stmt.bindLong(6, value.getReOpenTimeout());
    if (value.getLimitSwitchStatus() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getLimitSwitchStatus() ? 1 : 0);
    }
    if (value.isLimitSwitchAvailable() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, value.isLimitSwitchAvailable() ? 1 : 0);
    }
  }

  @Override
  public long addGate(final Gate gate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id of the inserted row, which callers can use as the new
      // key when the gate was passed with id 0.
      final long _result = __insertionAdapterOfGate.insertAndReturnId(gate);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Gate gate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGate.handle(gate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGate(final Gate gate) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGate.handle(gate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally, after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Binding replaces whatever value the shared statement held from its previous use.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Gate> getAllGate() {
    // Sorted by gate_index, so the list follows gate order, not insertion order; an empty table
    // yields an empty list, never null.
    final String _sql = "SELECT * FROM gc_gates ORDER BY gate_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count so the list does not grow while rows are added.
      final List<Gate> _result = new ArrayList<Gate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readGate(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Gate getGCGateById(final int id) {
    final String _sql = "SELECT * FROM gc_gates WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Gate _result;
      // Looks up by primary key, so at most one row matches; no match returns null.
      if(_cursor.moveToFirst()) {
        _result = readGate(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Column positions are found by name for each row, so the mapping holds for SELECT * whatever
  // the column order; a missing column throws IllegalArgumentException.
  private static Gate readGate(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_index");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_name");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_desc");
    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_enable");
    final int _cursorIndexOfReOpenTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_re_open_timeout");
    final int _cursorIndexOfLimitSwitchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_switch");
    final int _cursorIndexOfIsLimitSwitchAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_is_limitswitch_available");
    final int _tmpId = _cursor.getInt(_cursorIndexOfId);
    final int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
    final String _tmpName = _cursor.getString(_cursorIndexOfName);
    final String _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
    final Boolean _tmpEnable;
    if (_cursor.isNull(_cursorIndexOfEnable)) {
      _tmpEnable = null;
    } else {
      // Any non-zero value reads as true: a stored 2 gives true, and only NULL gives null.
      _tmpEnable = _cursor.getInt(_cursorIndexOfEnable) != 0;
    }
    final int _tmpReOpenTimeout = _cursor.getInt(_cursorIndexOfReOpenTimeout);
    final Boolean _tmpLimitSwitchStatus;
    if (_cursor.isNull(_cursorIndexOfLimitSwitchStatus)) {
      _tmpLimitSwitchStatus = null;
    } else {
      _tmpLimitSwitchStatus = _cursor.getInt(_cursorIndexOfLimitSwitchStatus) != 0;
    }
    final Boolean _tmpIsLimitSwitchAvailable;
    if (_cursor.isNull(_cursorIndexOfIsLimitSwitchAvailable)) {
      _tmpIsLimitSwitchAvailable = null;
    } else {
      _tmpIsLimitSwitchAvailable = _cursor.getInt(_cursorIndexOfIsLimitSwitchAvailable) != 0;
    }
    // The constructor takes the values in the same order as the columns that bindGate writes.
    return new Gate(_tmpId,_tmpIndex,_tmpName,_tmpDesc,_tmpEnable,_tmpReOpenTimeout,_tmpLimitSwitchStatus,_tmpIsLimitSwitchAvailable);
  }

  // No type converters are needed, since every column maps to an int, String or Boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
