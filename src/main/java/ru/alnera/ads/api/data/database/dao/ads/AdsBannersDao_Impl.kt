/*
 * Implements AdsBannersDao with one shared query helper. getAdsBanners wraps it in a Flow that
 * reruns when ads_entity changes, and getAdsBannersOneTime runs it once on a read-only connection.
 * The helper walks every result row in sort order and builds an AdsEntity from 22 columns.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity

public class AdsBannersDao_Impl(
  private val __db: RoomDatabase,
) : AdsBannersDao {
  /**
   * Both methods share this string, so the Flow and the one-time call return the same rows in the
   * same order.
   */
  private val _sql: String = "SELECT * FROM ads_entity WHERE slot_type = 'banner' ORDER BY sort"

  public override fun getAdsBanners(): Flow<List<AdsEntity>> = createFlow(__db, false, arrayOf("ads_entity")) { _connection ->
    query(_connection)
  }

  public override suspend fun getAdsBannersOneTime(): List<AdsEntity> = performSuspending(__db, true, false) { _connection ->
    query(_connection)
  }

  private fun query(_connection: SQLiteConnection): List<AdsEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Columns are looked up by name, in the AdsEntity constructor order.
      val _columns: List<Int> = listOf("id", "url", "federal", "regional", "is_onl", "is_arh", "type_sdk", "type_identity",
          "type_block", "type_device", "orientation", "code", "enable_cache", "window", "sort", "is_lime_type", "pack_id",
          "button_text", "is_send_to_monitoring", "volume_level", "slot_type", "ads_block_lg_type").map { getColumnIndexOrThrow(_stmt, it) }
      // When no rows match, the result is an empty list rather than null.
      val _result: MutableList<AdsEntity> = mutableListOf()
      while (_stmt.step()) {
        // The helpers index through _columns, so int(2) reads the federal column wherever SQLite
        // placed it.
        fun int(i: Int): Int = _stmt.getLong(_columns[i]).toInt()
        fun text(i: Int): String = _stmt.getText(_columns[i])
        // Indexes 12, 18 and 21 become Booleans that are true for any non-zero value. Index 0 is
        // read as a Long.
        _result.add(AdsEntity(_stmt.getLong(_columns[0]), text(1), int(2), int(3), int(4), int(5), text(6), text(7), int(8),
            int(9), int(10), text(11), int(12) != 0, int(13), int(14), int(15), text(16), text(17), int(18) != 0, int(19),
            text(20), int(21) != 0))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
