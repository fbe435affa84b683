/*
 * Implements AdsMidrollsPatternDao on ads_midrolls_pattern. The insert adapter writes each
 * AdsMidrollsPatternEntity as ten columns, with Booleans as 0/1 and the three integer lists as
 * comma-joined text. __readAdsMidrollsPatternEntity rebuilds the entity from a row by column name.
 * getMidrollPatternByKey binds the Int channel id as text to match the text key, and returns the
 * first match or null.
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
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity

public class AdsMidrollsPatternDao_Impl(
  private val __db: RoomDatabase,
) : AdsMidrollsPatternDao {
  private val __insertAdapterOfAdsMidrollsPatternEntity: EntityInsertAdapter<AdsMidrollsPatternEntity> = object : EntityInsertAdapter<AdsMidrollsPatternEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ads_midrolls_pattern` (`key`,`adsSequence`,`waitToAds`,`finishOnTimer`,`adsLgType`,`adsAfterVitrina`,`delay`,`midToEndScte`,`scte35Actions`,`disallowedUpid`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    // Bind positions follow the column order in createQuery; for example, position 9 is
    // scte35Actions.
    protected override fun bind(statement: SQLiteStatement, entity: AdsMidrollsPatternEntity) {
      statement.bindText(1, entity.key)
      // Lists are stored as comma-separated text, e.g. [1, 0] as "1,0".
      statement.bindText(2, entity.adsSequence.joinToString(","))
      statement.bindLong(3, if (entity.waitToAds) 1L else 0L)
      statement.bindLong(4, if (entity.finishOnTimer) 1L else 0L)
      statement.bindLong(5, entity.adsLgType.toLong())
      statement.bindLong(6, if (entity.adsAfterVitrina) 1L else 0L)
      // delay is a Long and binds directly, while adsLgType is widened from Int.
      statement.bindLong(7, entity.delay)
      statement.bindLong(8, if (entity.midToEndScte) 1L else 0L)
      statement.bindText(9, entity.scte35Actions.joinToString(","))
      // An empty list is written as an empty string, which the reader turns back into an empty
      // list.
      statement.bindText(10, entity.disallowedUpid.joinToString(","))
    }
  }

  public override suspend fun insert(list: List<AdsMidrollsPatternEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsMidrollsPatternEntity.insert(_connection, list)
  }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM ads_midrolls_pattern").use { _stmt -> _stmt.step() }
  }

  /**
   * clear and insert are called from the interface's default body. Both run inside this
   * transaction and commit together.
   */
  public override suspend fun replace(list: List<AdsMidrollsPatternEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsMidrollsPatternDao_Impl.replace(list)
  }

  public override suspend fun getMidrollPatternByKey(channelId: Int): AdsMidrollsPatternEntity? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ads_midrolls_pattern WHERE `key` = ?")
      try {
        // Channel 7 is looked up as the text "7", and if no row has that key the result is null.
        _stmt.bindText(1, channelId.toString())
        if (_stmt.step()) __readAdsMidrollsPatternEntity(_stmt) else null
      } finally {
        _stmt.close()
      }
    }

  private fun __readAdsMidrollsPatternEntity(_stmt: SQLiteStatement): AdsMidrollsPatternEntity {
    // getColumnIndexOrThrow throws if the row lacks any listed column, so a renamed column fails
    // here instead of reading the wrong data.
    val _c: List<Int> = listOf("key", "adsSequence", "waitToAds", "finishOnTimer", "adsLgType", "adsAfterVitrina", "delay", "midToEndScte", "scte35Actions", "disallowedUpid").map { getColumnIndexOrThrow(_stmt, it) }
    // Lists are parsed by splitting on commas and dropping empty pieces, so "1,0,1" gives [1, 0,
    // 1]. toInt throws on a non-numeric piece.
    return AdsMidrollsPatternEntity(
        key = _stmt.getText(_c[0]),
        adsSequence = _stmt.getText(_c[1]).split(',').filter { it.isNotEmpty() }.map { it.toInt() },
        waitToAds = _stmt.getLong(_c[2]) != 0L,
        finishOnTimer = _stmt.getLong(_c[3]) != 0L,
        adsLgType = _stmt.getLong(_c[4]).toInt(),
        adsAfterVitrina = _stmt.getLong(_c[5]) != 0L,
        delay = _stmt.getLong(_c[6]),
        midToEndScte = _stmt.getLong(_c[7]) != 0L,
        scte35Actions = _stmt.getText(_c[8]).split(',').filter { it.isNotEmpty() }.map { it.toInt() },
        disallowedUpid = _stmt.getText(_c[9]).split(',').filter { it.isNotEmpty() }.map { it.toInt() }
    )
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
