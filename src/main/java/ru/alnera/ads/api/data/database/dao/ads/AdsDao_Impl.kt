/*
 * Stores and reads advertising entries in a Room SQLite database, mapping each AdsEntity to one
 * row of ads_entity with twenty-two columns. Writes go through a single insert adapter that binds
 * an entity's fields by position. Every read first looks up column indexes by name, then turns
 * each result row back into an AdsEntity. Channel-targeted reads join ads_target on ads_id, and
 * untargeted reads exclude any ad listed there. Each read comes in two forms: a Flow that re-runs
 * when ads_entity or ads_target changes, and a suspend call that reads once, while a separate
 * existence check also consults ads_midroll_channels.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

import ru.alnera.ads.api.data.models.entities.ads.AdsEntity

/**
 * Implements AdsDao over a RoomDatabase supplied by the caller. The database is kept for the
 * object's lifetime, and each method obtains its own connection through Room's suspend and flow
 * helpers rather than holding one open.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class AdsDao_Impl(
  __db: RoomDatabase,
) : AdsDao {
  /**
   * Database that every query and write below runs against; it is assigned once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  /**
   * Insert helper built once in init and reused for every insert. It supplies the INSERT text and
   * binds one AdsEntity per execution, so insert never builds SQL itself.
   */
  private val __insertAdapterOfAdsEntity: EntityInsertAdapter<AdsEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfAdsEntity = object : EntityInsertAdapter<AdsEntity>() {
      // With INSERT OR REPLACE, a row that collides with an existing one on a primary key or
      // unique constraint replaces the stored row instead of failing. So inserting an ad whose id
      // is already present overwrites it. The column order here fixes the placeholder positions
      // that bind must follow.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ads_entity` (`id`,`url`,`federal`,`regional`,`is_onl`,`is_arh`,`type_sdk`,`type_identity`,`type_block`,`type_device`,`orientation`,`code`,`enable_cache`,`window`,`sort`,`is_lime_type`,`pack_id`,`button_text`,`is_send_to_monitoring`,`volume_level`,`slot_type`,`ads_block_lg_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds fields to placeholders 1 to 22 in exactly the order of the column list. Moving a
      // column in the query without moving its bind call would silently write values into the
      // wrong columns whenever the types are compatible.
      protected override fun bind(statement: SQLiteStatement, entity: AdsEntity) {
        // Placeholder indexes start at 1, matching SQLite's parameter numbering.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.url)
        // Int fields are widened to Long because the statement binds integers only as 64-bit
        // values; widening never changes the value.
        statement.bindLong(3, entity.federal.toLong())
        statement.bindLong(4, entity.regional.toLong())
        statement.bindLong(5, entity.isOnl.toLong())
        statement.bindLong(6, entity.isArh.toLong())
        statement.bindText(7, entity.typeSdk)
        statement.bindText(8, entity.typeIdentity)
        statement.bindLong(9, entity.typeBlock.toLong())
        statement.bindLong(10, entity.typeDevice.toLong())
        statement.bindLong(11, entity.orientation.toLong())
        statement.bindText(12, entity.code)
        // Booleans are stored as integers: true becomes 1 and false becomes 0. Reads treat any
        // nonzero value as true.
        val _tmp: Int = if (entity.enableCache) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindLong(14, entity.window.toLong())
        // sort is the column every list query orders by, ascending; rows with equal sort values
        // come back in no guaranteed order.
        statement.bindLong(15, entity.sort.toLong())
        statement.bindLong(16, entity.isLimeType.toLong())
        statement.bindText(17, entity.packId)
        statement.bindText(18, entity.buttonText)
        // Same 1/0 encoding as enableCache, for placeholder 19.
        val _tmp_1: Int = if (entity.isSendToMonitoring) 1 else 0
        statement.bindLong(19, _tmp_1.toLong())
        statement.bindLong(20, entity.volumeLevel.toLong())
        statement.bindText(21, entity.slotType)
        // The last placeholder, 22, must match the count of question marks in the query, or
        // execution fails on an unbound or out-of-range index.
        val _tmp_2: Int = if (entity.adsBlockLgType) 1 else 0
        statement.bindLong(22, _tmp_2.toLong())
      }
    }
  }

  /**
   * Writes the whole list inside one write transaction (not read-only, in a transaction), so
   * either every entity is stored or, if one insert throws, none are. Each entity goes through the
   * adapter's INSERT OR REPLACE, so when the list holds duplicate ids the last one wins. An empty
   * list writes no rows.
   */
  public override suspend fun insert(adsEntityList: List<AdsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdsEntity.insert(_connection, adsEntityList)
  }

  /**
   * Runs the body AdsDao declares for replace inside one transaction, so every statement it issues
   * through this DAO commits together or rolls back together if it throws. super@AdsDao_Impl
   * selects the interface's default body; calling replace directly would reach this override again
   * and recurse.
   */
  public override suspend fun replace(adsEntityList: List<AdsEntity>): Unit = performInTransactionSuspending(__db) {
    super@AdsDao_Impl.replace(adsEntityList)
  }

  /**
   * Returns a Flow of ads targeted at channelId in the given slot, sorted by sort ascending.
   * Because of the inner join, an ad appears once per matching ads_target row: two target rows for
   * the same ad and channel yield it twice, and an ad with no target row for the channel is left
   * out.
   */
  public override fun getTargetAdsForChannelId(channelId: Int, slotType: String): Flow<List<AdsEntity>> {
    // trimMargin strips everything up to each line's '|' character, so the SQL text carries no
    // source indentation.
    val _sql: String = """
        |
        |    SELECT ads_entity.*
        |    FROM ads_entity
        |    JOIN ads_target 
        |      ON ads_target.ads_id = ads_entity.id
        |    WHERE ads_target.channel_id = ?
        |      AND ads_entity.slot_type = ?
        |    ORDER BY ads_entity.sort
        |
        """.trimMargin()
    // createFlow runs the block when the Flow is collected and again whenever Room sees a write to
    // ads_entity or ads_target, emitting a fresh list each time. Both tables are listed because a
    // change to either can change the join's result. Passing false means the read runs without a
    // transaction.
    return createFlow(__db, false, arrayOf("ads_entity","ads_target")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binds channelId to the first placeholder and slotType to the second, in the order they
        // appear in the WHERE clause.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, slotType)
        // Column positions are looked up by name once per run, not once per row. A missing column
        // makes getColumnIndexOrThrow throw, so the emission fails instead of reading the wrong
        // column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        // The list starts empty, so a query with no matching rows yields an empty list, never
        // null.
        val _result: MutableList<AdsEntity> = mutableListOf()
        // step advances to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          // getLong followed by toInt keeps only the low 32 bits, so a stored value of 4294967297
          // would come back as 1. Values within Int range pass through unchanged.
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          // Any nonzero value reads as true, so a stored 2 becomes true, not only a stored 1.
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          // Arguments are positional and must follow the AdsEntity constructor's parameter order.
          // Each holds the value just read from the column of the same name.
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType)
          _result.add(_item)
        }
        // The finished list is the block's value and becomes what the Flow emits for this run.
        _result
      } finally {
        // Closing in finally releases the statement even when binding, a column lookup or row
        // mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns true only when channelId appears in ads_midroll_channels.value and at least one
   * ads_entity row with slot_type 'midroll' is targeted at that channel through ads_target. For
   * example, channel 7 on the midroll list whose targeted ads all have another slot_type gives
   * false.
   */
  public override suspend fun getMidRollsAvailable(channelId: Int): Boolean {
    // The two EXISTS tests are ANDed into a single integer column named has_midrolls: 1 when both
    // hold, 0 otherwise.
    val _sql: String = """
        |
        |    SELECT EXISTS (
        |        SELECT 1
        |        FROM ads_midroll_channels mc
        |        WHERE mc.value = ?
        |    )
        |    AND EXISTS (
        |        SELECT 1
        |        FROM ads_entity e
        |        JOIN ads_target t ON t.ads_id = e.id
        |        WHERE t.channel_id = ?
        |          AND e.slot_type = 'midroll'
        |    ) AS has_midrolls
        |
        """.trimMargin()
    // The first flag marks the call as read-only, and the second skips opening a transaction for
    // this single statement.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same channelId fills both placeholders, one for each EXISTS subquery.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, channelId.toLong())
        val _result: Boolean
        // A SELECT with no FROM clause returns exactly one row, so the false fallback is reached
        // only if step reports no row at all.
        if (_stmt.step()) {
          val _tmp: Int
          // The single result column is read at index 0, because result columns are numbered from
          // 0 while placeholders start at 1.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow of ads in the slot that have no row in ads_target for any channel, sorted by
   * sort. An ad targeted at even one channel is therefore excluded. Under SQL rules, a NULL ads_id
   * anywhere in ads_target makes NOT IN match no ad, so the list would be empty.
   */
  public override fun getNotTargetAds(slotType: String): Flow<List<AdsEntity>> {
    val _sql: String = """
        |
        |    SELECT *
        |    FROM ads_entity
        |    WHERE slot_type = ?
        |      AND id NOT IN (SELECT ads_id FROM ads_target)
        |    ORDER BY sort
        |
        """.trimMargin()
    // Both tables are watched even though ads_target appears only in the subquery, because adding
    // or removing a target row changes which ads pass the NOT IN test.
    return createFlow(__db, false, arrayOf("ads_entity","ads_target")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // This query has a single placeholder, for slot_type.
        _stmt.bindText(_argIndex, slotType)
        // SELECT * reads only ads_entity's columns here, so each name below resolves to exactly
        // one position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as getTargetAdsForChannelId, but once. It returns the list as it stands
   * when called and does not observe later changes, so a caller must call again to see new rows.
   */
  public override suspend fun getTargetAdsForChannelIdOneTime(channelId: Int, slotType: String): List<AdsEntity> {
    val _sql: String = """
        |
        |    SELECT ads_entity.*
        |    FROM ads_entity
        |    JOIN ads_target 
        |      ON ads_target.ads_id = ads_entity.id
        |    WHERE ads_target.channel_id = ?
        |      AND ads_entity.slot_type = ?
        |    ORDER BY ads_entity.sort
        |
        """.trimMargin()
    // Read-only with no transaction, like the other single reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, channelId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, slotType)
        // The join selects ads_entity.* only, which keeps ads_target's columns out of the result,
        // so a name such as id cannot match two positions.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType)
          _result.add(_item)
        }
        // Returned straight out of performSuspending, so the caller receives the list only after
        // the statement has been closed.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-time counterpart of getNotTargetAds: same filter and order, run once as a read-only call,
   * returning the list without watching either table.
   */
  public override suspend fun getNotTargetAdsOneTime(slotType: String): List<AdsEntity> {
    val _sql: String = """
        |
        |    SELECT *
        |    FROM ads_entity
        |    WHERE slot_type = ?
        |      AND id NOT IN (SELECT ads_id FROM ads_target)
        |    ORDER BY sort
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, slotType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfFederal: Int = getColumnIndexOrThrow(_stmt, "federal")
        val _columnIndexOfRegional: Int = getColumnIndexOrThrow(_stmt, "regional")
        val _columnIndexOfIsOnl: Int = getColumnIndexOrThrow(_stmt, "is_onl")
        val _columnIndexOfIsArh: Int = getColumnIndexOrThrow(_stmt, "is_arh")
        val _columnIndexOfTypeSdk: Int = getColumnIndexOrThrow(_stmt, "type_sdk")
        val _columnIndexOfTypeIdentity: Int = getColumnIndexOrThrow(_stmt, "type_identity")
        val _columnIndexOfTypeBlock: Int = getColumnIndexOrThrow(_stmt, "type_block")
        val _columnIndexOfTypeDevice: Int = getColumnIndexOrThrow(_stmt, "type_device")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfEnableCache: Int = getColumnIndexOrThrow(_stmt, "enable_cache")
        val _columnIndexOfWindow: Int = getColumnIndexOrThrow(_stmt, "window")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIsLimeType: Int = getColumnIndexOrThrow(_stmt, "is_lime_type")
        val _columnIndexOfPackId: Int = getColumnIndexOrThrow(_stmt, "pack_id")
        val _columnIndexOfButtonText: Int = getColumnIndexOrThrow(_stmt, "button_text")
        val _columnIndexOfIsSendToMonitoring: Int = getColumnIndexOrThrow(_stmt, "is_send_to_monitoring")
        val _columnIndexOfVolumeLevel: Int = getColumnIndexOrThrow(_stmt, "volume_level")
        val _columnIndexOfSlotType: Int = getColumnIndexOrThrow(_stmt, "slot_type")
        val _columnIndexOfAdsBlockLgType: Int = getColumnIndexOrThrow(_stmt, "ads_block_lg_type")
        val _result: MutableList<AdsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AdsEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpFederal: Int
          _tmpFederal = _stmt.getLong(_columnIndexOfFederal).toInt()
          val _tmpRegional: Int
          _tmpRegional = _stmt.getLong(_columnIndexOfRegional).toInt()
          val _tmpIsOnl: Int
          _tmpIsOnl = _stmt.getLong(_columnIndexOfIsOnl).toInt()
          val _tmpIsArh: Int
          _tmpIsArh = _stmt.getLong(_columnIndexOfIsArh).toInt()
          val _tmpTypeSdk: String
          _tmpTypeSdk = _stmt.getText(_columnIndexOfTypeSdk)
          val _tmpTypeIdentity: String
          _tmpTypeIdentity = _stmt.getText(_columnIndexOfTypeIdentity)
          val _tmpTypeBlock: Int
          _tmpTypeBlock = _stmt.getLong(_columnIndexOfTypeBlock).toInt()
          val _tmpTypeDevice: Int
          _tmpTypeDevice = _stmt.getLong(_columnIndexOfTypeDevice).toInt()
          val _tmpOrientation: Int
          _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpEnableCache: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableCache).toInt()
          _tmpEnableCache = _tmp != 0
          val _tmpWindow: Int
          _tmpWindow = _stmt.getLong(_columnIndexOfWindow).toInt()
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIsLimeType: Int
          _tmpIsLimeType = _stmt.getLong(_columnIndexOfIsLimeType).toInt()
          val _tmpPackId: String
          _tmpPackId = _stmt.getText(_columnIndexOfPackId)
          val _tmpButtonText: String
          _tmpButtonText = _stmt.getText(_columnIndexOfButtonText)
          val _tmpIsSendToMonitoring: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSendToMonitoring).toInt()
          _tmpIsSendToMonitoring = _tmp_1 != 0
          val _tmpVolumeLevel: Int
          _tmpVolumeLevel = _stmt.getLong(_columnIndexOfVolumeLevel).toInt()
          val _tmpSlotType: String
          _tmpSlotType = _stmt.getText(_columnIndexOfSlotType)
          val _tmpAdsBlockLgType: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfAdsBlockLgType).toInt()
          _tmpAdsBlockLgType = _tmp_2 != 0
          _item = AdsEntity(_tmpId,_tmpUrl,_tmpFederal,_tmpRegional,_tmpIsOnl,_tmpIsArh,_tmpTypeSdk,_tmpTypeIdentity,_tmpTypeBlock,_tmpTypeDevice,_tmpOrientation,_tmpCode,_tmpEnableCache,_tmpWindow,_tmpSort,_tmpIsLimeType,_tmpPackId,_tmpButtonText,_tmpIsSendToMonitoring,_tmpVolumeLevel,_tmpSlotType,_tmpAdsBlockLgType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of ads_entity inside a write transaction. The statement names no other
   * table, so ads_target and ads_midroll_channels are not touched directly. Flows from this DAO
   * watch ads_entity, so they re-run after the commit.
   */
  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM ads_entity"
    // use closes the statement after step, even if step throws. step's Boolean result is ignored
    // because a DELETE returns no rows.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column here maps through built-in conversions (Long,
     * Int, String, and Boolean as 0/1), so this DAO needs no type converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
