/*
 * Backs VodCountryDao with a Room database. getCountry wraps a query over the whole
 * vodCountryFilter table in a Flow, which Room runs again each time that table changes. Each row
 * is mapped by the row reader in VodConfigDao_Impl.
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

import alnera.ru.storage.models.vod.CountryFiltersEntity;

/**
 * Reader for the vodCountryFilter table; the Flow re-runs the query after each write to it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VodCountryDao_Impl implements VodCountryDao {
  private final RoomDatabase __db;

  public VodCountryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Flow<List<CountryFiltersEntity>> getCountry() {
    final String _sql = "SELECT * FROM vodCountryFilter";
    // The false argument runs the read outside a transaction. Only writes to the tables named in
    // this array make the Flow emit again.
    return FlowUtil.createFlow(__db, false, new String[] {"vodCountryFilter"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<CountryFiltersEntity> _result = new ArrayList<CountryFiltersEntity>();
        // step() returns false after the last row, so an empty table gives an empty list, never
        // null.
        while (_stmt.step()) {
          _result.add(VodConfigDao_Impl.readCountryFiltersEntity(_stmt));
        }
        return _result;
      } finally {
        // The finally block releases the statement even when mapping a row throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
