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

import tell.hu.gcuser.models.Camera;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CameraDao_Impl implements CameraDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Camera> __insertionAdapterOfCamera;

  private final EntityDeletionOrUpdateAdapter<Camera> __deletionAdapterOfCamera;

  private final EntityDeletionOrUpdateAdapter<Camera> __updateAdapterOfCamera;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public CameraDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCamera = new EntityInsertionAdapter<Camera>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `gc_cameras` (`id`,`camera_name`,`camera_index`,`camera_link`,`camera_desc`,`camera_type`,`camera_should_show_preview`,`camera_belong_gc`,`camera_preview_time`,`camera_show_preview_only_wifi`,`camera_user_name`,`camera_user_password`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Camera value) {
        bindCamera(stmt, value);
      }
    };
    this.__deletionAdapterOfCamera = new EntityDeletionOrUpdateAdapter<Camera>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gc_cameras` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Camera value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCamera = new EntityDeletionOrUpdateAdapter<Camera>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `gc_cameras` SET `id` = ?,`camera_name` = ?,`camera_index` = ?,`camera_link` = ?,`camera_desc` = ?,`camera_type` = ?,`camera_should_show_preview` = ?,`camera_belong_gc` = ?,`camera_preview_time` = ?,`camera_show_preview_only_wifi` = ?,`camera_user_name` = ?,`camera_user_password` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Camera value) {
        bindCamera(stmt, value);
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gc_cameras";
        return _query;
      }
    };
    // idDevice is the device a camera belongs to: camera_belong_gc.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gc_cameras WHERE camera_belong_gc = ?";
        return _query;
      }
    };
  }

  // Positions 1 to 12 follow the column order of gc_cameras, shared by the insert and the update.
  private static void bindCamera(SupportSQLiteStatement stmt, Camera value) {
    stmt.bindLong(1, value.getId());
    stmt.bindString(2, value.getName());
    stmt.bindLong(3, value.getIndex());
    stmt.bindString(4, value.getLink());
    stmt.bindString(5, value.getDesc());
    stmt.bindString(6, value.getCameraType());
    if (value.getShouldShowPreview() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getShouldShowPreview());
    }
    if (value.getBelongGCIndex() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, value.getBelongGCIndex());
    }
    if (value.getPreviewTime() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, value.getPreviewTime());
    }
    stmt.bindLong(10, value.isShowOnlyWiFi());
    if (value.getCameraUserName() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getCameraUserName());
    }
    if (value.getCameraUserPassword() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getCameraUserPassword());
    }
  }

  @Override
  public long addCamera(final Camera camera) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCamera.insertAndReturnId(camera);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Camera camera) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCamera.handle(camera);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCamera(final Camera camera) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCamera.handle(camera);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public List<Camera> getAllCamera() {
    final String _sql = "SELECT * FROM gc_cameras ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Camera> _result = new ArrayList<Camera>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readCamera(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Null when no row has this id.
  @Override
  public Camera getCamerasById(final int id) {
    final String _sql = "SELECT * FROM gc_cameras WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Camera _result;
      if(_cursor.moveToFirst()) {
        _result = readCamera(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static Camera readCamera(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_name");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_index");
    final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_link");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_desc");
    final int _cursorIndexOfCameraType = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_type");
    final int _cursorIndexOfShouldShowPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_should_show_preview");
    final int _cursorIndexOfBelongGCIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_belong_gc");
    final int _cursorIndexOfPreviewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_preview_time");
    final int _cursorIndexOfIsShowOnlyWiFi = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_show_preview_only_wifi");
    final int _cursorIndexOfCameraUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_user_name");
    final int _cursorIndexOfCameraUserPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_user_password");
    final int _tmpId = _cursor.getInt(_cursorIndexOfId);
    final String _tmpName = _cursor.getString(_cursorIndexOfName);
    final int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
    final String _tmpLink = _cursor.getString(_cursorIndexOfLink);
    final String _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
    final String _tmpCameraType = _cursor.getString(_cursorIndexOfCameraType);
    final Integer _tmpShouldShowPreview;
    if (_cursor.isNull(_cursorIndexOfShouldShowPreview)) {
      _tmpShouldShowPreview = null;
    } else {
      _tmpShouldShowPreview = _cursor.getInt(_cursorIndexOfShouldShowPreview);
    }
    final Integer _tmpBelongGCIndex;
    if (_cursor.isNull(_cursorIndexOfBelongGCIndex)) {
      _tmpBelongGCIndex = null;
    } else {
      _tmpBelongGCIndex = _cursor.getInt(_cursorIndexOfBelongGCIndex);
    }
    final Integer _tmpPreviewTime;
    if (_cursor.isNull(_cursorIndexOfPreviewTime)) {
      _tmpPreviewTime = null;
    } else {
      _tmpPreviewTime = _cursor.getInt(_cursorIndexOfPreviewTime);
    }
    final int _tmpIsShowOnlyWiFi = _cursor.getInt(_cursorIndexOfIsShowOnlyWiFi);
    final String _tmpCameraUserName;
    if (_cursor.isNull(_cursorIndexOfCameraUserName)) {
      _tmpCameraUserName = null;
    } else {
      _tmpCameraUserName = _cursor.getString(_cursorIndexOfCameraUserName);
    }
    final String _tmpCameraUserPassword;
    if (_cursor.isNull(_cursorIndexOfCameraUserPassword)) {
      _tmpCameraUserPassword = null;
    } else {
      _tmpCameraUserPassword = _cursor.getString(_cursorIndexOfCameraUserPassword);
    }
    return new Camera(_tmpId,_tmpName,_tmpIndex,_tmpLink,_tmpDesc,_tmpCameraType,_tmpShouldShowPreview,_tmpBelongGCIndex,_tmpPreviewTime,_tmpIsShowOnlyWiFi,_tmpCameraUserName,_tmpCameraUserPassword);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
