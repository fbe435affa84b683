/*
 * Implements AdsReplacementChannelsDao on the androidx.sqlite connection API. The read builds SQL
 * with one placeholder per id and steps the statement into entities. Writes use a shared insert
 * adapter or a raw DELETE on a writable connection. replace runs the interface's default
 * clear-then-insert body inside performInTransactionSuspending, so both steps commit or roll back
 * together.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity

public class AdsReplacementChannelsDao_Impl(
  private val __db: RoomDatabase,
) : AdsReplacementChannelsDao {
  /**
   * INSERT OR REPLACE over the (ads_id, channel_id) primary key collapses a repeated pair in one
   * list into a single row.
   */
  private val __insertAdapterOfAdsReplacementChannelsEntity: EntityInsertAdapter<AdsReplacementChannelsEntity> = object : EntityInsertAdapter<AdsReplacementChannelsEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ads_replacement_channels` (`ads_id`,`channel_id`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AdsReplacementChannelsEntity) {
      statement.bindLong(1, entity.adsId)
      statement.bindLong(2, entity.channelId.toLong())
    }
  }

  public override suspend fun getReplacementChannelsForAdsList(adsIds: List<Long>): List<AdsReplacementChannelsEntity> {
    // One placeholder per id, so the list is bound as parameters.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM ads_replacement_channels WHERE ads_id IN (")
    // An empty id list produces IN (). SQLite accepts this and it matches no rows.
    appendPlaceholders(_stringBuilder, adsIds.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The read runs on a read-only connection and outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are 1-based, so ids bind in list order. For example, [5, 9] binds 5 to
        // ?1 and 9 to ?2.
        var _argIndex: Int = 1
        for (_item in adsIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // Columns are looked up by name, so the column order of SELECT * does not matter. A
        // missing column throws.
        val _columnIndexOfAdsId: Int = getColumnIndexOrThrow(_stmt, "ads_id")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channel_id")
        val _result: MutableList<AdsReplacementChannelsEntity> = mutableListOf()
        while (_stmt.step()) {
          // channel_id is read as a Long and narrowed to Int to match the entity.
          _result.add(AdsReplacementChannelsEntity(_stmt.getLong(_columnIndexOfAdsId), _stmt.getLong(_columnIndexOfChannelId).toInt()))
        }
        _result
      } finally {
        // The statement is closed even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(list: List<AdsReplacementChannelsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsReplacementChannelsEntity.insert(_connection, list)
  }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM ads_replacement_channels").use { _stmt -> _stmt.step() }
  }

  /**
   * Runs the interface's default replace body inside one transaction.
   */
  public override suspend fun replace(list: List<AdsReplacementChannelsEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsReplacementChannelsDao_Impl.replace(list)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
