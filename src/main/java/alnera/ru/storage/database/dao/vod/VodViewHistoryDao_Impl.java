/*
 * Stores and reads view-history rows in the viewHistory table. Writes go through one insert
 * adapter, built in the constructor, that binds all fourteen ViewHistoryEntity fields into an
 * INSERT OR REPLACE; insertAll and clearTable run as suspending calls inside a write transaction.
 * Reads are Room Flows over viewHistory, returning either every row or the first row matching a
 * foreignId and serviceId pair. Each Flow re-queries whenever viewHistory changes, so an insert or
 * clear made here makes open Flows emit again.
 */
package alnera.ru.storage.database.dao.vod;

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

import alnera.ru.storage.models.vod.ViewHistoryEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VodViewHistoryDao_Impl implements VodViewHistoryDao {
  private final RoomDatabase __db;

  // Built once per DAO and reused for every insertAll call; it owns the SQL text and the mapping
  // from fields to parameters.
  private final EntityInsertAdapter<ViewHistoryEntity> __insertAdapterOfViewHistoryEntity;

  public VodViewHistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies only the SQL and the binding; preparing and stepping the
    // statement for each entity is left to EntityInsertAdapter.
    this.__insertAdapterOfViewHistoryEntity = new EntityInsertAdapter<ViewHistoryEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row that collides on a unique or primary key is deleted and the new
        // one is written in its place. nullif(?, 0) turns a bound id of 0 into NULL, so an entity
        // with id 0 inserts NULL for id, while id 7 stays 7 and replaces any existing row it
        // collides with.
        return "INSERT OR REPLACE INTO `viewHistory` (`id`,`foreignId`,`serviceId`,`filmId`,`title`,`duration`,`isSeries`,`vsTimeStamp`,`vsEpisodeId`,`vsEpisodeTitle`,`vsSeasonTitle`,`vsDuration`,`vsScreenshotSmall`,`vsScreenshotBigSize`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 14 follow the column list in createQuery; adding or reordering a
      // column means shifting every later index here as well.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ViewHistoryEntity entity) {
        // id is bound exactly as given; the nullif in the SQL, not this code, deals with 0.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getForeignId());
        statement.bindLong(3, entity.getServiceId());
        statement.bindLong(4, entity.getFilmId());
        // Nullable strings go through bindNull so the column stores SQL NULL; the same pattern
        // repeats for the episode, season and screenshot text.
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTitle());
        }
        statement.bindLong(6, entity.getDuration());
        // The boolean is stored as 1 for true and 0 for false, and the read side treats any
        // nonzero value as true.
        final int _tmp = entity.isSeries() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // vsTimeStamp, vsEpisodeId and vsDuration are bound as longs with no null case, so those
        // columns always receive a number.
        statement.bindLong(8, entity.getVsTimeStamp());
        statement.bindLong(9, entity.getVsEpisodeId());
        if (entity.getVsEpisodeTitle() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getVsEpisodeTitle());
        }
        if (entity.getVsSeasonTitle() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getVsSeasonTitle());
        }
        statement.bindLong(12, entity.getVsDuration());
        if (entity.getVsScreenshotSmall() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getVsScreenshotSmall());
        }
        if (entity.getVsScreenshotBigSize() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getVsScreenshotBigSize());
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<ViewHistoryEntity> viewHistory,
      final Continuation<? super Unit> $completion) {
    // The arguments mean not read-only and inside a transaction, so the whole list is written
    // together and a failure partway undoes the rows already inserted in this call.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Entities are inserted in list order, so for two entries with the same id the later one
      // wins under OR REPLACE; an empty list writes no rows.
      __insertAdapterOfViewHistoryEntity.insert(_connection, viewHistory);
      // Unit only marks completion for the suspending caller; no row count or generated ids are
      // returned.
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @NonNull
  public Flow<List<ViewHistoryEntity>> getViewHistory() {
    final String _sql = "SELECT * FROM viewHistory";
    // An empty table yields an empty list, and each emission is a newly built list.
    return FlowUtil.createFlow(__db, false, new String[] {"viewHistory"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // All fourteen indices are resolved before the loop; if the result lacks any of these
        // names, the whole run throws before a row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfForeignId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "foreignId");
        final int _columnIndexOfServiceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceId");
        final int _columnIndexOfFilmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filmId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSeries");
        final int _columnIndexOfVsTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsTimeStamp");
        final int _columnIndexOfVsEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsEpisodeId");
        final int _columnIndexOfVsEpisodeTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsEpisodeTitle");
        final int _columnIndexOfVsSeasonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsSeasonTitle");
        final int _columnIndexOfVsDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsDuration");
        final int _columnIndexOfVsScreenshotSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsScreenshotSmall");
        final int _columnIndexOfVsScreenshotBigSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsScreenshotBigSize");
        final List<ViewHistoryEntity> _result = new ArrayList<ViewHistoryEntity>();
        while (_stmt.step()) {
          final ViewHistoryEntity _item;
          final int _tmpId;
          // id, serviceId and filmId are narrowed to int, while foreignId, duration, vsTimeStamp,
          // vsEpisodeId and vsDuration stay long; a stored id of 2147483648 would read back as
          // -2147483648.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final long _tmpForeignId;
          _tmpForeignId = _stmt.getLong(_columnIndexOfForeignId);
          final int _tmpServiceId;
          _tmpServiceId = (int) (_stmt.getLong(_columnIndexOfServiceId));
          final int _tmpFilmId;
          _tmpFilmId = (int) (_stmt.getLong(_columnIndexOfFilmId));
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final long _tmpDuration;
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration);
          final boolean _tmpIsSeries;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSeries));
          // Any nonzero integer maps to true, which matches the 1 or 0 written by bind.
          _tmpIsSeries = _tmp != 0;
          final long _tmpVsTimeStamp;
          _tmpVsTimeStamp = _stmt.getLong(_columnIndexOfVsTimeStamp);
          final long _tmpVsEpisodeId;
          _tmpVsEpisodeId = _stmt.getLong(_columnIndexOfVsEpisodeId);
          final String _tmpVsEpisodeTitle;
          if (_stmt.isNull(_columnIndexOfVsEpisodeTitle)) {
            _tmpVsEpisodeTitle = null;
          } else {
            _tmpVsEpisodeTitle = _stmt.getText(_columnIndexOfVsEpisodeTitle);
          }
          final String _tmpVsSeasonTitle;
          if (_stmt.isNull(_columnIndexOfVsSeasonTitle)) {
            _tmpVsSeasonTitle = null;
          } else {
            _tmpVsSeasonTitle = _stmt.getText(_columnIndexOfVsSeasonTitle);
          }
          final long _tmpVsDuration;
          _tmpVsDuration = _stmt.getLong(_columnIndexOfVsDuration);
          final String _tmpVsScreenshotSmall;
          if (_stmt.isNull(_columnIndexOfVsScreenshotSmall)) {
            _tmpVsScreenshotSmall = null;
          } else {
            _tmpVsScreenshotSmall = _stmt.getText(_columnIndexOfVsScreenshotSmall);
          }
          final String _tmpVsScreenshotBigSize;
          if (_stmt.isNull(_columnIndexOfVsScreenshotBigSize)) {
            _tmpVsScreenshotBigSize = null;
          } else {
            _tmpVsScreenshotBigSize = _stmt.getText(_columnIndexOfVsScreenshotBigSize);
          }
          _item = new ViewHistoryEntity(_tmpId,_tmpForeignId,_tmpServiceId,_tmpFilmId,_tmpTitle,_tmpDuration,_tmpIsSeries,_tmpVsTimeStamp,_tmpVsEpisodeId,_tmpVsEpisodeTitle,_tmpVsSeasonTitle,_tmpVsDuration,_tmpVsScreenshotSmall,_tmpVsScreenshotBigSize);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public Flow<ViewHistoryEntity> getViewHistoryForCurrentContent(final long foreignId,
      final int serviceId) {
    // The query matches on the pair foreignId and serviceId, so a row with the right foreignId but
    // another serviceId is not returned.
    final String _sql = "SELECT * FROM viewHistory WHERE foreignId =? AND serviceId=?";
    return FlowUtil.createFlow(__db, false, new String[] {"viewHistory"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // foreignId is bound as a long, so its full 64-bit range reaches the query, and the
        // placeholder order is foreignId first, then serviceId.
        _stmt.bindLong(_argIndex, foreignId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serviceId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfForeignId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "foreignId");
        final int _columnIndexOfServiceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceId");
        final int _columnIndexOfFilmId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filmId");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfIsSeries = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSeries");
        final int _columnIndexOfVsTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsTimeStamp");
        final int _columnIndexOfVsEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsEpisodeId");
        final int _columnIndexOfVsEpisodeTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsEpisodeTitle");
        final int _columnIndexOfVsSeasonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsSeasonTitle");
        final int _columnIndexOfVsDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsDuration");
        final int _columnIndexOfVsScreenshotSmall = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsScreenshotSmall");
        final int _columnIndexOfVsScreenshotBigSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vsScreenshotBigSize");
        final ViewHistoryEntity _result;
        // Only a single step is taken: with no matching pair the Flow emits null, and when several
        // rows share the pair only the first one SQLite returns is mapped.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final long _tmpForeignId;
          _tmpForeignId = _stmt.getLong(_columnIndexOfForeignId);
          final int _tmpServiceId;
          _tmpServiceId = (int) (_stmt.getLong(_columnIndexOfServiceId));
          final int _tmpFilmId;
          _tmpFilmId = (int) (_stmt.getLong(_columnIndexOfFilmId));
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final long _tmpDuration;
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration);
          final boolean _tmpIsSeries;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSeries));
          _tmpIsSeries = _tmp != 0;
          final long _tmpVsTimeStamp;
          _tmpVsTimeStamp = _stmt.getLong(_columnIndexOfVsTimeStamp);
          final long _tmpVsEpisodeId;
          _tmpVsEpisodeId = _stmt.getLong(_columnIndexOfVsEpisodeId);
          final String _tmpVsEpisodeTitle;
          if (_stmt.isNull(_columnIndexOfVsEpisodeTitle)) {
            _tmpVsEpisodeTitle = null;
          } else {
            _tmpVsEpisodeTitle = _stmt.getText(_columnIndexOfVsEpisodeTitle);
          }
          final String _tmpVsSeasonTitle;
          if (_stmt.isNull(_columnIndexOfVsSeasonTitle)) {
            _tmpVsSeasonTitle = null;
          } else {
            _tmpVsSeasonTitle = _stmt.getText(_columnIndexOfVsSeasonTitle);
          }
          final long _tmpVsDuration;
          _tmpVsDuration = _stmt.getLong(_columnIndexOfVsDuration);
          final String _tmpVsScreenshotSmall;
          if (_stmt.isNull(_columnIndexOfVsScreenshotSmall)) {
            _tmpVsScreenshotSmall = null;
          } else {
            _tmpVsScreenshotSmall = _stmt.getText(_columnIndexOfVsScreenshotSmall);
          }
          final String _tmpVsScreenshotBigSize;
          if (_stmt.isNull(_columnIndexOfVsScreenshotBigSize)) {
            _tmpVsScreenshotBigSize = null;
          } else {
            _tmpVsScreenshotBigSize = _stmt.getText(_columnIndexOfVsScreenshotBigSize);
          }
          // The argument order must match the constructor's parameter order; the mapping is
          // identical to the one in getViewHistory.
          _result = new ViewHistoryEntity(_tmpId,_tmpForeignId,_tmpServiceId,_tmpFilmId,_tmpTitle,_tmpDuration,_tmpIsSeries,_tmpVsTimeStamp,_tmpVsEpisodeId,_tmpVsEpisodeTitle,_tmpVsSeasonTitle,_tmpVsDuration,_tmpVsScreenshotSmall,_tmpVsScreenshotBigSize);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object clearTable(final Continuation<? super Unit> $completion) {
    // This runs as a write transaction like insertAll; after it commits, the list Flow emits an
    // empty list and the single-row Flow emits null.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM viewHistory";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step executes the DELETE; its result is ignored because the statement returns no
        // rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the statement even if the delete fails.
        _stmt.close();
      }
    }, $completion);
  }

  // No converters are needed because every field maps to an integer or text column, with the
  // boolean stored as an integer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
