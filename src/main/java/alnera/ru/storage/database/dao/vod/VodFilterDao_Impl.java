/*
 * Reads every row of the vodFilter table into FilterEntity objects and hands them out as a Room
 * Flow, so collectors get a fresh list whenever that table changes. All queries go through the
 * RoomDatabase passed to the constructor, and no other state is kept.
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

import alnera.ru.storage.models.vod.FilterEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VodFilterDao_Impl implements VodFilterDao {
  private final RoomDatabase __db;

  public VodFilterDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Flow<List<FilterEntity>> getVodFilters() {
    final String _sql = "select * from vodFilter";
    // The false argument runs the read outside a transaction, and the one-name table array is what
    // Room watches to re-run this block.
    return FlowUtil.createFlow(__db, false, new String[] {"vodFilter"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indices are resolved by name once per run, before stepping, so a missing column throws
        // here rather than inside the loop.
        final int _columnIndexOfFilterName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filterName");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final List<FilterEntity> _result = new ArrayList<FilterEntity>();
        while (_stmt.step()) {
          final FilterEntity _item;
          final String _tmpFilterName;
          // A SQL NULL becomes Java null instead of being read as text.
          if (_stmt.isNull(_columnIndexOfFilterName)) {
            _tmpFilterName = null;
          } else {
            _tmpFilterName = _stmt.getText(_columnIndexOfFilterName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item = new FilterEntity(_tmpFilterName,_tmpTitle);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or the mapping
        // throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
