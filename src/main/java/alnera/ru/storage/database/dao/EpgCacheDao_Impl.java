/*
 * Room data access for the epg_cache table, which holds a tz and region value per channel id, all
 * sharing the RoomDatabase given to the constructor. Inserts run blocking on the caller's thread,
 * reads come back as a Flow that re-runs its query whenever epg_cache changes, and the two deletes
 * are suspending calls.
 */
package alnera.ru.storage.database.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.epg.EpgCacheEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EpgCacheDao_Impl implements EpgCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<EpgCacheEntity> __insertAdapterOfEpgCacheEntity;

  public EpgCacheDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 3 must follow the column order in createQuery, or values land in the
    // wrong columns; on a key conflict the existing row is replaced.
    this.__insertAdapterOfEpgCacheEntity = new EntityInsertAdapter<EpgCacheEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EpgCacheEntity entity) {
        statement.bindLong(1, entity.getChannelId());
        statement.bindLong(2, entity.getTz());
        statement.bindLong(3, entity.getRegion());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `epg_cache` (`channel_id`,`tz`,`region`) VALUES (?,?,?)";
      }
    };
  }

  @Override
  public void insert(@NonNull final EpgCacheEntity entity) {
    // Runs in a write transaction and blocks the calling thread until the row is stored.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfEpgCacheEntity.insert(_connection, entity);
      return null;
    });
  }

  @Override
  @NonNull
  public Flow<EpgCacheEntity> getCacheFlow(final long channelId) {
    final String _sql = "SELECT * FROM epg_cache WHERE channel_id = ?";
    // Listing epg_cache makes the flow re-query and emit again after any write to that table,
    // including insert, clear and clearAll.
    return FlowUtil.createFlow(__db, false, new String[] {"epg_cache"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        // Throws if the result set lacks the column, rather than reading a wrong index.
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_id");
        final int _columnIndexOfTz = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tz");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
        final EpgCacheEntity _result;
        // Only the first matching row is read; with no match, for example an unknown channelId 5,
        // the flow emits null.
        if (_stmt.step()) {
          final long _tmpChannelId;
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          final int _tmpTz;
          // SQLite returns integers as long, so tz and region are narrowed to int.
          _tmpTz = (int) (_stmt.getLong(_columnIndexOfTz));
          final int _tmpRegion;
          _tmpRegion = (int) (_stmt.getLong(_columnIndexOfRegion));
          _result = new EpgCacheEntity(_tmpChannelId,_tmpTz,_tmpRegion);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when binding or reading throws.
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Object clear(final long channelId, @NonNull final Continuation<? super Unit> $completion) {
    // Suspending form: the result reaches the caller through the continuation.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM epg_cache WHERE channel_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        // Deleting a channel with no row affects nothing and raises no error.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @Nullable
  public Object clearAll(@NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // No WHERE clause, so every channel's row is removed.
      final String _sql = "DELETE FROM epg_cache";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
