/*
 * Stores and reads app configuration and region records in a Room database through SQLite
 * statements. Three adapters are built once in the constructor; each holds an insert or update SQL
 * string and binds entity fields to its numbered placeholders. The DAO methods pass those adapters
 * or ad-hoc queries to DBUtil, which runs writes inside a transaction and reads as read-only. Time
 * offset, document texts and share text are exposed as Flows that re-run their query whenever the
 * config table changes, while the other reads run once. Several queries and the timeDiff update
 * touch only the config row with id 0, so that row must exist for them to return or change
 * anything.
 */
package alnera.ru.storage.database.dao.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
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

import alnera.ru.storage.models.config.ConfigEntity;
import alnera.ru.storage.models.config.DocumentEntityData;
import alnera.ru.storage.models.config.RegionEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase __db;

  // Binds a ConfigEntity into the nine-column INSERT OR REPLACE that insert uses.
  private final EntityInsertAdapter<ConfigEntity> __insertAdapterOfConfigEntity;

  private final EntityInsertAdapter<RegionEntity> __insertAdapterOfRegionEntity;

  // Binds a ConfigEntity into the full-row UPDATE that updateConfig uses.
  private final EntityDeleteOrUpdateAdapter<ConfigEntity> __updateAdapterOfConfigEntity;

  public ConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfConfigEntity = new EntityInsertAdapter<ConfigEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes any row that clashes on a key or unique constraint and writes this
        // one instead, so inserting the same config twice leaves one row rather than failing.
        return "INSERT OR REPLACE INTO `config` (`id`,`timeDiff`,`timezone`,`hashSum`,`adultPackText`,`userAgreement`,`privacyPolicy`,`termsOfUse`,`shareText`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ConfigEntity entity) {
        // Placeholder numbers follow the column list in createQuery; reordering only one of the
        // two would write values into the wrong columns. The six text fields are null-checked so
        // that a null becomes SQL NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTimeDiff());
        statement.bindLong(3, entity.getTimezone());
        if (entity.getHashSum() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getHashSum());
        }
        if (entity.getAdultPackText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getAdultPackText());
        }
        if (entity.getUserAgreement() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getUserAgreement());
        }
        if (entity.getPrivacyPolicy() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPrivacyPolicy());
        }
        if (entity.getTermsOfUse() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getTermsOfUse());
        }
        if (entity.getShareText() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getShareText());
        }
      }
    };
    this.__insertAdapterOfRegionEntity = new EntityInsertAdapter<RegionEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Region rows are replaced the same way on a key clash; this class has no update path for
        // regions, so insertRegion is its only write to them.
        return "INSERT OR REPLACE INTO `region` (`id`,`name`,`code`,`regionIso3166_2`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RegionEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        // code is an integer column bound as long, while name and the ISO 3166-2 text may be NULL.
        statement.bindLong(3, entity.getCode());
        if (entity.getRegionIso3166_2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRegionIso3166_2());
        }
      }
    };
    this.__updateAdapterOfConfigEntity = new EntityDeleteOrUpdateAdapter<ConfigEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, including id, is overwritten in the row whose id matches. OR REPLACE makes
        // a clash on another key or unique constraint delete the conflicting row instead of
        // aborting.
        return "UPDATE OR REPLACE `config` SET `id` = ?,`timeDiff` = ?,`timezone` = ?,`hashSum` = ?,`adultPackText` = ?,`userAgreement` = ?,`privacyPolicy` = ?,`termsOfUse` = ?,`shareText` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ConfigEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTimeDiff());
        statement.bindLong(3, entity.getTimezone());
        if (entity.getHashSum() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getHashSum());
        }
        if (entity.getAdultPackText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getAdultPackText());
        }
        if (entity.getUserAgreement() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getUserAgreement());
        }
        if (entity.getPrivacyPolicy() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPrivacyPolicy());
        }
        if (entity.getTermsOfUse() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getTermsOfUse());
        }
        if (entity.getShareText() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getShareText());
        }
        // Placeholder 10 feeds the WHERE clause with the same id that placeholder 1 writes, so the
        // matched row keeps its id. If no row has that id, nothing is written and no row is added.
        statement.bindLong(10, entity.getId());
      }
    };
  }

  @Override
  public void insert(@NonNull final ConfigEntity configEntity) {
    // The arguments mean read-only false and in-transaction true, so the insert runs as a write
    // inside a transaction and blocks the calling thread until it is done.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfConfigEntity.insert(_connection, configEntity);
      return null;
    });
  }

  @Override
  @Nullable
  public Object insertRegion(@NonNull final RegionEntity regionEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    // Suspending counterpart of insert: the returned Object is either Unit or the coroutine
    // suspension marker, and completion is reported through $completion.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfRegionEntity.insert(_connection, regionEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void updateConfig(@NonNull final ConfigEntity configEntity) {
    // handle runs the UPDATE for this one entity; a ConfigEntity whose id matches no row changes
    // nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfConfigEntity.handle(_connection, configEntity);
      return null;
    });
  }

  @Override
  @Nullable
  public Object getRegion(@NonNull final Continuation<? super RegionEntity> $completion) {
    final String _sql = "SELECT * FROM region";
    // Read-only and outside a transaction. The query has no WHERE or ORDER BY, so with several
    // region rows only the first row SQLite returns is mapped; an empty table yields null.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name, so a table lacking one of them throws here instead of
        // mapping the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfRegionIso31662 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "regionIso3166_2");
        final RegionEntity _result;
        if (_stmt.step()) {
          final int _tmpId;
          // id and code are read as 64-bit values and cast to int, which keeps only the low 32
          // bits of any larger number.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final int _tmpCode;
          _tmpCode = (int) (_stmt.getLong(_columnIndexOfCode));
          final String _tmpRegionIso31662;
          if (_stmt.isNull(_columnIndexOfRegionIso31662)) {
            _tmpRegionIso31662 = null;
          } else {
            _tmpRegionIso31662 = _stmt.getText(_columnIndexOfRegionIso31662);
          }
          _result = new RegionEntity(_tmpId,_tmpName,_tmpCode,_tmpRegionIso31662);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when mapping throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @Nullable
  public Object getRegionIso3166_2(@NonNull final Continuation<? super String> $completion) {
    // Reads one column of the first region row. null comes back both for an empty table and for a
    // stored NULL, so callers cannot tell the two apart.
    final String _sql = "SELECT regionIso3166_2 FROM region";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @Nullable
  public Object getHashSum(@NonNull final Continuation<? super String> $completion) {
    // This query has no id filter, so unlike the Flows below it reads whichever config row comes
    // first rather than only the row with id 0.
    final String _sql = "SELECT hashSum FROM config";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @NonNull
  public Flow<Long> getTimeDiffFlow() {
    // Limited to the row with id 0. FlowUtil re-runs the query each time the config table is
    // invalidated, for example after updateTimeDiff or updateConfig writes to it.
    final String _sql = "SELECT timeDiff FROM config WHERE id=0";
    return FlowUtil.createFlow(__db, false, new String[] {"config"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Long _result;
        // Emits null when row 0 is absent or its timeDiff is NULL; otherwise it emits the stored
        // value boxed as a Long.
        if (_stmt.step()) {
          final Long _tmp;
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
    });
  }

  @Override
  @NonNull
  public Flow<DocumentEntityData> getDocuments() {
    // Columns are read by position 0, 1 and 2 in SELECT order and are passed to DocumentEntityData
    // in that same order.
    final String _sql = "SELECT userAgreement, privacyPolicy, termsOfUse FROM config WHERE id=0";
    return FlowUtil.createFlow(__db, false, new String[] {"config"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final DocumentEntityData _result;
        if (_stmt.step()) {
          final String _tmpUserAgreement;
          if (_stmt.isNull(0)) {
            _tmpUserAgreement = null;
          } else {
            _tmpUserAgreement = _stmt.getText(0);
          }
          final String _tmpPrivacyPolicy;
          if (_stmt.isNull(1)) {
            _tmpPrivacyPolicy = null;
          } else {
            _tmpPrivacyPolicy = _stmt.getText(1);
          }
          final String _tmpTermsOfUse;
          if (_stmt.isNull(2)) {
            _tmpTermsOfUse = null;
          } else {
            _tmpTermsOfUse = _stmt.getText(2);
          }
          // Built only when row 0 exists; each of the three texts can still be null on its own.
          _result = new DocumentEntityData(_tmpUserAgreement,_tmpPrivacyPolicy,_tmpTermsOfUse);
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
  @NonNull
  public Flow<String> getShareText() {
    // Emits the share text of row 0, or null if that row or value is missing, and emits again
    // after every change to config.
    final String _sql = "SELECT shareText FROM config WHERE id=0";
    return FlowUtil.createFlow(__db, false, new String[] {"config"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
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
  public void updateTimeDiff(final long newTimeDiff) {
    // Only the config row with id 0 gets the new value. The write also triggers
    // getTimeDiffFlow to emit.
    final String _sql = "UPDATE config SET timeDiff = ? WHERE id=0";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // If no config row has id 0, the update matches nothing and finishes without error.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newTimeDiff);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every field maps to a plain integer or text column.
    return Collections.emptyList();
  }
}
