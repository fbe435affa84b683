/*
 * Reads and writes rows of the SQLite table epg through the Room database passed to the
 * constructor, mapping each row to and from an EpgEntity with sixteen columns. Every write goes
 * through DBUtil inside a write transaction, either blocking on the caller's thread or as a
 * suspending call, and the batch insert reuses one insert adapter built in the constructor. The
 * four read methods return Flows registered on the epg table, so each write made here makes active
 * collectors re-run their query and receive a fresh list. insertWithClearByDate runs the
 * interface's own default body inside one transaction so its steps commit or roll back together.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.epg.EpgEntity;

/**
 * Implements EpgDao against one RoomDatabase; the class holds no state beyond the database and the
 * insert adapter, and every query statement is prepared, stepped and closed within a single call
 * or Flow emission.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EpgDao_Impl implements EpgDao {
  // Shared by every method: blocking and suspending writes get their connection from it, and the
  // Flow queries watch the epg table through it.
  private final RoomDatabase __db;

  // Created once in the constructor and reused by insert, so the SQL text and binding logic are
  // defined in one place for all batch inserts.
  private final EntityInsertAdapter<EpgEntity> __insertAdapterOfEpgEntity;

  public EpgDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the SQL from createQuery with bind, which fills the sixteen placeholders
    // from one entity; the insert call on the adapter runs the statement once per entity in the
    // list.
    this.__insertAdapterOfEpgEntity = new EntityInsertAdapter<EpgEntity>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE means that when a new row collides with an existing row on the primary
        // key or a unique constraint, the old row is deleted and the new one written, so
        // re-inserting an entry overwrites all sixteen columns instead of failing. If one list
        // holds two entities with the same key, the later one is the row that remains.
        return "INSERT OR REPLACE INTO `epg` (`id`,`channel_id`,`epg_id`,`time_start`,`time_stop`,`date`,`date_title`,`title`,`sub_title`,`description`,`rating`,`video_url`,`ad_category_code`,`preview_url`,`day_diff`,`msk_date_time_start`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final EpgEntity entity) {
        // Placeholder numbers are 1-based and follow the column list in createQuery: position 1 is
        // id and position 16 is msk_date_time_start. Adding, removing or reordering a column there
        // requires renumbering every bind below. The primitive fields (id, channel_id, epg_id,
        // time_start, time_stop and day_diff) are bound directly and never written as NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getChannelId());
        statement.bindLong(3, entity.getEpgId());
        statement.bindLong(4, entity.getTimeStart());
        statement.bindLong(5, entity.getTimeStop());
        // Each nullable text field follows the same pattern: a Java null becomes SQL NULL,
        // otherwise the string is bound as text. The read methods reverse this by checking isNull
        // before calling getText.
        if (entity.getDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDate());
        }
        if (entity.getDateTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDateTitle());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getTitle());
        }
        if (entity.getSubTitle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getSubTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getDescription());
        }
        // Rating is a boxed Integer, so it gets the same null check; a non-null value is unboxed
        // and widened to long for bindLong.
        if (entity.getRating() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getRating());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getVideoUrl());
        }
        if (entity.getAdsCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getAdsCode());
        }
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getPreviewUrl());
        }
        // day_diff is a primitive int and is always bound as a number, so this column never
        // receives NULL from this adapter.
        statement.bindLong(15, entity.getDayDiff());
        if (entity.getMskDateTimeStart() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getMskDateTimeStart());
        }
      }
    };
  }

  @Override
  public void insert(@NonNull final List<EpgEntity> epgList) {
    // The flags mean not read-only and run in a transaction, so the whole list is inserted
    // atomically: if any row fails, none of the list stays in the table. The call blocks the
    // calling thread until the commit finishes, and an empty list writes nothing. The lambda
    // returns null because there is no result to pass back.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfEpgEntity.insert(_connection, epgList);
      return null;
    });
  }

  @Override
  public Object insertWithClearByDate(final long channelId,
      @NonNull final List<EpgEntity> epgList, @NonNull final List<String> date,
      final Continuation<? super Unit> $completion) {
    // The body of insertWithClearByDate lives in the interface's DefaultImpls; this override only
    // wraps it in performInTransactionSuspending, so every DAO call that body makes on this
    // instance shares one transaction. The method returns whatever the suspending machinery
    // returns for the continuation.
    return DBUtil.performInTransactionSuspending(__db, (__cont) ->
        EpgDao.DefaultImpls.insertWithClearByDate(EpgDao_Impl.this, channelId, epgList, date, __cont), $completion);
  }

  @Override
  public Flow<List<EpgEntity>> getEpgFlow(final long channelId) {
    // Returns every entry of one channel, oldest start first; a channel with no rows yields an
    // empty list, never null.
    final String _sql = "SELECT * FROM epg WHERE channel_id = ? ORDER BY time_start ASC";
    // createFlow re-runs the lambda on first collection and again after each committed change to
    // the epg table. Tracking is per table, so a write touching another channel's rows also
    // triggers a re-query and a new list for this channel.
    return FlowUtil.createFlow(__db, false, new String[] {"epg"}, (_connection) -> {
      // The prepared statement is closed in the finally block, so it is released even when a
      // column lookup throws or reading a row fails.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        // Column positions are resolved by name once, before the row loop, because SELECT * does
        // not fix their order in this code. A missing or renamed column makes
        // getColumnIndexOrThrow throw here, before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_id");
        final int _columnIndexOfEpgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "epg_id");
        final int _columnIndexOfTimeStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_start");
        final int _columnIndexOfTimeStop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_stop");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDateTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_title");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sub_title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _columnIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_url");
        final int _columnIndexOfAdsCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_category_code");
        final int _columnIndexOfPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_url");
        final int _columnIndexOfDayDiff = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day_diff");
        final int _columnIndexOfMskDateTimeStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msk_date_time_start");
        final List<EpgEntity> _result = new ArrayList<EpgEntity>();
        // step advances to the next row and returns false after the last one, so the loop builds
        // exactly one new EpgEntity per matching row.
        while (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpChannelId;
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          final long _tmpEpgId;
          _tmpEpgId = _stmt.getLong(_columnIndexOfEpgId);
          final long _tmpTimeStart;
          _tmpTimeStart = _stmt.getLong(_columnIndexOfTimeStart);
          final long _tmpTimeStop;
          _tmpTimeStop = _stmt.getLong(_columnIndexOfTimeStop);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final String _tmpDateTitle;
          if (_stmt.isNull(_columnIndexOfDateTitle)) {
            _tmpDateTitle = null;
          } else {
            _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpSubTitle;
          if (_stmt.isNull(_columnIndexOfSubTitle)) {
            _tmpSubTitle = null;
          } else {
            _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final Integer _tmpRating;
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null;
          } else {
            // The column is read as a 64-bit long and narrowed with a Java cast, which keeps only
            // the low 32 bits; values that fit in an int come through unchanged.
            _tmpRating = (int) (_stmt.getLong(_columnIndexOfRating));
          }
          final String _tmpVideoUrl;
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null;
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl);
          }
          final String _tmpAdsCode;
          if (_stmt.isNull(_columnIndexOfAdsCode)) {
            _tmpAdsCode = null;
          } else {
            _tmpAdsCode = _stmt.getText(_columnIndexOfAdsCode);
          }
          final String _tmpPreviewUrl;
          if (_stmt.isNull(_columnIndexOfPreviewUrl)) {
            _tmpPreviewUrl = null;
          } else {
            _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl);
          }
          final int _tmpDayDiff;
          _tmpDayDiff = (int) (_stmt.getLong(_columnIndexOfDayDiff));
          final String _tmpMskDateTimeStart;
          if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
            _tmpMskDateTimeStart = null;
          } else {
            _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart);
          }
          // The arguments must stay in the order of EpgEntity's constructor parameters. Several
          // neighbouring arguments share a type (five longs, many Strings), so a swap would still
          // compile.
          _result.add(new EpgEntity(_tmpId,_tmpChannelId,_tmpEpgId,_tmpTimeStart,_tmpTimeStop,_tmpDate,_tmpDateTitle,_tmpTitle,_tmpSubTitle,_tmpDescription,_tmpRating,_tmpVideoUrl,_tmpAdsCode,_tmpPreviewUrl,_tmpDayDiff,_tmpMskDateTimeStart));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EpgEntity>> getDailyEpgFlow(final long channelId, final long timeStart,
      final long timeStop) {
    // Matches rows of the channel in three cases, taking the window 1000 to 2000 as an example.
    // First, rows entirely inside, inclusive: 1000 to 2000 and 1200 to 1500 both match. Second,
    // rows starting before and ending strictly inside: 900 to 1100 matches, but 900 to 1000 does
    // not, because its stop is not greater than 1000. Third, rows starting strictly inside and
    // ending after: 1900 to 2100 matches, but 2000 to 2100 does not, because its start is not less
    // than 2000. A row from 500 to 2500 satisfies none of the three.
    final String _sql = "SELECT * FROM epg WHERE channel_id = ? AND ((time_start >= ? AND time_stop <= ?) OR (time_start < ? AND time_stop > ? AND time_stop < ?) OR (time_stop > ? AND time_start > ? AND time_start < ?)) ORDER BY time_start ASC";
    return FlowUtil.createFlow(__db, false, new String[] {"epg"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Nine placeholders take only two distinct values. The order is channelId, then timeStart,
        // timeStop for the first case; timeStart, timeStart, timeStop for the second; and
        // timeStop, timeStart, timeStop for the third. Editing the SQL requires realigning this
        // sequence.
        _stmt.bindLong(_argIndex, channelId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timeStart);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, timeStop);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, timeStart);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, timeStart);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, timeStop);
        _argIndex = 7;
        _stmt.bindLong(_argIndex, timeStop);
        _argIndex = 8;
        _stmt.bindLong(_argIndex, timeStart);
        _argIndex = 9;
        _stmt.bindLong(_argIndex, timeStop);
        // Same name-based column lookup and row mapping as getEpgFlow, repeated because each query
        // builds its own statement inside its own Flow lambda.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_id");
        final int _columnIndexOfEpgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "epg_id");
        final int _columnIndexOfTimeStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_start");
        final int _columnIndexOfTimeStop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_stop");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDateTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_title");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sub_title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _columnIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_url");
        final int _columnIndexOfAdsCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_category_code");
        final int _columnIndexOfPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_url");
        final int _columnIndexOfDayDiff = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day_diff");
        final int _columnIndexOfMskDateTimeStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msk_date_time_start");
        final List<EpgEntity> _result = new ArrayList<EpgEntity>();
        while (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpChannelId;
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          final long _tmpEpgId;
          _tmpEpgId = _stmt.getLong(_columnIndexOfEpgId);
          final long _tmpTimeStart;
          _tmpTimeStart = _stmt.getLong(_columnIndexOfTimeStart);
          final long _tmpTimeStop;
          _tmpTimeStop = _stmt.getLong(_columnIndexOfTimeStop);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final String _tmpDateTitle;
          if (_stmt.isNull(_columnIndexOfDateTitle)) {
            _tmpDateTitle = null;
          } else {
            _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpSubTitle;
          if (_stmt.isNull(_columnIndexOfSubTitle)) {
            _tmpSubTitle = null;
          } else {
            _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final Integer _tmpRating;
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = (int) (_stmt.getLong(_columnIndexOfRating));
          }
          final String _tmpVideoUrl;
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null;
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl);
          }
          final String _tmpAdsCode;
          if (_stmt.isNull(_columnIndexOfAdsCode)) {
            _tmpAdsCode = null;
          } else {
            _tmpAdsCode = _stmt.getText(_columnIndexOfAdsCode);
          }
          final String _tmpPreviewUrl;
          if (_stmt.isNull(_columnIndexOfPreviewUrl)) {
            _tmpPreviewUrl = null;
          } else {
            _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl);
          }
          final int _tmpDayDiff;
          _tmpDayDiff = (int) (_stmt.getLong(_columnIndexOfDayDiff));
          final String _tmpMskDateTimeStart;
          if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
            _tmpMskDateTimeStart = null;
          } else {
            _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart);
          }
          _result.add(new EpgEntity(_tmpId,_tmpChannelId,_tmpEpgId,_tmpTimeStart,_tmpTimeStop,_tmpDate,_tmpDateTitle,_tmpTitle,_tmpSubTitle,_tmpDescription,_tmpRating,_tmpVideoUrl,_tmpAdsCode,_tmpPreviewUrl,_tmpDayDiff,_tmpMskDateTimeStart));
        }
        // Rows arrive sorted by time_start, and the list is empty when nothing overlaps the
        // window.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EpgEntity>> getEpgFromTimeFlow(final long channelId, final long timestamp) {
    // Finds the entry covering one instant. Both bounds are inclusive, so when one row ends
    // exactly where the next begins, both match at that instant. Ordering by time_start with limit
    // 1 then picks the earlier one. For example, with rows 1000 to 2000 and 2000 to 3000 and
    // timestamp 2000, the first row is returned.
    final String _sql = "SELECT * FROM epg WHERE channel_id = ? and time_start<=? and time_stop>=?  ORDER BY time_start ASC limit 1";
    return FlowUtil.createFlow(__db, false, new String[] {"epg"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        _argIndex = 2;
        // The timestamp is bound twice, once for the start bound and once for the stop bound.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, timestamp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_id");
        final int _columnIndexOfEpgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "epg_id");
        final int _columnIndexOfTimeStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_start");
        final int _columnIndexOfTimeStop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_stop");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDateTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_title");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sub_title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _columnIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_url");
        final int _columnIndexOfAdsCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_category_code");
        final int _columnIndexOfPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_url");
        final int _columnIndexOfDayDiff = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day_diff");
        final int _columnIndexOfMskDateTimeStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msk_date_time_start");
        final List<EpgEntity> _result = new ArrayList<EpgEntity>();
        while (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpChannelId;
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          final long _tmpEpgId;
          _tmpEpgId = _stmt.getLong(_columnIndexOfEpgId);
          final long _tmpTimeStart;
          _tmpTimeStart = _stmt.getLong(_columnIndexOfTimeStart);
          final long _tmpTimeStop;
          _tmpTimeStop = _stmt.getLong(_columnIndexOfTimeStop);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final String _tmpDateTitle;
          if (_stmt.isNull(_columnIndexOfDateTitle)) {
            _tmpDateTitle = null;
          } else {
            _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpSubTitle;
          if (_stmt.isNull(_columnIndexOfSubTitle)) {
            _tmpSubTitle = null;
          } else {
            _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final Integer _tmpRating;
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = (int) (_stmt.getLong(_columnIndexOfRating));
          }
          final String _tmpVideoUrl;
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null;
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl);
          }
          final String _tmpAdsCode;
          if (_stmt.isNull(_columnIndexOfAdsCode)) {
            _tmpAdsCode = null;
          } else {
            _tmpAdsCode = _stmt.getText(_columnIndexOfAdsCode);
          }
          final String _tmpPreviewUrl;
          if (_stmt.isNull(_columnIndexOfPreviewUrl)) {
            _tmpPreviewUrl = null;
          } else {
            _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl);
          }
          final int _tmpDayDiff;
          _tmpDayDiff = (int) (_stmt.getLong(_columnIndexOfDayDiff));
          final String _tmpMskDateTimeStart;
          if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
            _tmpMskDateTimeStart = null;
          } else {
            _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart);
          }
          // Because of limit 1, the list this Flow emits holds either one element or none; callers
          // get an empty list when no row covers the timestamp.
          _result.add(new EpgEntity(_tmpId,_tmpChannelId,_tmpEpgId,_tmpTimeStart,_tmpTimeStop,_tmpDate,_tmpDateTitle,_tmpTitle,_tmpSubTitle,_tmpDescription,_tmpRating,_tmpVideoUrl,_tmpAdsCode,_tmpPreviewUrl,_tmpDayDiff,_tmpMskDateTimeStart));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EpgEntity>> getDailyEpgCut(final long channelId, final long timeStart,
      final long timeStop) {
    // Filters only on time_start, and BETWEEN includes both ends. With a window of 1000 to 2000,
    // rows starting at 1000, 1500 or 2000 match regardless of their stop time, while a row from
    // 900 to 1100 is excluded even though it runs into the window.
    final String _sql = "SELECT * FROM epg WHERE channel_id = ? AND (time_start BETWEEN ? AND ?) ORDER BY time_start ASC";
    return FlowUtil.createFlow(__db, false, new String[] {"epg"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timeStart);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, timeStop);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_id");
        final int _columnIndexOfEpgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "epg_id");
        final int _columnIndexOfTimeStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_start");
        final int _columnIndexOfTimeStop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_stop");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfDateTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_title");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sub_title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _columnIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_url");
        final int _columnIndexOfAdsCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_category_code");
        final int _columnIndexOfPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "preview_url");
        final int _columnIndexOfDayDiff = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day_diff");
        final int _columnIndexOfMskDateTimeStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "msk_date_time_start");
        final List<EpgEntity> _result = new ArrayList<EpgEntity>();
        while (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpChannelId;
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          final long _tmpEpgId;
          _tmpEpgId = _stmt.getLong(_columnIndexOfEpgId);
          final long _tmpTimeStart;
          _tmpTimeStart = _stmt.getLong(_columnIndexOfTimeStart);
          final long _tmpTimeStop;
          _tmpTimeStop = _stmt.getLong(_columnIndexOfTimeStop);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final String _tmpDateTitle;
          if (_stmt.isNull(_columnIndexOfDateTitle)) {
            _tmpDateTitle = null;
          } else {
            _tmpDateTitle = _stmt.getText(_columnIndexOfDateTitle);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpSubTitle;
          if (_stmt.isNull(_columnIndexOfSubTitle)) {
            _tmpSubTitle = null;
          } else {
            _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final Integer _tmpRating;
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = (int) (_stmt.getLong(_columnIndexOfRating));
          }
          final String _tmpVideoUrl;
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null;
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl);
          }
          final String _tmpAdsCode;
          if (_stmt.isNull(_columnIndexOfAdsCode)) {
            _tmpAdsCode = null;
          } else {
            _tmpAdsCode = _stmt.getText(_columnIndexOfAdsCode);
          }
          final String _tmpPreviewUrl;
          if (_stmt.isNull(_columnIndexOfPreviewUrl)) {
            _tmpPreviewUrl = null;
          } else {
            _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl);
          }
          final int _tmpDayDiff;
          _tmpDayDiff = (int) (_stmt.getLong(_columnIndexOfDayDiff));
          final String _tmpMskDateTimeStart;
          if (_stmt.isNull(_columnIndexOfMskDateTimeStart)) {
            _tmpMskDateTimeStart = null;
          } else {
            _tmpMskDateTimeStart = _stmt.getText(_columnIndexOfMskDateTimeStart);
          }
          _result.add(new EpgEntity(_tmpId,_tmpChannelId,_tmpEpgId,_tmpTimeStart,_tmpTimeStop,_tmpDate,_tmpDateTitle,_tmpTitle,_tmpSubTitle,_tmpDescription,_tmpRating,_tmpVideoUrl,_tmpAdsCode,_tmpPreviewUrl,_tmpDayDiff,_tmpMskDateTimeStart));
        }
        // The result may include rows whose time_stop lies past timeStop, since only the start
        // time was tested.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clearAll() {
    // Removes every row of every channel in one statement, so all active Flows in this class
    // re-run and emit empty lists.
    final String _sql = "DELETE FROM epg";
    // Runs blocking in a write transaction on the caller's thread; the lambda returns null because
    // a DELETE produces no rows to read.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object clear(final long channelId, final Continuation<? super Unit> $completion) {
    // Removes all rows of one channel; the Flows of every channel still re-query, because change
    // tracking is per table.
    final String _sql = "DELETE FROM epg WHERE channel_id = ?";
    // The suspending form of the same transactional write. Unit.INSTANCE is returned as the result
    // of the suspend function.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public void clearByDate(final long channelId, @Nullable final String date) {
    // Deletes one channel's rows whose date text equals the argument exactly; comparison is string
    // equality, so a value formatted differently from the stored one deletes nothing.
    final String _sql = "DELETE FROM epg WHERE channel_id = ? AND date = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        _argIndex = 2;
        // In SQL, date = NULL is never true, so passing a null date binds NULL and deletes no
        // rows, even rows whose date column is NULL.
        if (date == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, date);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every column maps to a long, an int, an Integer or a String
    // that the statement binds and reads directly, so no type converter classes are needed.
    return Collections.emptyList();
  }
}
