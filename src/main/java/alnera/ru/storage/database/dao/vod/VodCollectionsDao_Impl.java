package alnera.ru.storage.database.dao.vod;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.vod.CollectionsEntity;

/**
 * Reader for the vodCollections table; the Flow re-runs the query after each write to it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VodCollectionsDao_Impl implements VodCollectionsDao {
  private final RoomDatabase __db;

  public VodCollectionsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Flow<List<CollectionsEntity>> getCollections() {
    final String _sql = "SELECT * FROM vodCollections";
    return FlowUtil.createFlow(__db, false, new String[] {"vodCollections"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<CollectionsEntity> _result = new ArrayList<CollectionsEntity>();
        while (_stmt.step()) {
          _result.add(VodConfigDao_Impl.readCollectionsEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
