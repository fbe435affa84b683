package alnera.ru.storage.database.dao.playlist.category;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.playlist.PlaylistCategoryEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<PlaylistCategoryEntity> __insertAdapterOfPlaylistCategoryEntity;

  public CategoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPlaylistCategoryEntity = new EntityInsertAdapter<PlaylistCategoryEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `PlaylistCategory` (`id`,`name_ru`,`identifier`,`icon`,`sort`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PlaylistCategoryEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getNameRu() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNameRu());
        }
        statement.bindText(3, entity.getIdentifier());
        statement.bindText(4, entity.getIcon());
        statement.bindLong(5, entity.getSort());
      }
    };
  }

  @Override
  public Object insert(final List<PlaylistCategoryEntity> categories,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPlaylistCategoryEntity.insert(_connection, categories);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @NonNull
  public Flow<List<PlaylistCategoryEntity>> getCategory() {
    final String _sql = "SELECT * FROM PlaylistCategory";
    return FlowUtil.createFlow(__db, false, new String[] {"PlaylistCategory"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfNameRu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name_ru");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort");
        final List<PlaylistCategoryEntity> _result = new ArrayList<PlaylistCategoryEntity>();
        while (_stmt.step()) {
          final String _tmpNameRu = _stmt.isNull(_columnIndexOfNameRu) ? null : _stmt.getText(_columnIndexOfNameRu);
          _result.add(new PlaylistCategoryEntity(_stmt.getLong(_columnIndexOfId), _tmpNameRu,
              _stmt.getText(_columnIndexOfIdentifier), _stmt.getText(_columnIndexOfIcon),
              (int) (_stmt.getLong(_columnIndexOfSort))));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object clearTable(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM PlaylistCategory");
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
