/*
 * Implements AdsChannelsDao over the ads_channels table. Writes go through an insert adapter that
 * flattens each AdsChannelsEntity into 22 parameters, storing Booleans as 0/1 and integer lists as
 * comma-joined text. __readAdsChannelsEntity reverses that mapping by column name. Each lookup
 * binds the Int channel id as text to match the text key column and reads only the first matching
 * row. replace wraps the interface's clear-then-insert body in a transaction, and the nested clear
 * and insert calls run inside it.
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
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity

public class AdsChannelsDao_Impl(
  private val __db: RoomDatabase,
) : AdsChannelsDao {
  /**
   * Parameter positions 1 to 22 must stay in the same order as the column list in createQuery. A
   * mismatch writes values into the wrong columns without any error.
   */
  private val __insertAdapterOfAdsChannelsEntity: EntityInsertAdapter<AdsChannelsEntity> = object : EntityInsertAdapter<AdsChannelsEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ads_channels` (`key`,`allowFirstStart`,`adsCount`,`allowNotTargetAds`,`showButtonAndText`,`showInterstitialTarget`,`adsLgType`,`adsAmountPre`,`adsSequencePre`,`adsWaitType`,`exitFsEnabled`,`pauseRollEnabled`,`postRollEnabled`,`adsSdkList`,`isSendToMonitoring`,`videoAdTimeoutMill`,`slotNumberToStartInterstitialAd`,`slotNumberToStartInstreamAd`,`maxPrerollLengthMs`,`prerollImplementation`,`showBeforeStream`,`slotLengthPreMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AdsChannelsEntity) {
      statement.bindText(1, entity.key)
      // Booleans are stored as 1 or 0, and the reader turns any non-zero value back into true.
      statement.bindLong(2, if (entity.allowFirstStart) 1L else 0L)
      statement.bindLong(3, entity.adsCount.toLong())
      statement.bindLong(4, if (entity.allowNotTargetAds) 1L else 0L)
      statement.bindLong(5, if (entity.showButtonAndText) 1L else 0L)
      statement.bindLong(6, if (entity.showInterstitialTarget) 1L else 0L)
      statement.bindLong(7, entity.adsLgType.toLong())
      statement.bindLong(8, entity.adsAmountPre.toLong())
      // Lists are stored as comma-separated text, e.g. [1, 0] as "1,0".
      statement.bindText(9, entity.adsSequencePre.joinToString(","))
      statement.bindLong(10, entity.adsWaitType.toLong())
      statement.bindLong(11, if (entity.exitFsEnabled) 1L else 0L)
      statement.bindLong(12, if (entity.pauseRollEnabled) 1L else 0L)
      statement.bindLong(13, if (entity.postRollEnabled) 1L else 0L)
      statement.bindText(14, entity.adsSdkList.joinToString(","))
      statement.bindLong(15, if (entity.isSendToMonitoring) 1L else 0L)
      statement.bindLong(16, entity.videoAdTimeoutMill.toLong())
      statement.bindLong(17, entity.slotNumberToStartInterstitialAd.toLong())
      statement.bindLong(18, entity.slotNumberToStartInstreamAd.toLong())
      // A nullable millisecond field binds SQL NULL when it is unset. The reader checks isNull
      // before getLong, so null survives the round trip.
      entity.maxPrerollLengthMs.let { if (it == null) statement.bindNull(19) else statement.bindLong(19, it) }
      statement.bindLong(20, if (entity.prerollImplementation) 1L else 0L)
      statement.bindLong(21, if (entity.showBeforeStream) 1L else 0L)
      entity.slotLengthPreMs.let { if (it == null) statement.bindNull(22) else statement.bindLong(22, it) }
    }
  }

  /**
   * The whole list is inserted on one write connection in one transaction, and a key that is
   * already present is replaced.
   */
  public override suspend fun insert(list: List<AdsChannelsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsChannelsEntity.insert(_connection, list)
  }

  /**
   * Deletes every row. replace calls it before the new list goes in.
   */
  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM ads_channels").use { _stmt -> _stmt.step() }
  }

  /**
   * The interface's default replace calls clear and insert on this object. Running it inside
   * performInTransactionSuspending makes both steps commit or roll back together.
   */
  public override suspend fun replace(list: List<AdsChannelsEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsChannelsDao_Impl.replace(list)
  }

  public override suspend fun getAdsChannels(channelId: Int): AdsChannelsEntity? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ads_channels WHERE `key` = ?")
      try {
        // The id is bound as text because key holds text, so channel 42 is matched against "42".
        _stmt.bindText(1, channelId.toString())
        if (_stmt.step()) __readAdsChannelsEntity(_stmt) else null
      } finally {
        _stmt.close()
      }
    }

  public override suspend fun getAdsChannelPatternById(channelId: Int): String? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT adsSequencePre FROM ads_channels WHERE `key` = ?")
      try {
        _stmt.bindText(1, channelId.toString())
        // Returns the raw stored text, for example "1,0" for a sequence [1, 0], not a parsed list.
        // It is null when no row matches or the column is NULL.
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getText(0) else null
      } finally {
        _stmt.close()
      }
    }

  public override suspend fun isNeedSendVitrinaOnChannel(channelId: Int): Boolean? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT isSendToMonitoring FROM ads_channels WHERE `key` = ?")
      try {
        _stmt.bindText(1, channelId.toString())
        // There are three outcomes: null when the channel has no row or the value is NULL, true
        // for any non-zero value, and false for 0.
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getLong(0) != 0L else null
      } finally {
        _stmt.close()
      }
    }

  /**
   * Columns are found by name, so SELECT * may return them in any order. getColumnIndexOrThrow
   * throws if a listed column is missing.
   */
  private fun __readAdsChannelsEntity(_stmt: SQLiteStatement): AdsChannelsEntity {
    val _c: List<Int> = listOf("key", "allowFirstStart", "adsCount", "allowNotTargetAds", "showButtonAndText", "showInterstitialTarget", "adsLgType", "adsAmountPre", "adsSequencePre", "adsWaitType", "exitFsEnabled", "pauseRollEnabled", "postRollEnabled", "adsSdkList", "isSendToMonitoring", "videoAdTimeoutMill", "slotNumberToStartInterstitialAd", "slotNumberToStartInstreamAd", "maxPrerollLengthMs", "prerollImplementation", "showBeforeStream", "slotLengthPreMs").map { getColumnIndexOrThrow(_stmt, it) }
    // List columns are split on commas and empty pieces are dropped, so "3,1" gives [3, 1] and ""
    // gives an empty list. toInt throws on a non-numeric piece, and Int fields are narrowed from
    // Long.
    return AdsChannelsEntity(
        key = _stmt.getText(_c[0]),
        allowFirstStart = _stmt.getLong(_c[1]) != 0L,
        adsCount = _stmt.getLong(_c[2]).toInt(),
        allowNotTargetAds = _stmt.getLong(_c[3]) != 0L,
        showButtonAndText = _stmt.getLong(_c[4]) != 0L,
        showInterstitialTarget = _stmt.getLong(_c[5]) != 0L,
        adsLgType = _stmt.getLong(_c[6]).toInt(),
        adsAmountPre = _stmt.getLong(_c[7]).toInt(),
        adsSequencePre = _stmt.getText(_c[8]).split(',').filter { it.isNotEmpty() }.map { it.toInt() },
        adsWaitType = _stmt.getLong(_c[9]).toInt(),
        exitFsEnabled = _stmt.getLong(_c[10]) != 0L,
        pauseRollEnabled = _stmt.getLong(_c[11]) != 0L,
        postRollEnabled = _stmt.getLong(_c[12]) != 0L,
        adsSdkList = _stmt.getText(_c[13]).split(',').filter { it.isNotEmpty() }.map { it.toInt() },
        isSendToMonitoring = _stmt.getLong(_c[14]) != 0L,
        videoAdTimeoutMill = _stmt.getLong(_c[15]).toInt(),
        slotNumberToStartInterstitialAd = _stmt.getLong(_c[16]).toInt(),
        slotNumberToStartInstreamAd = _stmt.getLong(_c[17]).toInt(),
        maxPrerollLengthMs = if (_stmt.isNull(_c[18])) null else _stmt.getLong(_c[18]),
        prerollImplementation = _stmt.getLong(_c[19]) != 0L,
        showBeforeStream = _stmt.getLong(_c[20]) != 0L,
        slotLengthPreMs = if (_stmt.isNull(_c[21])) null else _stmt.getLong(_c[21])
    )
  }

  public companion object {
    /**
     * Returns an empty list because lists and Booleans are encoded inline in bind and in
     * __readAdsChannelsEntity.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
