/*
 * Stores and reads one settings row in ads_body_primitives, which holds an SDK URL, an SDK key and
 * two integer values. The insert adapter turns an AdsBodyPrimitivesEntity into INSERT OR REPLACE
 * parameters, and each getter runs its own single-column LIMIT 1 query. The suspend getters read
 * once on a read-only connection. The two Flow getters rerun their query whenever
 * ads_body_primitives changes, so an insert makes them emit again to their collectors.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.AdsBodyPrimitivesEntity

public class AdsBodyPrimitivesDao_Impl(
  private val __db: RoomDatabase,
) : AdsBodyPrimitivesDao {
  /**
   * Holds the SQL and the binding for insert. Positions 1 to 5 follow the column list in
   * createQuery, so a new column means changing both together.
   */
  private val __insertAdapterOfAdsBodyPrimitivesEntity: EntityInsertAdapter<AdsBodyPrimitivesEntity> = object : EntityInsertAdapter<AdsBodyPrimitivesEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ads_body_primitives` (`id`,`yandex_sdk_url`,`applovin_sdk_key`,`interval_request_v`,`cache_ttl_v`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AdsBodyPrimitivesEntity) {
      statement.bindLong(1, entity.id)
      // Nullable fields bind SQL NULL rather than text, which lets the getters below return null
      // for an unset value.
      entity.yandexSdkUrl.let { if (it == null) statement.bindNull(2) else statement.bindText(2, it) }
      entity.appLovinSdkKey.let { if (it == null) statement.bindNull(3) else statement.bindText(3, it) }
      // Int fields are widened to Long for binding, and the getters narrow them back with toInt.
      entity.intervalRequestV.let { if (it == null) statement.bindNull(4) else statement.bindLong(4, it.toLong()) }
      entity.cacheTtlV.let { if (it == null) statement.bindNull(5) else statement.bindLong(5, it.toLong()) }
    }
  }

  /**
   * Runs on a write connection inside a transaction. With INSERT OR REPLACE, a row whose key
   * clashes is replaced rather than making the insert fail.
   */
  public override suspend fun insert(entity: AdsBodyPrimitivesEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsBodyPrimitivesEntity.insert(_connection, entity)
  }

  public override suspend fun getAppLovinSdkKey(): String? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT applovin_sdk_key FROM ads_body_primitives LIMIT 1")
      try {
        // Yields null both when the table is empty (step returns false) and when the column holds
        // NULL, so callers cannot tell the two apart.
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getText(0) else null
      } finally {
        _stmt.close()
      }
    }

  /**
   * Unlike getAppLovinSdkKey, this is a Flow. It queries when collected and again after each write
   * to ads_body_primitives.
   */
  public override fun getAppLovinSdkKeyFlow(): Flow<String?> = createFlow(__db, false, arrayOf("ads_body_primitives")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT applovin_sdk_key FROM ads_body_primitives LIMIT 1")
      try {
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getText(0) else null
      } finally {
        _stmt.close()
      }
    }

  /**
   * Works like the key Flow but reads yandex_sdk_url. An empty table and a NULL value both emit
   * null.
   */
  public override fun getYandexSdkUrl(): Flow<String?> = createFlow(__db, false, arrayOf("ads_body_primitives")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT yandex_sdk_url FROM ads_body_primitives LIMIT 1")
      try {
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getText(0) else null
      } finally {
        _stmt.close()
      }
    }

  public override suspend fun getIntervalRequestV(): Int? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT interval_request_v FROM ads_body_primitives LIMIT 1")
      try {
        // toInt keeps only the low 32 bits, so a stored value outside the Int range comes back
        // changed.
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt() else null
      } finally {
        _stmt.close()
      }
    }

  public override suspend fun getCacheTtlV(): Int? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT cache_ttl_v FROM ads_body_primitives LIMIT 1")
      try {
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt() else null
      } finally {
        _stmt.close()
      }
    }

  public companion object {
    /**
     * Returns an empty list because every column here is plain text or an integer, so no type
     * converter is involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
