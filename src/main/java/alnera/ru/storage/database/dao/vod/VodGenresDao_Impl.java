/*
 * Maps rows of vodGenres to GenresEntity through two Room Flows: one over the whole table and one
 * limited to rows whose show column equals 1. Both use the RoomDatabase given to the constructor
 * and watch the same table, so any write to vodGenres makes both re-query. Each run prepares its
 * own statement and closes it afterwards. Column values are read through name-resolved indices,
 * text columns keep SQL NULL as Java null, and show is turned into a boolean.
 */
package alnera.ru.storage.database.dao.vod;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.vod.GenresEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VodGenresDao_Impl implements VodGenresDao {
  private final RoomDatabase __db;

  // Holds only the database; each query prepares its statement on the connection Room supplies
  // when the block runs.
  public VodGenresDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Flow<List<GenresEntity>> getGenres() {
    final String _sql = "SELECT * FROM vodGenres";
    // The block runs when the Flow is collected and again each time vodGenres is invalidated,
    // building a new list every time; an empty table yields an empty list, not null.
    return FlowUtil.createFlow(__db, false, new String[] {"vodGenres"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfShow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show");
        final List<GenresEntity> _result = new ArrayList<GenresEntity>();
        while (_stmt.step()) {
          final GenresEntity _item;
          final int _tmpId;
          // The 64-bit value is narrowed to int, so an id above the int range wraps; for instance
          // 4294967297 becomes 1.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          final String _tmpIcon;
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon);
          }
          final boolean _tmpShow;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfShow));
          // Any nonzero stored value reads as true: 1 and 2 both give true, and only 0 gives
          // false.
          _tmpShow = _tmp != 0;
          _item = new GenresEntity(_tmpId,_tmpTitle,_tmpPath,_tmpIcon,_tmpShow);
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
  public Flow<List<GenresEntity>> getGenresNeedShow() {
    // The filter compares with exactly 1, so a row holding show = 2 is left out here even though
    // getGenres would map that same row with show true.
    final String _sql = "SELECT * FROM vodGenres WHERE show = 1";
    return FlowUtil.createFlow(__db, false, new String[] {"vodGenres"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfShow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show");
        final List<GenresEntity> _result = new ArrayList<GenresEntity>();
        while (_stmt.step()) {
          final GenresEntity _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          final String _tmpIcon;
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon);
          }
          final boolean _tmpShow;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfShow));
          _tmpShow = _tmp != 0;
          _item = new GenresEntity(_tmpId,_tmpTitle,_tmpPath,_tmpIcon,_tmpShow);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // An empty list tells Room these mappings need no type converters; every field is an int, a
  // string or a boolean read as an integer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
