/*
 * Keeps a channel cache record in the channel_cache table. insert writes or replaces a record,
 * getChannelsCaches reads the row whose index is 0, and clearTable empties the table. Both writes
 * suspend and run in a transaction, while the read blocks the calling thread.
 */
package alnera.ru.storage.database.dao.playlist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import alnera.ru.storage.models.playlist.ChannelCacheEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelCacheDao_Impl implements ChannelCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ChannelCacheEntity> __insertAdapterOfChannelCacheEntity;

  public ChannelCacheDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfChannelCacheEntity = new EntityInsertAdapter<ChannelCacheEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // index is quoted with backticks because INDEX is an SQL keyword. OR REPLACE swaps out any
        // row that clashes on a key, so repeated inserts do not fail.
        return "INSERT OR REPLACE INTO `channel_cache` (`index`,`timeZone`,`region`,`timeOfLife`,`requestTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ChannelCacheEntity entity) {
        // All five fields are numeric and bound with bindLong, so no null handling is needed;
        // placeholder order matches the column list.
        statement.bindLong(1, entity.getIndex());
        statement.bindLong(2, entity.getTimeZone());
        statement.bindLong(3, entity.getRegion());
        statement.bindLong(4, entity.getTimeOfLife());
        statement.bindLong(5, entity.getRequestTime());
      }
    };
  }

  @Override
  @Nullable
  public Object insert(@NonNull final ChannelCacheEntity channelsCaches,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfChannelCacheEntity.insert(_connection, channelsCaches);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @Nullable
  public ChannelCacheEntity getChannelsCaches() {
    // Only the row with index 0 is read; a record stored under any other index is never returned
    // here.
    final String _sql = "SELECT * FROM channel_cache WHERE `index`= 0 ";
    // true, false means read-only and outside a transaction; the caller waits until the row has
    // been mapped.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfTimeZone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZone");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
        final int _columnIndexOfTimeOfLife = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeOfLife");
        final int _columnIndexOfRequestTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestTime");
        final ChannelCacheEntity _result;
        if (_stmt.step()) {
          final int _tmpIndex;
          // index, timeZone and region are cast to int and keep only their low 32 bits, while
          // timeOfLife and requestTime stay long.
          _tmpIndex = (int) (_stmt.getLong(_columnIndexOfIndex));
          final int _tmpTimeZone;
          _tmpTimeZone = (int) (_stmt.getLong(_columnIndexOfTimeZone));
          final int _tmpRegion;
          _tmpRegion = (int) (_stmt.getLong(_columnIndexOfRegion));
          final long _tmpTimeOfLife;
          _tmpTimeOfLife = _stmt.getLong(_columnIndexOfTimeOfLife);
          final long _tmpRequestTime;
          _tmpRequestTime = _stmt.getLong(_columnIndexOfRequestTime);
          _result = new ChannelCacheEntity(_tmpIndex,_tmpTimeZone,_tmpRegion,_tmpTimeOfLife,_tmpRequestTime);
        } else {
          // null tells the caller that no row with index 0 exists, for instance right after
          // clearTable.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Object clearTable(@NonNull final Continuation<? super Unit> $completion) {
    // The statement has no WHERE clause, so it removes every row, not only index 0.
    final String _sql = "DELETE FROM channel_cache";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
