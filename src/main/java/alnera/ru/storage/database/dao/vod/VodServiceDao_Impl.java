/*
 * Serves vodService rows as ServiceEntity objects through two Room Flows: the full table, and a
 * single service looked up by serviceId. Both watch only vodService, so a write there re-runs the
 * query and emits again. Row mapping is the same in each: serviceId is narrowed to int and the
 * four text columns keep SQL NULL as Java null. Nothing is cached between runs; each run prepares,
 * reads and closes its own statement.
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

import alnera.ru.storage.models.vod.ServiceEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VodServiceDao_Impl implements VodServiceDao {
  private final RoomDatabase __db;

  public VodServiceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Flow<List<ServiceEntity>> getServices() {
    final String _sql = "select * from vodService";
    // An empty table gives an empty list, and every invalidation produces a newly built list.
    return FlowUtil.createFlow(__db, false, new String[] {"vodService"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // These are looked up by name once per run; the loop then reads each row through these
        // indices.
        final int _columnIndexOfServiceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceId");
        final int _columnIndexOfServiceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceName");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfPacksId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packsId");
        final List<ServiceEntity> _result = new ArrayList<ServiceEntity>();
        while (_stmt.step()) {
          final ServiceEntity _item;
          final int _tmpServiceId;
          // The getLong result is cast to int, so a stored value outside the int range wraps
          // instead of failing.
          _tmpServiceId = (int) (_stmt.getLong(_columnIndexOfServiceId));
          final String _tmpServiceName;
          if (_stmt.isNull(_columnIndexOfServiceName)) {
            _tmpServiceName = null;
          } else {
            _tmpServiceName = _stmt.getText(_columnIndexOfServiceName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpLogo;
          if (_stmt.isNull(_columnIndexOfLogo)) {
            _tmpLogo = null;
          } else {
            _tmpLogo = _stmt.getText(_columnIndexOfLogo);
          }
          final String _tmpPacksId;
          if (_stmt.isNull(_columnIndexOfPacksId)) {
            _tmpPacksId = null;
          } else {
            _tmpPacksId = _stmt.getText(_columnIndexOfPacksId);
          }
          _item = new ServiceEntity(_tmpServiceId,_tmpServiceName,_tmpTitle,_tmpLogo,_tmpPacksId);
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
  public Flow<ServiceEntity> getServicesById(final int id) {
    // The ? placeholder is filled from id on each run, so the value is bound as an integer rather
    // than spliced into the SQL text.
    final String _sql = "select * from vodService where serviceId=?";
    return FlowUtil.createFlow(__db, false, new String[] {"vodService"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // SQLite parameter positions start at 1, matching the single placeholder above.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfServiceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceId");
        final int _columnIndexOfServiceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceName");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfPacksId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packsId");
        final ServiceEntity _result;
        // Only one step is taken, so if several rows share the serviceId, only the first one
        // returned is mapped.
        if (_stmt.step()) {
          final int _tmpServiceId;
          _tmpServiceId = (int) (_stmt.getLong(_columnIndexOfServiceId));
          final String _tmpServiceName;
          if (_stmt.isNull(_columnIndexOfServiceName)) {
            _tmpServiceName = null;
          } else {
            _tmpServiceName = _stmt.getText(_columnIndexOfServiceName);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpLogo;
          if (_stmt.isNull(_columnIndexOfLogo)) {
            _tmpLogo = null;
          } else {
            _tmpLogo = _stmt.getText(_columnIndexOfLogo);
          }
          final String _tmpPacksId;
          if (_stmt.isNull(_columnIndexOfPacksId)) {
            _tmpPacksId = null;
          } else {
            _tmpPacksId = _stmt.getText(_columnIndexOfPacksId);
          }
          _result = new ServiceEntity(_tmpServiceId,_tmpServiceName,_tmpTitle,_tmpLogo,_tmpPacksId);
        } else {
          // A missing row yields null rather than an exception, so collectors must handle an
          // unknown id; for example, asking for id 99 with no such row emits null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // No type converters are needed, since every field is an int or a string.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
