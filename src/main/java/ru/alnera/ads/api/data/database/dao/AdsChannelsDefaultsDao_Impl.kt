/*
 * Implements AdsChannelsDefaultsDao over the AdsChannelsDefaultsEntity table. The insert adapter
 * flattens an entity into 30 parameters. It stores Booleans as 0/1, integer lists as comma-joined
 * text, and optional millisecond values as NULL when they are absent.
 * __readAdsChannelsDefaultsEntity maps a row back to the entity by column name. Both reads use
 * LIMIT 1 without ORDER BY, so each call reads a single row.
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
import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity

internal class AdsChannelsDefaultsDao_Impl(
  private val __db: RoomDatabase,
) : AdsChannelsDefaultsDao {
  /**
   * The 30 columns in createQuery and the 30 bind positions below must be kept in the same order,
   * or values land in the wrong columns.
   */
  private val __insertAdapterOfAdsChannelsDefaultsEntity: EntityInsertAdapter<AdsChannelsDefaultsEntity> = object : EntityInsertAdapter<AdsChannelsDefaultsEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `AdsChannelsDefaultsEntity` (`id`,`allowFirstStart`,`adsCount`,`allowNotTargetAds`,`typeFinish`,`typeStart`,`beatBeforeStart`,`confirmGoToSite`,`returnToChannelIfNoads`,`showButtonAndText`,`showInterstitialTarget`,`adsLgType`,`adsAmountPre`,`adsSequencePre`,`requestVitrinaPre`,`requestVitrinaMid`,`adsWaitType`,`exitFsEnabled`,`pauseRollEnabled`,`postRollEnabled`,`midToEndScte`,`adsSdkList`,`isSendToMonitoring`,`videoAdTimeoutMill`,`slotNumberToStartInterstitialAd`,`slotNumberToStartInstreamAd`,`maxPrerollLengthMs`,`prerollImplementation`,`showBeforeStream`,`slotLengthPreMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: AdsChannelsDefaultsEntity) {
      statement.bindLong(1, entity.id)
      // Booleans become 1 or 0, and the reader maps any non-zero value back to true.
      statement.bindLong(2, if (entity.allowFirstStart) 1L else 0L)
      statement.bindLong(3, entity.adsCount.toLong())
      statement.bindLong(4, if (entity.allowNotTargetAds) 1L else 0L)
      // typeFinish and typeStart are already Long values and bind without conversion.
      statement.bindLong(5, entity.typeFinish)
      statement.bindLong(6, entity.typeStart)
      statement.bindLong(7, if (entity.beatBeforeStart) 1L else 0L)
      statement.bindLong(8, if (entity.confirmGoToSite) 1L else 0L)
      statement.bindLong(9, if (entity.returnToChannelIfNoads) 1L else 0L)
      statement.bindLong(10, if (entity.showButtonAndText) 1L else 0L)
      statement.bindLong(11, if (entity.showInterstitialTarget) 1L else 0L)
      statement.bindLong(12, entity.adsLgType.toLong())
      statement.bindLong(13, entity.adsAmountPre.toLong())
      // Lists are stored as comma-separated text, e.g. [1, 0] as "1,0".
      statement.bindText(14, entity.adsSequencePre.joinToString(","))
      // requestVitrinaPre and requestVitrinaMid are bound as plain text with no null branch,
      // unlike the two nullable millisecond fields.
      statement.bindText(15, entity.requestVitrinaPre)
      statement.bindText(16, entity.requestVitrinaMid)
      statement.bindLong(17, entity.adsWaitType.toLong())
      statement.bindLong(18, if (entity.exitFsEnabled) 1L else 0L)
      statement.bindLong(19, if (entity.pauseRollEnabled) 1L else 0L)
      statement.bindLong(20, if (entity.postRollEnabled) 1L else 0L)
      statement.bindLong(21, if (entity.midToEndScte) 1L else 0L)
      statement.bindText(22, entity.adsSdkList.joinToString(","))
      statement.bindLong(23, if (entity.isSendToMonitoring) 1L else 0L)
      statement.bindLong(24, entity.videoAdTimeoutMill.toLong())
      statement.bindLong(25, entity.slotNumberToStartInterstitialAd.toLong())
      statement.bindLong(26, entity.slotNumberToStartInstreamAd.toLong())
      // NULL is written when the limit is unset, and the reader restores null through isNull.
      entity.maxPrerollLengthMs.let { if (it == null) statement.bindNull(27) else statement.bindLong(27, it) }
      statement.bindLong(28, if (entity.prerollImplementation) 1L else 0L)
      statement.bindLong(29, if (entity.showBeforeStream) 1L else 0L)
      entity.slotLengthPreMs.let { if (it == null) statement.bindNull(30) else statement.bindLong(30, it) }
    }
  }

  /**
   * Runs the adapter on a write connection in a transaction. INSERT OR REPLACE removes any row
   * that conflicts on a key before it inserts.
   */
  public override suspend fun insert(entity: AdsChannelsDefaultsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsChannelsDefaultsEntity.insert(_connection, entity)
  }

  /**
   * Returns null when the table is empty. Otherwise it returns the single row picked by LIMIT 1.
   */
  public override suspend fun getAdsChannelsDefaults(): AdsChannelsDefaultsEntity? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM AdsChannelsDefaultsEntity LIMIT 1")
      try {
        if (_stmt.step()) __readAdsChannelsDefaultsEntity(_stmt) else null
      } finally {
        _stmt.close()
      }
    }

  /**
   * Returns the stored comma-joined text, for example "2,0,1", not a list of numbers. It is null
   * when there is no row or the value is NULL.
   */
  public override suspend fun getDefaultAdsChannelPattern(): String? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT adsSequencePre FROM AdsChannelsDefaultsEntity LIMIT 1")
      try {
        if (_stmt.step()) if (_stmt.isNull(0)) null else _stmt.getText(0) else null
      } finally {
        _stmt.close()
      }
    }

  /**
   * Column indexes are looked up by name once per call, and getColumnIndexOrThrow throws when a
   * listed column is missing.
   */
  private fun __readAdsChannelsDefaultsEntity(_stmt: SQLiteStatement): AdsChannelsDefaultsEntity {
    val _c: List<Int> = listOf("id", "allowFirstStart", "adsCount", "allowNotTargetAds", "typeFinish", "typeStart", "beatBeforeStart", "confirmGoToSite", "returnToChannelIfNoads", "showButtonAndText", "showInterstitialTarget", "adsLgType", "adsAmountPre", "adsSequencePre", "requestVitrinaPre", "requestVitrinaMid", "adsWaitType", "exitFsEnabled", "pauseRollEnabled", "postRollEnabled", "midToEndScte", "adsSdkList", "isSendToMonitoring", "videoAdTimeoutMill", "slotNumberToStartInterstitialAd", "slotNumberToStartInstreamAd", "maxPrerollLengthMs", "prerollImplementation", "showBeforeStream", "slotLengthPreMs").map { getColumnIndexOrThrow(_stmt, it) }
    // Each list column is split on commas and empty pieces are dropped, so "" becomes an empty
    // list and "4,2" becomes [4, 2]. toInt throws on a non-numeric piece, and Int fields are
    // narrowed from Long with toInt.
    return AdsChannelsDefaultsEntity(
        id = _stmt.getLong(_c[0]),
        allowFirstStart = _stmt.getLong(_c[1]) != 0L,
        adsCount = _stmt.getLong(_c[2]).toInt(),
        allowNotTargetAds = _stmt.getLong(_c[3]) != 0L,
        typeFinish = _stmt.getLong(_c[4]),
        typeStart = _stmt.getLong(_c[5]),
        beatBeforeStart = _stmt.getLong(_c[6]) != 0L,
        confirmGoToSite = _stmt.getLong(_c[7]) != 0L,
        returnToChannelIfNoads = _stmt.getLong(_c[8]) != 0L,
        showButtonAndText = _stmt.getLong(_c[9]) != 0L,
        showInterstitialTarget = _stmt.getLong(_c[10]) != 0L,
        adsLgType = _stmt.getLong(_c[11]).toInt(),
        adsAmountPre = _stmt.getLong(_c[12]).toInt(),
        adsSequencePre = _stmt.getText(_c[13]).split(',').filter { it.isNotEmpty() }.map { it.toInt() },
        requestVitrinaPre = _stmt.getText(_c[14]),
        requestVitrinaMid = _stmt.getText(_c[15]),
        adsWaitType = _stmt.getLong(_c[16]).toInt(),
        exitFsEnabled = _stmt.getLong(_c[17]) != 0L,
        pauseRollEnabled = _stmt.getLong(_c[18]) != 0L,
        postRollEnabled = _stmt.getLong(_c[19]) != 0L,
        midToEndScte = _stmt.getLong(_c[20]) != 0L,
        adsSdkList = _stmt.getText(_c[21]).split(',').filter { it.isNotEmpty() }.map { it.toInt() },
        isSendToMonitoring = _stmt.getLong(_c[22]) != 0L,
        videoAdTimeoutMill = _stmt.getLong(_c[23]).toInt(),
        slotNumberToStartInterstitialAd = _stmt.getLong(_c[24]).toInt(),
        slotNumberToStartInstreamAd = _stmt.getLong(_c[25]).toInt(),
        maxPrerollLengthMs = if (_stmt.isNull(_c[26])) null else _stmt.getLong(_c[26]),
        prerollImplementation = _stmt.getLong(_c[27]) != 0L,
        showBeforeStream = _stmt.getLong(_c[28]) != 0L,
        slotLengthPreMs = if (_stmt.isNull(_c[29])) null else _stmt.getLong(_c[29])
    )
  }

  public companion object {
    /**
     * Returns an empty list because this entity uses no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
