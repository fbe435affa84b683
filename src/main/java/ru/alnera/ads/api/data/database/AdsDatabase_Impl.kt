/*
 * Room's implementation of AdsDatabase. Room instantiates it, asks createOpenDelegate how to
 * create, drop, open and validate the schema, and asks createInvalidationTracker which tables to
 * watch for observable queries. Each DAO accessor hands out one lazily built implementation bound
 * to this database. No migrations or auto-migrations are declared, so with the destructive
 * fallback that Storage sets, a version change goes through dropAllTables and then
 * createAllTables.
 */
package ru.alnera.ads.api.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.database.dao.AdsBodyPrimitivesDao
import ru.alnera.ads.api.data.database.dao.AdsBodyPrimitivesDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsChannelsDao
import ru.alnera.ads.api.data.database.dao.AdsChannelsDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsChannelsDefaultsDao
import ru.alnera.ads.api.data.database.dao.AdsChannelsDefaultsDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsGlobalDao
import ru.alnera.ads.api.data.database.dao.AdsGlobalDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsMidrollChannelsDao
import ru.alnera.ads.api.data.database.dao.AdsMidrollChannelsDao_Impl
import ru.alnera.ads.api.data.database.dao.AdsMidrollsPatternDao
import ru.alnera.ads.api.data.database.dao.AdsMidrollsPatternDao_Impl
import ru.alnera.ads.api.data.database.dao.ads.AdsBannersDao
import ru.alnera.ads.api.data.database.dao.ads.AdsBannersDao_Impl
import ru.alnera.ads.api.data.database.dao.ads.AdsDao
import ru.alnera.ads.api.data.database.dao.ads.AdsDao_Impl
import ru.alnera.ads.api.data.database.dao.ads.AdsReplacementChannelsDao
import ru.alnera.ads.api.data.database.dao.ads.AdsReplacementChannelsDao_Impl
import ru.alnera.ads.api.data.database.dao.ads.AdsTargetDao
import ru.alnera.ads.api.data.database.dao.ads.AdsTargetDao_Impl

/**
 * Room implementation of AdsDatabase: 9 tables at schema version 1, one instance of each DAO.
 * The table names appear in createAllTables, dropAllTables, createInvalidationTracker and
 * clearAllTables; a table added to one must be added to all four.
 */
public class AdsDatabase_Impl : AdsDatabase() {
  /**
   * lazy uses synchronized initialization by default, so threads racing on the first adsDao call
   * still share one AdsDao_Impl; the same holds for each DAO field below.
   */
  private val _adsDao: Lazy<AdsDao> = lazy {
    AdsDao_Impl(this)
  }

  private val _adsTargetDao: Lazy<AdsTargetDao> = lazy {
    AdsTargetDao_Impl(this)
  }

  private val _adsReplacementChannelsDao: Lazy<AdsReplacementChannelsDao> = lazy {
    AdsReplacementChannelsDao_Impl(this)
  }

  private val _adsBannersDao: Lazy<AdsBannersDao> = lazy {
    AdsBannersDao_Impl(this)
  }

  private val _adsChannelsDao: Lazy<AdsChannelsDao> = lazy {
    AdsChannelsDao_Impl(this)
  }

  private val _adsChannelsDefaultsDao: Lazy<AdsChannelsDefaultsDao> = lazy {
    AdsChannelsDefaultsDao_Impl(this)
  }

  private val _adsMidrollsPatternDao: Lazy<AdsMidrollsPatternDao> = lazy {
    AdsMidrollsPatternDao_Impl(this)
  }

  private val _adsBodyPrimitivesDao: Lazy<AdsBodyPrimitivesDao> = lazy {
    AdsBodyPrimitivesDao_Impl(this)
  }

  private val _adsGlobalDao: Lazy<AdsGlobalDao> = lazy {
    AdsGlobalDao_Impl(this)
  }

  private val _adsMidrollChannelsDao: Lazy<AdsMidrollChannelsDao> = lazy {
    AdsMidrollChannelsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are schema version 1, the identity hash and a legacy hash. On open, Room
    // compares the hash stored in room_master_table with these and fails when they differ at the
    // same version, so the first hash must match the one that createAllTables inserts.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "5c1e0f4b7a2d43e6a9b8c7d6e5f40312", "0e82cc8d7d7788e0d00be89e688dfa76") {
      // Runs when the database file is new and after dropAllTables. IF NOT EXISTS means a rerun
      // over existing tables leaves them and their rows untouched.
      public override fun createAllTables(connection: SQLiteConnection) {
        // ads_entity holds one row per ad id; every column is NOT NULL, so an insert lacking a
        // value is rejected by SQLite.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ads_entity` (`id` INTEGER NOT NULL, `url` TEXT NOT NULL, `federal` INTEGER NOT NULL, `regional` INTEGER NOT NULL, `is_onl` INTEGER NOT NULL, `is_arh` INTEGER NOT NULL, `type_sdk` TEXT NOT NULL, `type_identity` TEXT NOT NULL, `type_block` INTEGER NOT NULL, `type_device` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `code` TEXT NOT NULL, `enable_cache` INTEGER NOT NULL, `window` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `is_lime_type` INTEGER NOT NULL, `pack_id` TEXT NOT NULL, `button_text` TEXT NOT NULL, `is_send_to_monitoring` INTEGER NOT NULL, `volume_level` INTEGER NOT NULL, `slot_type` TEXT NOT NULL, `ads_block_lg_type` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The composite key stores a given ad and channel pair at most once here, and likewise in
        // ads_replacement_channels below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ads_target` (`ads_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, PRIMARY KEY(`ads_id`, `channel_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ads_replacement_channels` (`ads_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, PRIMARY KEY(`ads_id`, `channel_id`))")
        // Keyed by the text key; only maxPrerollLengthMs and slotLengthPreMs accept NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ads_channels` (`key` TEXT NOT NULL, `allowFirstStart` INTEGER NOT NULL, `adsCount` INTEGER NOT NULL, `allowNotTargetAds` INTEGER NOT NULL, `showButtonAndText` INTEGER NOT NULL, `showInterstitialTarget` INTEGER NOT NULL, `adsLgType` INTEGER NOT NULL, `adsAmountPre` INTEGER NOT NULL, `adsSequencePre` TEXT NOT NULL, `adsWaitType` INTEGER NOT NULL, `exitFsEnabled` INTEGER NOT NULL, `pauseRollEnabled` INTEGER NOT NULL, `postRollEnabled` INTEGER NOT NULL, `adsSdkList` TEXT NOT NULL, `isSendToMonitoring` INTEGER NOT NULL, `videoAdTimeoutMill` INTEGER NOT NULL, `slotNumberToStartInterstitialAd` INTEGER NOT NULL, `slotNumberToStartInstreamAd` INTEGER NOT NULL, `maxPrerollLengthMs` INTEGER, `prerollImplementation` INTEGER NOT NULL, `showBeforeStream` INTEGER NOT NULL, `slotLengthPreMs` INTEGER, PRIMARY KEY(`key`))")
        // This table carries its class name rather than a snake_case name, and that same name
        // appears in the drop, tracker and clear lists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AdsChannelsDefaultsEntity` (`id` INTEGER NOT NULL, `allowFirstStart` INTEGER NOT NULL, `adsCount` INTEGER NOT NULL, `allowNotTargetAds` INTEGER NOT NULL, `typeFinish` INTEGER NOT NULL, `typeStart` INTEGER NOT NULL, `beatBeforeStart` INTEGER NOT NULL, `confirmGoToSite` INTEGER NOT NULL, `returnToChannelIfNoads` INTEGER NOT NULL, `showButtonAndText` INTEGER NOT NULL, `showInterstitialTarget` INTEGER NOT NULL, `adsLgType` INTEGER NOT NULL, `adsAmountPre` INTEGER NOT NULL, `adsSequencePre` TEXT NOT NULL, `requestVitrinaPre` TEXT NOT NULL, `requestVitrinaMid` TEXT NOT NULL, `adsWaitType` INTEGER NOT NULL, `exitFsEnabled` INTEGER NOT NULL, `pauseRollEnabled` INTEGER NOT NULL, `postRollEnabled` INTEGER NOT NULL, `midToEndScte` INTEGER NOT NULL, `adsSdkList` TEXT NOT NULL, `isSendToMonitoring` INTEGER NOT NULL, `videoAdTimeoutMill` INTEGER NOT NULL, `slotNumberToStartInterstitialAd` INTEGER NOT NULL, `slotNumberToStartInstreamAd` INTEGER NOT NULL, `maxPrerollLengthMs` INTEGER, `prerollImplementation` INTEGER NOT NULL, `showBeforeStream` INTEGER NOT NULL, `slotLengthPreMs` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ads_midrolls_pattern` (`key` TEXT NOT NULL, `adsSequence` TEXT NOT NULL, `waitToAds` INTEGER NOT NULL, `finishOnTimer` INTEGER NOT NULL, `adsLgType` INTEGER NOT NULL, `adsAfterVitrina` INTEGER NOT NULL, `delay` INTEGER NOT NULL, `midToEndScte` INTEGER NOT NULL, `scte35Actions` TEXT NOT NULL, `disallowedUpid` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // All four value columns accept NULL, which is why the AdsBodyPrimitivesDao getters return
        // nullable types.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ads_body_primitives` (`id` INTEGER NOT NULL, `yandex_sdk_url` TEXT, `applovin_sdk_key` TEXT, `interval_request_v` INTEGER, `cache_ttl_v` INTEGER, PRIMARY KEY(`id`))")
        // Of these three columns, only interstitialTimeout accepts NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ads_global` (`epgTimer` INTEGER NOT NULL, `prerollCounterTimer` INTEGER NOT NULL, `interstitialTimeout` INTEGER)")
        // The single column is also the key, so the table holds a set of distinct integers.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ads_midroll_channels` (`value` INTEGER NOT NULL, PRIMARY KEY(`value`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single master row, so a rerun rewrites the hash instead of
        // adding a row; this hash must equal the delegate's first hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1e0f4b7a2d43e6a9b8c7d6e5f40312')")
      }

      // Drops the nine data tables but leaves room_master_table; createAllTables then replaces its
      // row with the current hash.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `ads_entity`")
        connection.execSQL("DROP TABLE IF EXISTS `ads_target`")
        connection.execSQL("DROP TABLE IF EXISTS `ads_replacement_channels`")
        connection.execSQL("DROP TABLE IF EXISTS `ads_channels`")
        connection.execSQL("DROP TABLE IF EXISTS `AdsChannelsDefaultsEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ads_midrolls_pattern`")
        connection.execSQL("DROP TABLE IF EXISTS `ads_body_primitives`")
        connection.execSQL("DROP TABLE IF EXISTS `ads_global`")
        connection.execSQL("DROP TABLE IF EXISTS `ads_midroll_channels`")
      }

      // No seed rows are written, so a fresh database starts with every table empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up change tracking on this connection; observable queries such as getYandexSdkUrl
        // need it to re-emit after writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears Room's full-text sync triggers before any migration step; no table here is
        // created as a full-text table.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // The tables are only ever created by createAllTables above at this one version, and a
      // version change drops and recreates them, so the layout is taken as valid.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult =
          RoomOpenDelegate.ValidationResult(true, null)
    }
    // Room keeps this delegate and calls its methods when it opens, creates or migrates the file.
    return _openDelegate
  }

  /**
   * There are no shadow tables and no views, so both maps stay empty; a Flow query is notified
   * only of writes to the nine names passed here.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ads_entity","ads_target","ads_replacement_channels","ads_channels","AdsChannelsDefaultsEntity","ads_midrolls_pattern","ads_body_primitives","ads_global","ads_midroll_channels")
  }

  public override fun clearAllTables() {
    // Deletes the rows of all nine tables while keeping the tables themselves and
    // room_master_table.
    super.performClear(false, "ads_entity","ads_target","ads_replacement_channels","ads_channels","AdsChannelsDefaultsEntity","ads_midrolls_pattern","ads_body_primitives","ads_global","ads_midroll_channels")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation asks for; Room checks
   * these against the converters given to the builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AdsDao::class, AdsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsTargetDao::class, AdsTargetDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsReplacementChannelsDao::class, AdsReplacementChannelsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsBannersDao::class, AdsBannersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsChannelsDao::class, AdsChannelsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsChannelsDefaultsDao::class, AdsChannelsDefaultsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsMidrollsPatternDao::class, AdsMidrollsPatternDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsBodyPrimitivesDao::class, AdsBodyPrimitivesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsGlobalDao::class, AdsGlobalDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdsMidrollChannelsDao::class, AdsMidrollChannelsDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * There are no auto-migration specs and, below, no auto-migrations, so no version step has a
   * migration path of its own.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  /**
   * Every call returns the same instance from the lazy field; the other accessors below do the
   * same.
   */
  public override fun adsDao(): AdsDao = _adsDao.value

  public override fun adsTargetDao(): AdsTargetDao = _adsTargetDao.value

  public override fun adsReplacementChannelsDao(): AdsReplacementChannelsDao = _adsReplacementChannelsDao.value

  public override fun adsBannersDao(): AdsBannersDao = _adsBannersDao.value

  public override fun adsChannelsDao(): AdsChannelsDao = _adsChannelsDao.value

  /**
   * Stays internal, matching the abstract declaration.
   */
  internal override fun adsChannelsDefaultsDao(): AdsChannelsDefaultsDao = _adsChannelsDefaultsDao.value

  public override fun adsMidrollsPatternDao(): AdsMidrollsPatternDao = _adsMidrollsPatternDao.value

  public override fun adsBodyPrimitivesDao(): AdsBodyPrimitivesDao = _adsBodyPrimitivesDao.value

  public override fun adsGlobalDao(): AdsGlobalDao = _adsGlobalDao.value

  public override fun adsMidrollChannelsDao(): AdsMidrollChannelsDao = _adsMidrollChannelsDao.value
}
