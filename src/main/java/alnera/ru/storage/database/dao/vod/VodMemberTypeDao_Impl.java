/*
 * Loads every vodMemberTypeFilter row as a MemberTypeEntity built from its type and title text,
 * delivered through a Room Flow that re-runs the query whenever that table changes.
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

import alnera.ru.storage.models.vod.MemberTypeEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VodMemberTypeDao_Impl implements VodMemberTypeDao {
  private final RoomDatabase __db;

  public VodMemberTypeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Flow<List<MemberTypeEntity>> getMemberType() {
    final String _sql = "select * from vodMemberTypeFilter";
    // The read is not wrapped in a transaction; the one-table array is what Room observes to
    // trigger a new emission.
    return FlowUtil.createFlow(__db, false, new String[] {"vodMemberTypeFilter"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Both columns are resolved by name, so their position in the table does not matter, but a
        // renamed column throws here.
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final List<MemberTypeEntity> _result = new ArrayList<MemberTypeEntity>();
        while (_stmt.step()) {
          final MemberTypeEntity _item;
          final String _tmpType;
          // Each text column is checked for NULL first so the entity receives null for an absent
          // value.
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          _item = new MemberTypeEntity(_tmpType,_tmpTitle);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The finally block frees the prepared statement on every run, whether it succeeds or not.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
