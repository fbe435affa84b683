/*
 * Stores channel records in the `channel` table of a RoomDatabase and reads them back as Kotlin
 * coroutine Flows. The write methods are suspending calls that go through
 * DBUtil.performSuspending, and both insert methods share one adapter that turns a ChannelEntity
 * into a 15-column INSERT OR REPLACE. Each read wraps its query in FlowUtil.createFlow, tied to
 * the tables it touches, so a collector gets a fresh result whenever those tables change. Each run
 * prepares its own statement, steps through the rows and closes the statement. getChannels is the
 * only read that joins favourite_channel to work out isFavorite; the other reads return the stored
 * isFavorite column.
 */
package alnera.ru.storage.database.dao.playlist;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.playlist.ChannelEntity;

/**
 * The class keeps no state other than the database and the adapter, both final and set in the
 * constructor, so every call works only on what it is given and on the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDao_Impl implements PlaylistDao {
  // The database that every statement runs on. Writes and flows each get a connection from it
  // inside their lambdas, and nothing here holds a connection between calls.
  private final RoomDatabase __db;

  // Built once and reused by insert and insertOneChannel, so the list path and the single-row path
  // bind columns the same way.
  private final EntityInsertAdapter<ChannelEntity> __insertAdapterOfChannelEntity;

  // Only builds the adapter. No statement is prepared and the database is not touched until one of
  // the methods below runs.
  public PlaylistDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfChannelEntity = new EntityInsertAdapter<ChannelEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, an incoming row that clashes with an existing one on the primary key or
        // a unique constraint makes SQLite delete the old row and insert the new one. Re-inserting
        // a channel therefore overwrites all its columns instead of failing. The placeholder order
        // here fixes the bind positions below.
        return "INSERT OR REPLACE INTO `channel` (`channelId`,`channelName`,`isPublic`,`image`,`sort`,`dayArchive`,`packsId`,`category`,`isDemo`,`isFavorite`,`timeZone`,`index`,`stream`,`streamSound`,`streamArchive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 15 placeholders in the column order of the query above, so moving a column in
      // one place means moving it in the other. Nullable strings are bound as SQL NULL and
      // booleans as 1 or 0. For example, an entity with isPublic true and image null binds 1 at
      // position 3 and NULL at position 4.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ChannelEntity entity) {
        statement.bindLong(1, entity.getChannelId());
        if (entity.getChannelName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getChannelName());
        }
        // Booleans are stored as integers. Every reader below turns any non-zero value back into
        // true.
        final int _tmp = entity.isPublic() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getImage());
        }
        statement.bindLong(5, entity.getSort());
        statement.bindLong(6, entity.getDayArchive());
        if (entity.getPacksId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPacksId());
        }
        statement.bindLong(8, entity.getCategory());
        final int _tmp_1 = entity.isDemo() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        final int _tmp_2 = entity.isFavorite() ? 1 : 0;
        // The stored isFavorite comes from the entity. getChannels ignores this column and works
        // it out from favourite_channel, while the lookups by id, id list and name return this
        // stored value.
        statement.bindLong(10, _tmp_2);
        statement.bindLong(11, entity.getTimeZone());
        // index is bound at position 12, before the three stream columns, to match this column
        // list. That differs from the order in which getChannels selects them.
        statement.bindLong(12, entity.getIndex());
        if (entity.getStream() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getStream());
        }
        if (entity.getStreamSound() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getStreamSound());
        }
        if (entity.getStreamArchive() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getStreamArchive());
        }
      }
    };
  }

  // Writes the whole list in one suspending call. The flags ask for a writable connection inside a
  // single transaction, so the list goes in as one unit. As a Kotlin suspend function seen from
  // Java, it returns Unit when done or the coroutine suspension marker.
  @Override
  public Object insert(final List<ChannelEntity> channelEntityList,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfChannelEntity.insert(_connection, channelEntityList);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Same path as insert for a single entity. An entity whose key matches an existing row replaces
  // that row rather than adding a second one.
  @Override
  public Object insertOneChannel(final ChannelEntity channelEntity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfChannelEntity.insert(_connection, channelEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Emits every channel ordered by `index`, with isFavorite set from whether the channel appears
  // in favourite_channel rather than from the stored column.
  @Override
  public Flow<List<ChannelEntity>> getChannels() {
    // The LEFT JOIN keeps channels that have no favourite row. For those, f.favChannelId is NULL
    // and the CASE yields 0, while a matching row yields 1. For example, channel 7 with a
    // favourite_channel row whose favChannelId is 7 comes back with isFavorite 1.
    final String _sql = "SELECT c.channelId, c.channelName, c.isPublic, c.image, c.sort, c.dayArchive, c.packsId, c.category, c.isDemo, CASE WHEN f.favChannelId IS NOT NULL THEN 1 ELSE 0 END AS isFavorite, c.timeZone,c.stream, c.streamSound, c.streamArchive, c.`index`FROM channel c LEFT JOIN favourite_channel f ON c.channelId = f.favChannelId ORDER BY c.`index`";
    // Both tables are listed, so a change to favourite_channel alone also re-runs the query. A
    // favourite toggled elsewhere then reaches collectors without the channel table changing.
    return FlowUtil.createFlow(__db, false, new String[] {"channel",
        "favourite_channel"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Positions are fixed by the SELECT list rather than looked up by name. stream is at 11
        // and index is last at 14, so any edit to the SELECT list means renumbering these
        // constants.
        final int _columnIndexOfChannelId = 0;
        final int _columnIndexOfChannelName = 1;
        final int _columnIndexOfIsPublic = 2;
        final int _columnIndexOfImage = 3;
        final int _columnIndexOfSort = 4;
        final int _columnIndexOfDayArchive = 5;
        final int _columnIndexOfPacksId = 6;
        final int _columnIndexOfCategory = 7;
        final int _columnIndexOfIsDemo = 8;
        final int _columnIndexOfIsFavorite = 9;
        final int _columnIndexOfTimeZone = 10;
        final int _columnIndexOfStream = 11;
        final int _columnIndexOfStreamSound = 12;
        final int _columnIndexOfStreamArchive = 13;
        final int _columnIndexOfIndex = 14;
        // An empty table or an empty join yields an empty list, never null.
        final List<ChannelEntity> _result = new ArrayList<ChannelEntity>();
        while (_stmt.step()) {
          final ChannelEntity _item;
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
          // The 0/1 value from the CASE or the stored column is narrowed to int and compared with
          // zero, so any non-zero value reads as true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsPublic));
          _tmpIsPublic = _tmp != 0;
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final int _tmpSort;
          // sort and dayArchive are ints in the entity, so the stored long is narrowed. A value
          // outside the int range keeps only its low 32 bits; for example, 4294967297 reads back
          // as 1.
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
          final long _tmpIndex;
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex);
          // The constructor takes index before the stream fields, unlike the SELECT order, which
          // is why every value is first held in a named local.
          _item = new ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when reading a row throws, and the next
        // emission prepares a fresh one.
        _stmt.close();
      }
    });
  }

  // Emits the channel with the given id, or null when there is none. Because the flow watches the
  // whole channel table, a change to any other channel also re-runs the query and re-emits.
  @Override
  public Flow<ChannelEntity> getChannelById(final long channelId) {
    final String _sql = "SELECT * FROM channel WHERE channel.channelId = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"channel"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        // Columns are found by name because SELECT * gives no fixed order. If any of these names
        // is missing from the result, the lookup throws before a row is read, instead of reading
        // from the wrong position.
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
        final ChannelEntity _result;
        // Only the first row is read. No matching row makes the flow emit null, so collectors must
        // handle null.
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
          _tmpIsPublic = _tmp != 0;
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final int _tmpSort;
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
          // This is the stored isFavorite column. A favourite recorded only in favourite_channel
          // does not show up here.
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
          _result = new ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits the channels whose ids are in the given list, ordered by `index` rather than by the
  // order of the list. Ids with no matching channel simply produce no row.
  @Override
  public Flow<List<ChannelEntity>> getListChannelsById(final List<Long> channelIdList) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM channel WHERE channel.channelId IN (");
    final int _inputSize = channelIdList.size();
    // Writes one placeholder per list element; three ids give "IN (?,?,?)". An empty list writes
    // none, SQLite accepts the empty IN list, and the flow emits an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY `index`");
    final String _sql = _stringBuilder.toString();
    // The SQL and its placeholder count are fixed when this method runs, but the list is read
    // again on each re-run. The list must therefore keep its size while the flow is being
    // collected, or the binding loop will not line up with the placeholders.
    return FlowUtil.createFlow(__db, false, new String[] {"channel"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Long _item : channelIdList) {
          // A null id is bound as NULL. NULL never compares equal in IN, so that element adds no
          // row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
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
        while (_stmt.step()) {
          final ChannelEntity _item_1;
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
          _tmpIsPublic = _tmp != 0;
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final int _tmpSort;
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
          _item_1 = new ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Emits channels whose name contains searchText anywhere, ordered by `index`. SQLite's default
  // LIKE ignores case only for ASCII letters.
  @Override
  public Flow<List<ChannelEntity>> searchChannelByName(final String searchText) {
    // The pattern is built in SQL, so "news" becomes '%news%'. Any % or _ inside searchText still
    // acts as a wildcard, and channels with a NULL name never match.
    final String _sql = "SELECT * FROM channel WHERE channel.channelName LIKE '%' || ? || '%' ORDER BY `index`";
    return FlowUtil.createFlow(__db, false, new String[] {"channel"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // With null, the concatenation becomes NULL and LIKE NULL is never true, so the flow emits
        // an empty list. An empty string gives '%%', which matches every channel with a non-null
        // name.
        if (searchText == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, searchText);
        }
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
        while (_stmt.step()) {
          final ChannelEntity _item;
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
          _tmpIsPublic = _tmp != 0;
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final int _tmpSort;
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
          _item = new ChannelEntity(_tmpChannelId,_tmpChannelName,_tmpIsPublic,_tmpImage,_tmpSort,_tmpDayArchive,_tmpPacksId,_tmpCategory,_tmpIsDemo,_tmpIsFavorite,_tmpTimeZone,_tmpIndex,_tmpStream,_tmpStreamSound,_tmpStreamArchive);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every channel row in one suspending call, run through the same writable transactional
  // path as the inserts.
  @Override
  public Object clearTable(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Having no WHERE clause, this deletes all rows. favourite_channel is not touched, so its
      // rows stay even though no channel matches them any more.
      final String _sql = "DELETE FROM channel";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE returns no rows, so a single step runs it to completion.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // No type converters are needed, because every column maps to a long, int, boolean or String
  // that SQLiteStatement binds and reads directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
