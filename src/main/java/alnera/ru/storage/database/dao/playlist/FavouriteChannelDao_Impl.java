/*
 * Implements the favourite-channel DAO against a `favourite_channel` table that holds a channel id
 * and a display position. Writes go through `DBUtil.performSuspending` as write transactions.
 * `getFavouriteChannels` joins the favourites with `channel` and exposes them as an observable
 * `Flow` ordered by position. The remaining methods count rows, look up a position, delete rows
 * and close position gaps. The `__db` field is the only state, shared by every method and both
 * insert adapters.
 */
package alnera.ru.storage.database.dao.playlist;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.playlist.ChannelEntity;
import alnera.ru.storage.models.playlist.FavouriteChannelEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavouriteChannelDao_Impl implements FavouriteChannelDao {
  // Every statement and the flow's table observation run against this database.
  private final RoomDatabase __db;

  // The single insert replaces on conflict, while the list insert ignores conflicting rows.
  private final EntityInsertAdapter<FavouriteChannelEntity> __insertAdapterOfFavouriteChannelEntity;

  // Only `insertFavouriteChannels` uses this adapter, so a batch never overwrites rows that
  // already exist.
  private final EntityInsertAdapter<FavouriteChannelEntity> __insertAdapterOfFavouriteChannelEntity_1;

  public FavouriteChannelDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind indices follow the column list in the SQL, with 1 for favChannelId and 2 for position;
    // reordering either side would swap the stored values.
    this.__insertAdapterOfFavouriteChannelEntity = new EntityInsertAdapter<FavouriteChannelEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `favourite_channel` (`favChannelId`,`position`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final FavouriteChannelEntity entity) {
        statement.bindLong(1, entity.getFavChannelId());
        statement.bindLong(2, entity.getPosition());
      }
    };
    this.__insertAdapterOfFavouriteChannelEntity_1 = new EntityInsertAdapter<FavouriteChannelEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR IGNORE INTO `favourite_channel` (`favChannelId`,`position`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final FavouriteChannelEntity entity) {
        statement.bindLong(1, entity.getFavChannelId());
        statement.bindLong(2, entity.getPosition());
      }
    };
  }

  @Override
  public Object insertFavouriteChannels(
      final List<FavouriteChannelEntity> favChannelEntityList,
      final Continuation<? super Unit> $completion) {
    // Passing false for read-only and true for transaction makes the whole list one transaction.
    // Rows that break a uniqueness constraint are dropped silently, while the rest are still
    // inserted.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfFavouriteChannelEntity_1.insert(_connection, favChannelEntityList);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertOneFavouriteChannel(final FavouriteChannelEntity favChannelEntity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // With INSERT OR REPLACE, a conflicting existing row is deleted and this entity's values,
      // including its position, take its place.
      __insertAdapterOfFavouriteChannelEntity.insert(_connection, favChannelEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteFavouriteChannel(final long favChannelId,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default body inside one transaction, so all of its database steps
    // commit or roll back together.
    return DBUtil.performInTransactionSuspending(__db, (_cont) -> FavouriteChannelDao.DefaultImpls.deleteFavouriteChannel(FavouriteChannelDao_Impl.this, favChannelId, _cont), $completion);
  }

  @Override
  public Flow<List<ChannelEntity>> getFavouriteChannels() {
    // The constant `1 AS isFavorite` makes every mapped entity report `isFavorite` as true.
    // Because the join is filtered by WHERE, it behaves as an inner join, so a favourite whose
    // channel row is missing is left out of the result.
    final String _sql = "SELECT *, 1 AS isFavorite FROM favourite_channel JOIN channel WHERE channel.channelId = favourite_channel.favChannelId ORDER BY favourite_channel.position ASC";
    // Both table names are observed, so a change to either favourites or channels re-runs the
    // query and emits a fresh list.
    return FlowUtil.createFlow(__db, false, new String[] {"favourite_channel",
        "channel"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indices are resolved by name once before the row loop. `getColumnIndexOrThrow`
        // fails immediately if the joined result lacks any expected column.
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfChannelName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelName");
        final int _columnIndexOfIsPublic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPublic");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort");
        final int _columnIndexOfDayArchive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dayArchive");
        final int _columnIndexOfPacksId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packsId");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfIsDemo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDemo");
        final int _columnIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
        final int _columnIndexOfTimeZone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZone");
        final int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
        final int _columnIndexOfStream = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stream");
        final int _columnIndexOfStreamSound = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamSound");
        final int _columnIndexOfStreamArchive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamArchive");
        final List<ChannelEntity> _result = new ArrayList<ChannelEntity>();
        // Each `step()` advances one row and yields false after the last one, so an empty join
        // gives an empty list rather than null.
        while (_stmt.step()) {
          final long _tmpChannelId;
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          final String _tmpChannelName;
          // Text columns are nullable, so `isNull` is checked before `getText`; numeric columns
          // are read directly.
          if (_stmt.isNull(_columnIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _stmt.getText(_columnIndexOfChannelName);
          }
          final boolean _tmpIsPublic;
          final int _tmp;
          // Booleans are stored as integers and any nonzero value counts as true, for example 1
          // becomes true and 0 becomes false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsPublic));
          _tmpIsPublic = _tmp != 0;
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final int _tmpSort;
          // Int fields are read as long and narrowed by the cast, so a stored value above the int
          // range would wrap.
          _tmpSort = (int) (_stmt.getLong(_columnIndexOfSort));
          final int _tmpDayArchive;
          _tmpDayArchive = (int) (_stmt.getLong(_columnIndexOfDayArchive));
          final String _tmpPacksId;
          if (_stmt.isNull(_columnIndexOfPacksId)) {
            _tmpPacksId = null;
          } else {
            _tmpPacksId = _stmt.getText(_columnIndexOfPacksId);
          }
          final long _tmpCategory;
          _tmpCategory = _stmt.getLong(_columnIndexOfCategory);
          final boolean _tmpIsDemo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDemo));
          _tmpIsDemo = _tmp_1 != 0;
          final boolean _tmpIsFavorite;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsFavorite));
          _tmpIsFavorite = _tmp_2 != 0;
          final long _tmpTimeZone;
          _tmpTimeZone = _stmt.getLong(_columnIndexOfTimeZone);
          final long _tmpIndex;
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex);
          final String _tmpStream;
          if (_stmt.isNull(_columnIndexOfStream)) {
            _tmpStream = null;
          } else {
            _tmpStream = _stmt.getText(_columnIndexOfStream);
          }
          final String _tmpStreamSound;
          if (_stmt.isNull(_columnIndexOfStreamSound)) {
            _tmpStreamSound = null;
          } else {
            _tmpStreamSound = _stmt.getText(_columnIndexOfStreamSound);
          }
          final String _tmpStreamArchive;
          if (_stmt.isNull(_columnIndexOfStreamArchive)) {
            _tmpStreamArchive = null;
          } else {
            _tmpStreamArchive = _stmt.getText(_columnIndexOfStreamArchive);
          }
          // The argument order must match `ChannelEntity`'s constructor parameter order exactly,
          // because several neighbouring arguments share a type and a swap would still compile.
          _result.add(new ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive));
        }
        return _result;
      } finally {
        // Closing in `finally` releases the statement even if mapping a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM favourite_channel";
    // Passing true for read-only and false for transaction means the query runs on a read
    // connection without opening a write transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // `COUNT(*)` always returns exactly one non-null row, so an empty table yields 0 and the
        // null branches are not reached.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getPosition(final long favChannelId, final Continuation<? super Integer> $completion) {
    // When the id has no favourite row, `step()` returns false and the method resolves to null, so
    // callers must handle a null position.
    final String _sql = "SELECT position FROM favourite_channel WHERE favChannelId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, favChannelId);
        final Integer _result;
        // Only the first matching row is read; any further rows with the same id are ignored.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAllFavouriteChannels(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM favourite_channel";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single `step()` executes the DELETE; there are no result rows to iterate.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteOneFavouriteChannel(final long favChannelId,
      final Continuation<? super Unit> $completion) {
    // This removes only the row itself. The positions of the remaining rows keep a gap until
    // `updatePositionAfterDelete` shifts them.
    final String _sql = "DELETE FROM favourite_channel WHERE favourite_channel.favChannelId = ? ";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, favChannelId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updatePositionAfterDelete(final int deletePosition,
      final Continuation<? super Unit> $completion) {
    // This closes the gap left by a delete. For example, with positions 0, 1, 2 and 3, deleting
    // position 1 and passing 1 turns 2 and 3 into 1 and 2, giving 0, 1, 2. Rows at or below the
    // given position are untouched.
    final String _sql = "UPDATE favourite_channel SET position = position - 1 WHERE position > ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deletePosition);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a primitive, a boolean stored as
    // an integer, or a string.
    return Collections.emptyList();
  }
}
