package alnera.ru.storage.database.dao.vod;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import alnera.ru.storage.models.vod.ServiceEntity;
import alnera.ru.storage.models.vod.FilterEntity;
import alnera.ru.storage.models.vod.CollectionsEntity;
import alnera.ru.storage.models.vod.VodCategoryEntity;
import alnera.ru.storage.models.vod.GenresEntity;
import alnera.ru.storage.models.vod.CountryFiltersEntity;
import alnera.ru.storage.models.vod.YearFiltersEntity;
import alnera.ru.storage.models.vod.MemberTypeEntity;
import alnera.ru.storage.models.vod.VodConfigEntity;

/**
 * Writes the lists of a VOD config into their tables (INSERT OR REPLACE) and reads genres,
 * country filters and services back. The row readers are shared with the other VOD DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VodConfigDao_Impl implements VodConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ServiceEntity> __insertAdapterOfServiceEntity;

  private final EntityInsertAdapter<FilterEntity> __insertAdapterOfFilterEntity;

  private final EntityInsertAdapter<CollectionsEntity> __insertAdapterOfCollectionsEntity;

  private final EntityInsertAdapter<VodCategoryEntity> __insertAdapterOfVodCategoryEntity;

  private final EntityInsertAdapter<GenresEntity> __insertAdapterOfGenresEntity;

  private final EntityInsertAdapter<CountryFiltersEntity> __insertAdapterOfCountryFiltersEntity;

  private final EntityInsertAdapter<YearFiltersEntity> __insertAdapterOfYearFiltersEntity;

  private final EntityInsertAdapter<MemberTypeEntity> __insertAdapterOfMemberTypeEntity;

  public VodConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfServiceEntity = new EntityInsertAdapter<ServiceEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `vodService` (`serviceId`,`serviceName`,`title`,`logo`,`packsId`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ServiceEntity entity) {
        statement.bindLong(1, entity.getServiceId());
        statement.bindText(2, entity.getServiceName());
        statement.bindText(3, entity.getTitle());
        statement.bindText(4, entity.getLogo());
        statement.bindText(5, entity.getPacksId());
      }
    };
    this.__insertAdapterOfFilterEntity = new EntityInsertAdapter<FilterEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `vodFilter` (`filterName`,`title`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final FilterEntity entity) {
        statement.bindText(1, entity.getFilterName());
        statement.bindText(2, entity.getTitle());
      }
    };
    this.__insertAdapterOfCollectionsEntity = new EntityInsertAdapter<CollectionsEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `vodCollections` (`id`,`title`,`type`,`prettyUrl`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CollectionsEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getType());
        statement.bindText(4, entity.getPrettyUrl());
      }
    };
    this.__insertAdapterOfVodCategoryEntity = new EntityInsertAdapter<VodCategoryEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `vodCategory` (`id`,`title`,`path`,`genresId`,`contents`,`imageUrl`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final VodCategoryEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getPath());
        statement.bindText(4, entity.getGenresId());
        statement.bindLong(5, entity.getContents());
        statement.bindText(6, entity.getImageUrl());
      }
    };
    this.__insertAdapterOfGenresEntity = new EntityInsertAdapter<GenresEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `vodGenres` (`id`,`title`,`path`,`icon`,`show`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final GenresEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getPath());
        statement.bindText(4, entity.getIcon());
        statement.bindLong(5, entity.getShow() ? 1 : 0);
      }
    };
    this.__insertAdapterOfCountryFiltersEntity = new EntityInsertAdapter<CountryFiltersEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `vodCountryFilter` (`id`,`title`,`code`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CountryFiltersEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getCode());
      }
    };
    this.__insertAdapterOfYearFiltersEntity = new EntityInsertAdapter<YearFiltersEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `vodYearFilter` (`id`,`title`,`yearFrom`,`yearTo`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final YearFiltersEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getYearFrom());
        statement.bindText(4, entity.getYearTo());
      }
    };
    this.__insertAdapterOfMemberTypeEntity = new EntityInsertAdapter<MemberTypeEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `vodMemberTypeFilter` (`type`,`title`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final MemberTypeEntity entity) {
        statement.bindText(1, entity.getType());
        statement.bindText(2, entity.getTitle());
      }
    };
  }

  @Override
  public void insertService(@NonNull final List<ServiceEntity> serviceEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfServiceEntity.insert(_connection, serviceEntity);
      return null;
    });
  }

  @Override
  public void insertFilter(@NonNull final List<FilterEntity> serviceEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfFilterEntity.insert(_connection, serviceEntity);
      return null;
    });
  }

  @Override
  public void insertCollections(@NonNull final List<CollectionsEntity> serviceEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCollectionsEntity.insert(_connection, serviceEntity);
      return null;
    });
  }

  @Override
  public Object insertCategory(@NonNull final List<VodCategoryEntity> serviceEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfVodCategoryEntity.insert(_connection, serviceEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertGenres(@NonNull final List<GenresEntity> serviceEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfGenresEntity.insert(_connection, serviceEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertCountryFilters(@NonNull final List<CountryFiltersEntity> serviceEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCountryFiltersEntity.insert(_connection, serviceEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertMemberType(@NonNull final List<MemberTypeEntity> serviceEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfMemberTypeEntity.insert(_connection, serviceEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertYearFilters(@NonNull final List<YearFiltersEntity> serviceEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfYearFiltersEntity.insert(_connection, serviceEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertConfig(@NonNull final VodConfigEntity vodConfigEntity,
      @NonNull final Continuation<? super Unit> $completion) {
    // All eight inserts run in one transaction.
    return DBUtil.performInTransactionSuspending(__db, (__cont) ->
        VodConfigDao.DefaultImpls.insertConfig(VodConfigDao_Impl.this, vodConfigEntity, __cont), $completion);
  }

  @Override
  public Object getShowToGenres(@NonNull final Continuation<? super List<GenresEntity>> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) ->
        readAll(_connection.prepare("SELECT * FROM vodGenres WHERE show = 1"), null, true), $completion);
  }

  @Override
  public Object getAllGenres(@NonNull final Continuation<? super List<GenresEntity>> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) ->
        readAll(_connection.prepare("SELECT * FROM vodGenres"), null, true), $completion);
  }

  @Override
  public Object getGenresByIds(@NonNull final List<Integer> ids,
      @NonNull final Continuation<? super List<GenresEntity>> $completion) {
    final String _sql = inQuery("SELECT * FROM vodGenres WHERE id IN (", ids.size());
    return DBUtil.performSuspending(__db, true, false, (_connection) ->
        readAll(_connection.prepare(_sql), ids, true), $completion);
  }

  @Override
  public Object getCountryFilterByIds(@NonNull final List<Integer> ids,
      @NonNull final Continuation<? super List<CountryFiltersEntity>> $completion) {
    final String _sql = inQuery("SELECT * FROM vodCountryFilter WHERE id IN (", ids.size());
    return DBUtil.performSuspending(__db, true, false, (_connection) ->
        readAll(_connection.prepare(_sql), ids, false), $completion);
  }

  @Override
  public Object getServiceById(final int id,
      @NonNull final Continuation<? super ServiceEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM vodService WHERE serviceId = ?");
      try {
        _stmt.bindLong(1, id);
        // Null when no service has this id.
        return _stmt.step() ? readServiceEntity(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  static String inQuery(final String head, final int size) {
    final StringBuilder _stringBuilder = new StringBuilder(head);
    StringUtil.appendPlaceholders(_stringBuilder, size);
    return _stringBuilder.append(")").toString();
  }

  /** Binds ids (if any) and reads every row as genres or as country filters; closes the statement. */
  private static <T> List<T> readAll(final SQLiteStatement _stmt, final List<Integer> ids,
      final boolean genres) {
    try {
      int _argIndex = 1;
      if (ids != null) {
        for (Integer _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
      }
      final List<T> _result = new ArrayList<T>();
      while (_stmt.step()) {
        _result.add((T) (genres ? readGenresEntity(_stmt) : readCountryFiltersEntity(_stmt)));
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  static ServiceEntity readServiceEntity(final SQLiteStatement _stmt) {
    return new ServiceEntity((int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceId")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceName")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packsId")));
  }

  static FilterEntity readFilterEntity(final SQLiteStatement _stmt) {
    return new FilterEntity(_stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filterName")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title")));
  }

  static CollectionsEntity readCollectionsEntity(final SQLiteStatement _stmt) {
    return new CollectionsEntity((int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prettyUrl")));
  }

  static VodCategoryEntity readVodCategoryEntity(final SQLiteStatement _stmt) {
    return new VodCategoryEntity((int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genresId")),
        (int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contents")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl")));
  }

  static GenresEntity readGenresEntity(final SQLiteStatement _stmt) {
    return new GenresEntity((int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon")),
        _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show")) != 0);
  }

  static CountryFiltersEntity readCountryFiltersEntity(final SQLiteStatement _stmt) {
    return new CountryFiltersEntity((int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code")));
  }

  static YearFiltersEntity readYearFiltersEntity(final SQLiteStatement _stmt) {
    return new YearFiltersEntity((int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearFrom")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yearTo")));
  }

  static MemberTypeEntity readMemberTypeEntity(final SQLiteStatement _stmt) {
    return new MemberTypeEntity(_stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type")),
        _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title")));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
