/*
 * Backs VodYearsDao with a Room database. getYears turns a query over the whole vodYearFilter
 * table into a Flow, which Room runs again each time that table changes. Rows are mapped by the
 * row reader in VodConfigDao_Impl.
 */
package alnera.ru.storage.database.dao.vod;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.vod.YearFiltersEntity;

/**
 * Reader for the vodYearFilter table; the Flow re-runs the query after each write to it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VodYearsDao_Impl implements VodYearsDao {
  private final RoomDatabase __db;

  public VodYearsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Flow<List<YearFiltersEntity>> getYears() {
    final String _sql = "SELECT * FROM vodYearFilter";
    // false means the read runs without a transaction. The Flow emits again only after writes to
    // the tables listed here.
    return FlowUtil.createFlow(__db, false, new String[] {"vodYearFilter"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<YearFiltersEntity> _result = new ArrayList<YearFiltersEntity>();
        // The loop ends when step() finds no further row, so an empty table yields an empty list.
        while (_stmt.step()) {
          _result.add(VodConfigDao_Impl.readYearFiltersEntity(_stmt));
        }
        return _result;
      } finally {
        // The statement is closed here even when a row fails to map.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
