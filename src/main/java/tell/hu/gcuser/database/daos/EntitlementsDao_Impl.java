/*
 * Stores SubscribeStatus rows, each reduced to its integer id, in the subscibe_status table of a
 * Room database. The constructor builds the insert, delete and update adapters once; each
 * single-row write runs one adapter inside its own transaction, which is committed only if the
 * adapter returns without throwing. The vararg writes go to the interface's default bodies. The
 * one read returns LiveData that re-runs its query whenever the invalidation tracker reports a
 * change to the table.
 */
package tell.hu.gcuser.database.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import tell.hu.gcuser.database.billing.SubscribeStatus;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntitlementsDao_Impl implements EntitlementsDao {
  // The one database that every adapter, transaction and query here uses; each adapter compiles
  // its statement against it.
  private final RoomDatabase __db;

  // OR REPLACE means that inserting a status whose id is already stored replaces that row instead
  // of failing on the key.
  private final EntityInsertionAdapter<SubscribeStatus> __insertionAdapterOfSubscribeStatus;

  private final EntityDeletionOrUpdateAdapter<SubscribeStatus> __deletionAdapterOfSubscribeStatus;

  // Binds the same id to SET and WHERE, so the row keeps its key, and an id with no row updates
  // nothing.
  private final EntityDeletionOrUpdateAdapter<SubscribeStatus> __updateAdapterOfSubscribeStatus;

  public EntitlementsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscribeStatus = new EntityInsertionAdapter<SubscribeStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `subscibe_status` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeStatus value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfSubscribeStatus = new EntityDeletionOrUpdateAdapter<SubscribeStatus>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `subscibe_status` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeStatus value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSubscribeStatus = new EntityDeletionOrUpdateAdapter<SubscribeStatus>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `subscibe_status` SET `id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscribeStatus value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getId());
      }
    };
  }

  @Override
  public void insert(final SubscribeStatus subscribeStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls back, so nothing is written.
      __insertionAdapterOfSubscribeStatus.insert(subscribeStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SubscribeStatus subscribeStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes by id only, so a status with no stored row changes nothing and raises no
      // error.
      __deletionAdapterOfSubscribeStatus.handle(subscribeStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SubscribeStatus subscribeStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSubscribeStatus.handle(subscribeStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The vararg forms are the interface's own bodies.
  @Override
  public void insert(final SubscribeStatus... subs) {
    EntitlementsDao.DefaultImpls.insert(EntitlementsDao_Impl.this, subs);
  }

  @Override
  public void update(final SubscribeStatus... subs) {
    EntitlementsDao.DefaultImpls.update(EntitlementsDao_Impl.this, subs);
  }

  // The first row by id, or null while the table is empty.
  @Override
  public LiveData<SubscribeStatus> getSubscribeStatus() {
    final String _sql = "SELECT * from `subscibe_status` ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the callable while the LiveData is observed and again each time the tracker marks
    // subscibe_status as changed; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"subscibe_status"}, false, new Callable<SubscribeStatus>() {
      @Override
      public SubscribeStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final SubscribeStatus _result;
          // With ORDER BY id, only the smallest id is read: stored ids 3 and 7 yield a status with
          // id 3.
          if(_cursor.moveToFirst()) {
            _result = new SubscribeStatus(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The acquired statement is shared by every re-run of call, so it goes back to the pool
        // only when this callable is finalized, not after each query.
        _statement.release();
      }
    });
  }

  // No type converters are needed, since the only column is a plain integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
