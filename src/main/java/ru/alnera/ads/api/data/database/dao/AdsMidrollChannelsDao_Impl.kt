/*
 * Implements AdsMidrollChannelsDao on ads_midroll_channels, where each row stores one channel id
 * in value. The insert adapter binds that id as an integer, and replace runs clear and then insert
 * in one transaction. allowShowMidrollOnThisChannel asks SQLite whether the id is present.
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
import ru.alnera.ads.api.data.models.entities.AdsMidrollChannelsEntity

public class AdsMidrollChannelsDao_Impl(
  private val __db: RoomDatabase,
) : AdsMidrollChannelsDao {
  private val __insertAdapterOfAdsMidrollChannelsEntity: EntityInsertAdapter<AdsMidrollChannelsEntity> = object : EntityInsertAdapter<AdsMidrollChannelsEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ads_midroll_channels` (`value`) VALUES (?)"

    protected override fun bind(statement: SQLiteStatement, entity: AdsMidrollChannelsEntity) {
      // The id is stored as an integer, so the lookup below binds the channel id as a number too.
      statement.bindLong(1, entity.value.toLong())
    }
  }

  public override suspend fun insert(list: List<AdsMidrollChannelsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsMidrollChannelsEntity.insert(_connection, list)
  }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM ads_midroll_channels").use { _stmt -> _stmt.step() }
  }

  /**
   * Wraps the interface's clear-then-insert. An empty list leaves the table empty, and a failed
   * insert restores the old ids.
   */
  public override suspend fun replace(list: List<AdsMidrollChannelsEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsMidrollChannelsDao_Impl.replace(list)
  }

  public override suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT EXISTS (SELECT 1 FROM ads_midroll_channels WHERE value = ?)")
      try {
        _stmt.bindLong(1, channelId.toLong())
        // EXISTS always returns one row holding 1 or 0. The false branch only covers a step that
        // returns no row.
        if (_stmt.step()) _stmt.getLong(0) != 0L else false
      } finally {
        _stmt.close()
      }
    }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
