package tell.hu.gcuser.database.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import tell.hu.gcuser.database.billing.AugmentedSkuDetails;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AugmentedSkuDetailsDao_Impl implements AugmentedSkuDetailsDao {
  private final RoomDatabase __db;

  public AugmentedSkuDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Runs the query again whenever the table changes while the LiveData is observed.
  @Override
  public LiveData<List<AugmentedSkuDetails>> getSubscriptionSkuDetails() {
    final String _sql = "SELECT * FROM AugmentedSkuDetails";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"AugmentedSkuDetails"}, false, new Callable<List<AugmentedSkuDetails>>() {
      @Override
      public List<AugmentedSkuDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<AugmentedSkuDetails> getSubscriptionSkus() {
    final String _sql = "SELECT * FROM AugmentedSkuDetails";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<AugmentedSkuDetails> readAll(Cursor _cursor) {
    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
    final int _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "canPurchase");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
    final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "price_amount_micros");
    final int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrencyCode");
    final int _cursorIndexOfSubscriptionPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionPeriod");
    final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final String _tmpSku = _cursor.getString(_cursorIndexOfSku);
      final boolean _tmpCanPurchase = _cursor.getInt(_cursorIndexOfCanPurchase) != 0;
      final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
      final String _tmpPrice = _cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getString(_cursorIndexOfPrice);
      final long _tmpPriceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
      final String _tmpPriceCurrencyCode = _cursor.isNull(_cursorIndexOfPriceCurrencyCode) ? null : _cursor.getString(_cursorIndexOfPriceCurrencyCode);
      final String _tmpSubscriptionPeriod = _cursor.isNull(_cursorIndexOfSubscriptionPeriod) ? null : _cursor.getString(_cursorIndexOfSubscriptionPeriod);
      _result.add(new AugmentedSkuDetails(_tmpSku,_tmpCanPurchase,_tmpTitle,_tmpPrice,_tmpPriceAmountMicros,_tmpPriceCurrencyCode,_tmpSubscriptionPeriod));
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
