/*
 * Stores demo channel records and reads them back by channel id. A single insert adapter, built in
 * the constructor, binds the sixteen columns of a DemoChannelEntity, and insert passes it to
 * DBUtil for a suspending write inside a transaction. getDemoChannel returns a Flow that maps the
 * whole row and re-runs whenever demo_channel changes. getNextAccessTime is a suspending read of
 * one column that runs once per call.
 */
package alnera.ru.storage.database.dao.playlist;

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

import alnera.ru.storage.models.playlist.DemoChannelEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DemoChannelDao_Impl implements DemoChannelDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DemoChannelEntity> __insertAdapterOfDemoChannelEntity;

  public DemoChannelDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDemoChannelEntity = new EntityInsertAdapter<DemoChannelEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a channel that clashes on a key replaces the stored row, so this insert
        // also serves as an update.
        return "INSERT OR REPLACE INTO `demo_channel` (`channelId`,`channelName`,`isPublic`,`image`,`dayArchive`,`packsId`,`category`,`isDemo`,`isFavorite`,`timeZone`,`index`,`stream`,`streamSound`,`streamArchive`,`accessTimeEnd`,`nextAccessTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DemoChannelEntity entity) {
        // Placeholders 1 to 16 must follow the column order in createQuery. The text fields are
        // null-checked so that a null becomes SQL NULL.
        statement.bindLong(1, entity.getChannelId());
        if (entity.getChannelName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getChannelName());
        }
        // Booleans are stored as 1 for true and 0 for false; isDemo and isFavorite below use the
        // same encoding.
        final int _tmp = entity.isPublic() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getImage());
        }
        statement.bindLong(5, entity.getDayArchive());
        if (entity.getPacksId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPacksId());
        }
        statement.bindLong(7, entity.getCategory());
        final int _tmp_1 = entity.isDemo() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        statement.bindLong(10, entity.getTimeZone());
        statement.bindLong(11, entity.getIndex());
        if (entity.getStream() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getStream());
        }
        if (entity.getStreamSound() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getStreamSound());
        }
        if (entity.getStreamArchive() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getStreamArchive());
        }
        // Both access times are bound from numbers, so rows written through this adapter never
        // hold NULL here.
        statement.bindLong(15, entity.getAccessTimeEnd());
        statement.bindLong(16, entity.getNextAccessTime());
      }
    };
  }

  @Override
  @Nullable
  public Object insert(@NonNull final DemoChannelEntity demoChannelEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    // false, true means a write inside a transaction. The returned Object is Unit or the coroutine
    // suspension marker.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfDemoChannelEntity.insert(_connection, demoChannelEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @NonNull
  public Flow<DemoChannelEntity> getDemoChannel(final long channelId) {
    // The channel id goes in as a bound parameter, so any long value is passed unchanged, with no
    // SQL text built from it.
    final String _sql = "SELECT * FROM demo_channel WHERE demo_channel.channelId = ?";
    // The Flow re-runs after any change to demo_channel, not only changes to this channel, and
    // emits the current row each time.
    return FlowUtil.createFlow(__db, false, new String[] {"demo_channel"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        // Every column is looked up by name, so a table lacking one of them throws here rather
        // than mapping the wrong column.
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfChannelName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelName");
        final int _columnIndexOfIsPublic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPublic");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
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
        final int _columnIndexOfAccessTimeEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accessTimeEnd");
        final int _columnIndexOfNextAccessTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nextAccessTime");
        final DemoChannelEntity _result;
        // A single step is enough: only the first matching row is mapped, and a missing channel
        // emits null.
        if (_stmt.step()) {
          final long _tmpChannelId;
          _tmpChannelId = _stmt.getLong(_columnIndexOfChannelId);
          final String _tmpChannelName;
          if (_stmt.isNull(_columnIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _stmt.getText(_columnIndexOfChannelName);
          }
          final boolean _tmpIsPublic;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsPublic));
          // Any non-zero stored value reads as true, so both 1 and 2 become true, which fits the
          // 1/0 encoding of the insert adapter.
          _tmpIsPublic = _tmp != 0;
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final int _tmpDayArchive;
          // dayArchive is cast to int, while category, timeZone and index stay long.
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
          final long _tmpAccessTimeEnd;
          _tmpAccessTimeEnd = _stmt.getLong(_columnIndexOfAccessTimeEnd);
          final long _tmpNextAccessTime;
          _tmpNextAccessTime = _stmt.getLong(_columnIndexOfNextAccessTime);
          // Arguments must follow the DemoChannelEntity constructor order; swapping two fields of
          // the same type would still build but would put values into the wrong fields.
          _result = new DemoChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive,_tmpAccessTimeEnd,_tmpNextAccessTime);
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
  @Nullable
  public Object getNextAccessTime(final long channelId,
      @NonNull final Continuation<? super Long> $completion) {
    final String _sql = "SELECT nextAccessTime FROM demo_channel WHERE demo_channel.channelId = ?";
    // Read-only and outside a transaction; the returned Object is the Long or the suspension
    // marker.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        final Long _result;
        if (_stmt.step()) {
          final Long _tmp;
          // null means either no channel with this id or a stored NULL; rows written by insert
          // always hold a number here.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(0);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because booleans are stored as integers and every other field
    // is a number or text.
    return Collections.emptyList();
  }
}
