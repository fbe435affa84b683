/*
 * Implements AdsTargetDao on the androidx.sqlite connection API. Inserts go through one prepared
 * INSERT OR REPLACE adapter, and clear runs a single DELETE. replace wraps the interface's default
 * clear-then-insert body in performInTransactionSuspending, so a failed insert leaves the old
 * targets in place.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.ads.AdsTargetEntity

public class AdsTargetDao_Impl(
  private val __db: RoomDatabase,
) : AdsTargetDao {
  /**
   * Because the primary key is (ads_id, channel_id), a repeated pair in one list ends up as a
   * single row.
   */
  private val __insertAdapterOfAdsTargetEntity: EntityInsertAdapter<AdsTargetEntity> = object : EntityInsertAdapter<AdsTargetEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ads_target` (`ads_id`,`channel_id`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AdsTargetEntity) {
      statement.bindLong(1, entity.adsId)
      // channelId is widened to Long for binding.
      statement.bindLong(2, entity.channelId.toLong())
    }
  }

  public override suspend fun insert(list: List<AdsTargetEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsTargetEntity.insert(_connection, list)
  }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM ads_target").use { _stmt -> _stmt.step() }
  }

  public override suspend fun replace(list: List<AdsTargetEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsTargetDao_Impl.replace(list)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
