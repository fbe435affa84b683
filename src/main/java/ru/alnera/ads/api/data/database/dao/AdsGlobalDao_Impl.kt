/*
 * Implements AdsGlobalDao on the ads_global table, whose rows hold three integer timers. Writes
 * bind each AdsGlobalEntity into an INSERT OR REPLACE statement. replace runs the interface's
 * clear-then-insert inside one transaction. getInterstitialTimeout exposes the first row's timeout
 * as a Flow that reruns whenever ads_global changes.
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
import ru.alnera.ads.api.data.models.entities.AdsGlobalEntity

public class AdsGlobalDao_Impl(
  private val __db: RoomDatabase,
) : AdsGlobalDao {
  private val __insertAdapterOfAdsGlobalEntity: EntityInsertAdapter<AdsGlobalEntity> = object : EntityInsertAdapter<AdsGlobalEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ads_global` (`epgTimer`,`prerollCounterTimer`,`interstitialTimeout`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AdsGlobalEntity) {
      statement.bindLong(1, entity.epgTimer.toLong())
      statement.bindLong(2, entity.prerollCounterTimer.toLong())
      // interstitialTimeout is nullable and binds NULL when it is unset, while the other two
      // timers always bind a number.
      entity.interstitialTimeout.let { if (it == null) statement.bindNull(3) else statement.bindLong(3, it.toLong()) }
    }
  }

  public override suspend fun insert(list: List<AdsGlobalEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsGlobalEntity.insert(_connection, list)
  }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM ads_global").use { _stmt -> _stmt.step() }
  }

  /**
   * The nested clear and insert use this object's overrides and join the transaction opened here.
   */
  public override suspend fun replace(list: List<AdsGlobalEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsGlobalDao_Impl.replace(list)
  }

  public override fun getInterstitialTimeout(): Flow<Int?> = createFlow(__db, false, arrayOf("ads_global")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT interstitialTimeout FROM ads_global LIMIT 1")
      try {
        // Emits null for an empty table or a NULL timeout. Otherwise it emits the stored value
        // narrowed to Int.
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt() else null
      } finally {
        _stmt.close()
      }
    }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
