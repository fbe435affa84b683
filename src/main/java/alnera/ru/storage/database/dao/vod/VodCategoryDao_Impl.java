package alnera.ru.storage.database.dao.vod;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.vod.VodCategoryEntity;

/**
 * Reader for the vodCategory table; each Flow re-runs its query after a write to the table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VodCategoryDao_Impl implements VodCategoryDao {
  private final RoomDatabase __db;

  public VodCategoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Flow<List<VodCategoryEntity>> getCategoryFlow() {
    final String _sql = "SELECT * FROM vodCategory";
    return FlowUtil.createFlow(__db, false, new String[] {"vodCategory"}, (_connection) ->
        readList(_connection.prepare(_sql), Collections.emptyList()));
  }

  @Override
  @NonNull
  public Flow<VodCategoryEntity> getCategoryFlowById(final int id) {
    final String _sql = "SELECT * FROM vodCategory WHERE id = ?";
    // Emits null while no category has this id.
    return FlowUtil.createFlow(__db, false, new String[] {"vodCategory"}, (_connection) -> {
      final List<VodCategoryEntity> _list = readList(_connection.prepare(_sql), Collections.singletonList(id));
      return _list.isEmpty() ? null : _list.get(0);
    });
  }

  @Override
  @NonNull
  public Flow<List<VodCategoryEntity>> getCategoryFlowByIds(@NonNull final List<Integer> ids) {
    final String _sql = VodConfigDao_Impl.inQuery("SELECT * FROM vodCategory WHERE id IN (", ids.size());
    return FlowUtil.createFlow(__db, false, new String[] {"vodCategory"}, (_connection) ->
        readList(_connection.prepare(_sql), ids));
  }

  private static List<VodCategoryEntity> readList(final SQLiteStatement _stmt, final List<Integer> args) {
    try {
      int _argIndex = 1;
      for (Integer _item : args) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      final List<VodCategoryEntity> _result = new ArrayList<VodCategoryEntity>();
      while (_stmt.step()) {
        _result.add(VodConfigDao_Impl.readVodCategoryEntity(_stmt));
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
