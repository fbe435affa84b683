/*
 * Holds the Room database for the app. It declares the SQLite schema as DDL, checks an opened file
 * against that schema column by column, and hands out one lazily built object per DAO interface.
 * Room drives the open path through the delegate returned by createOpenDelegate. A new file gets
 * createAllTables. An older file runs migrations, and onValidateSchema then compares every table;
 * onOpen starts change tracking on each open. The same 21 table names appear in the DDL, the drop
 * list, the validation, the invalidation tracker and clearAllTables, so a new table must be added
 * to all five.
 */
package alnera.ru.storage.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import alnera.ru.storage.database.dao.EpgCacheDao;
import alnera.ru.storage.database.dao.EpgCacheDao_Impl;
import alnera.ru.storage.database.dao.EpgDao;
import alnera.ru.storage.database.dao.EpgDao_Impl;
import alnera.ru.storage.database.dao.billing.BillingDao;
import alnera.ru.storage.database.dao.billing.BillingDao_Impl;
import alnera.ru.storage.database.dao.config.ConfigDao;
import alnera.ru.storage.database.dao.config.ConfigDao_Impl;
import alnera.ru.storage.database.dao.playlist.ChannelCacheDao;
import alnera.ru.storage.database.dao.playlist.ChannelCacheDao_Impl;
import alnera.ru.storage.database.dao.playlist.DemoChannelDao;
import alnera.ru.storage.database.dao.playlist.DemoChannelDao_Impl;
import alnera.ru.storage.database.dao.playlist.FavouriteChannelDao;
import alnera.ru.storage.database.dao.playlist.FavouriteChannelDao_Impl;
import alnera.ru.storage.database.dao.playlist.PlaylistDao;
import alnera.ru.storage.database.dao.playlist.PlaylistDao_Impl;
import alnera.ru.storage.database.dao.playlist.category.CategoryDao;
import alnera.ru.storage.database.dao.playlist.category.CategoryDao_Impl;
import alnera.ru.storage.database.dao.vod.VodCategoryDao;
import alnera.ru.storage.database.dao.vod.VodCategoryDao_Impl;
import alnera.ru.storage.database.dao.vod.VodCollectionsDao;
import alnera.ru.storage.database.dao.vod.VodCollectionsDao_Impl;
import alnera.ru.storage.database.dao.vod.VodConfigDao;
import alnera.ru.storage.database.dao.vod.VodConfigDao_Impl;
import alnera.ru.storage.database.dao.vod.VodCountryDao;
import alnera.ru.storage.database.dao.vod.VodCountryDao_Impl;
import alnera.ru.storage.database.dao.vod.VodFilterDao;
import alnera.ru.storage.database.dao.vod.VodFilterDao_Impl;
import alnera.ru.storage.database.dao.vod.VodGenresDao;
import alnera.ru.storage.database.dao.vod.VodGenresDao_Impl;
import alnera.ru.storage.database.dao.vod.VodMemberTypeDao;
import alnera.ru.storage.database.dao.vod.VodMemberTypeDao_Impl;
import alnera.ru.storage.database.dao.vod.VodServiceDao;
import alnera.ru.storage.database.dao.vod.VodServiceDao_Impl;
import alnera.ru.storage.database.dao.vod.VodViewHistoryDao;
import alnera.ru.storage.database.dao.vod.VodViewHistoryDao_Impl;
import alnera.ru.storage.database.dao.vod.VodYearsDao;
import alnera.ru.storage.database.dao.vod.VodYearsDao_Impl;

/**
 * Concrete database class: each abstract DAO getter of AppDatabase is answered here by a cached
 * *_Impl built with this instance, and the protected factory methods supply Room with schema,
 * tracking and migration details. The only state the class holds is the 19 DAO caches; all
 * persistent data lives in the SQLite file the delegate manages.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set at most once by its getter, under the lock on this
   * object. Being volatile, the field gives a thread that reads a non-null reference without the
   * lock a fully constructed DAO as well, and the unlocked fast path in every getter depends on
   * that.
   */
  private volatile EpgDao _epgDao;

  private volatile EpgCacheDao _epgCacheDao;

  private volatile DemoChannelDao _demoChannelDao;

  private volatile ChannelCacheDao _channelCacheDao;

  private volatile PlaylistDao _playlistDao;

  private volatile FavouriteChannelDao _favouriteChannelDao;

  private volatile CategoryDao _categoryDao;

  private volatile ConfigDao _configDao;

  private volatile VodConfigDao _vodConfigDao;

  private volatile VodCategoryDao _vodCategoryDao;

  private volatile VodCollectionsDao _vodCollectionsDao;

  private volatile VodCountryDao _vodCountryDao;

  private volatile VodFilterDao _vodFilterDao;

  private volatile VodGenresDao _vodGenresDao;

  private volatile VodMemberTypeDao _vodMemberTypeDao;

  private volatile VodServiceDao _vodServiceDao;

  private volatile VodViewHistoryDao _vodViewHistoryDao;

  private volatile VodYearsDao _vodYearsDao;

  /**
   * This is the last of the 19 DAO caches. The count matches the getters below and the entries in
   * getRequiredTypeConverters, so adding a DAO means adding a field, a getter and a converter
   * entry together.
   */
  private volatile BillingDao _billingDao;

  /**
   * Builds the delegate Room uses whenever it opens the file. A fresh anonymous delegate is made
   * per call and no reference to it is kept here, so everything the open path knows about the
   * version 10 schema is inside the returned object.
   */
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The arguments are the schema version, the identity hash and a legacy identity hash, which
    // Room compares with the value stored in the file when opening. The first string must equal
    // the one written into room_master_table by createAllTables. A schema change therefore means
    // updating the version, the DDL, the validation and this hash in step.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(10, "ea12c8e26e0c539f185a7b0712587b7e", "73304fe7a68144f195c3219ed4f159f7") {
      // Runs on a brand-new file: it creates the 21 app tables and then records the identity hash.
      // Every statement uses IF NOT EXISTS, so a table that already exists is left with its rows
      // instead of failing the call. Differing columns in such a table are not reconciled here;
      // only onValidateSchema would report them.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The epg key is composite (id, channel_id, epg_id), so an id may repeat across channels
        // or epg ids and only the full triple must be unique. sub_title defaults to an empty
        // string. rating, ad_category_code, preview_url and msk_date_time_start are the only
        // nullable columns.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `epg` (`id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `epg_id` INTEGER NOT NULL, `time_start` INTEGER NOT NULL, `time_stop` INTEGER NOT NULL, `date` TEXT NOT NULL, `date_title` TEXT NOT NULL, `title` TEXT NOT NULL, `sub_title` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL, `rating` INTEGER, `video_url` TEXT NOT NULL, `ad_category_code` TEXT, `preview_url` TEXT, `day_diff` INTEGER NOT NULL, `msk_date_time_start` TEXT, PRIMARY KEY(`id`, `channel_id`, `epg_id`))");
        // Holds one row per channel_id together with its tz and region values; a second insert for
        // the same channel_id conflicts with the primary key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `epg_cache` (`channel_id` INTEGER NOT NULL, `tz` INTEGER NOT NULL, `region` INTEGER NOT NULL, PRIMARY KEY(`channel_id`))");
        // Every config column has a default, so an insert may omit any of them. The text defaults
        // are empty strings except hashSum, whose default is the text '0' rather than the integer
        // 0; the validation entry for it must carry the same quoted form.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `config` (`id` INTEGER NOT NULL DEFAULT 0, `timeDiff` INTEGER NOT NULL DEFAULT 0, `timezone` INTEGER NOT NULL DEFAULT 0, `hashSum` TEXT NOT NULL DEFAULT '0', `adultPackText` TEXT NOT NULL DEFAULT '', `userAgreement` TEXT NOT NULL DEFAULT '', `privacyPolicy` TEXT NOT NULL DEFAULT '', `termsOfUse` TEXT NOT NULL DEFAULT '', `shareText` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))");
        // Keyed by serviceId with no nullable column; packsId is stored as a single TEXT value.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vodService` (`serviceId` INTEGER NOT NULL, `serviceName` TEXT NOT NULL, `title` TEXT NOT NULL, `logo` TEXT NOT NULL, `packsId` TEXT NOT NULL, PRIMARY KEY(`serviceId`))");
        // Keyed by the TEXT column filterName, so a filter is identified by its name string, and
        // inserting an existing name conflicts with the key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vodFilter` (`filterName` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`filterName`))");
        // Keyed by id, with four required columns; type and prettyUrl are free TEXT with no
        // constraint on their values.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vodCollections` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `prettyUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // imageUrl is the only column with a default, the text '0'. genresId is kept as one TEXT
        // value and contents as an INTEGER.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vodCategory` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `genresId` TEXT NOT NULL, `contents` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`))");
        // show is an INTEGER with no default, so every insert must supply it. SQLite has no
        // separate boolean type, so any true/false value in this schema is stored as an integer.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vodGenres` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `icon` TEXT NOT NULL, `show` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Three required columns keyed by a numeric id, with code held as TEXT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vodCountryFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // yearFrom and yearTo are TEXT, so SQL comparisons between them are textual unless a query
        // casts them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vodYearFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `yearFrom` TEXT NOT NULL, `yearTo` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by the TEXT type value in the same way vodFilter is keyed by filterName.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vodMemberTypeFilter` (`type` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`type`))");
        // This is the only table with AUTOINCREMENT. id is a rowid alias that SQLite assigns when
        // an insert gives none, and AUTOINCREMENT keeps ids of deleted rows from being handed out
        // again. The two screenshot columns are the only nullable ones.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `viewHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `foreignId` INTEGER NOT NULL, `serviceId` INTEGER NOT NULL, `filmId` INTEGER NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isSeries` INTEGER NOT NULL, `vsTimeStamp` INTEGER NOT NULL, `vsEpisodeId` INTEGER NOT NULL, `vsEpisodeTitle` TEXT NOT NULL, `vsSeasonTitle` TEXT NOT NULL, `vsDuration` INTEGER NOT NULL, `vsScreenshotSmall` TEXT, `vsScreenshotBigSize` TEXT)");
        // `index` is quoted because INDEX is an SQL keyword, and the statement would not parse
        // without the backticks. Compared with demo_channel, image is nullable here and sort
        // exists with default 0, while the demo table's two access-time columns are absent.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT, `sort` INTEGER NOT NULL DEFAULT 0, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, PRIMARY KEY(`channelId`))");
        // name_ru is the only nullable column and sort defaults to 0; the other columns must be
        // supplied on insert.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PlaylistCategory` (`id` INTEGER NOT NULL, `name_ru` TEXT, `identifier` TEXT NOT NULL, `icon` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // Uses the channel column set except that image is required, sort is absent, and
        // accessTimeEnd and nextAccessTime are added. Both of those are NOT NULL without defaults,
        // so every insert must set them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `demo_channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT NOT NULL, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, `accessTimeEnd` INTEGER NOT NULL, `nextAccessTime` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        // Keyed by the quoted `index` column, so there is at most one row per index value;
        // timeOfLife and requestTime are both required integers.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `channel_cache` (`index` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `region` INTEGER NOT NULL, `timeOfLife` INTEGER NOT NULL, `requestTime` INTEGER NOT NULL, PRIMARY KEY(`index`))");
        // Holds a channel id and its position. The key on favChannelId allows one position per
        // channel, but nothing in the schema stops two channels from sharing a position.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favourite_channel` (`favChannelId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`favChannelId`))");
        // The widest table, at 22 columns. vodContentCount, promoPeriod and sort default to 0.
        // promoPrice is the only nullable column and is declared with DEFAULT null, which the
        // validation entry mirrors with the string "null".
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `pack` (`packId` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `packName` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` TEXT NOT NULL, `price` TEXT NOT NULL, `packType` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `channels` TEXT NOT NULL, `vodServices` TEXT NOT NULL, `vodContentCount` INTEGER NOT NULL DEFAULT 0, `archived` INTEGER NOT NULL, `packFullDescription` TEXT NOT NULL, `isPaid` INTEGER NOT NULL, `promoButtonText` TEXT NOT NULL, `promoPeriod` INTEGER NOT NULL DEFAULT 0, `promoAvailable` INTEGER NOT NULL, `promoPrice` TEXT DEFAULT null, `shortPromoText` TEXT NOT NULL, `textUnderButton` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`packId`))");
        // begin and end are quoted because both are SQL keywords. There is one purchase row per
        // packId, so storing a second purchase for the same pack conflicts with the key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `purchase` (`packId` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, `autoPay` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `marketId` INTEGER NOT NULL, PRIMARY KEY(`packId`))");
        // Composite key (packId, name): a pack may have several rows as long as their names
        // differ.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PackAdvantages` (`packId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageFile` TEXT NOT NULL, PRIMARY KEY(`packId`, `name`))");
        // Keyed by id, with the integer code and the regionIso3166_2 text both required.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `region` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `code` INTEGER NOT NULL, `regionIso3166_2` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table. It is not among the 21 app tables, so dropAllTables, the
        // invalidation tracker and clearAllTables all leave it alone.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity hash that was passed to the delegate's constructor. INSERT OR
        // REPLACE on the fixed id keeps a single row however often this runs, and later opens
        // compare against the stored value.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea12c8e26e0c539f185a7b0712587b7e')");
      }

      // Drops the 21 app tables when Room rebuilds the file instead of migrating it. IF EXISTS
      // lets it run on a partly built file, and the order is free because no table declares
      // foreign keys.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `epg`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `epg_cache`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vodService`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vodFilter`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vodCollections`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vodCategory`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vodGenres`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vodCountryFilter`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vodYearFilter`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vodMemberTypeFilter`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `viewHistory`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `channel`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PlaylistCategory`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `demo_channel`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `channel_cache`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favourite_channel`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `pack`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `purchase`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PackAdvantages`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `region`");
      }

      // No extra work is done after creation, because createAllTables already wrote both the
      // tables and the identity row.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Called on every open. It attaches the invalidation tracker to this connection so that
      // observers of the tables listed in createInvalidationTracker receive change notices.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      // Runs before any migration step and drops FTS synchronisation triggers first, so a
      // migration's table changes are not tied to them.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No post-migration work is done here; whether a migration produced the right shape is
      // judged by onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the 21 tables in DDL order: for each it builds the expected TableInfo, reads the
      // actual one from the connection and compares the two. It returns on the first mismatch, so
      // a report names only one table even if several differ, and it returns a valid result only
      // when all 21 match. When Room runs this after migrations, a failed result aborts the open
      // with the message built here.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Capacity 16 equals the epg column count. Each Column gives the name, SQL type, NOT NULL
        // flag, position in the primary key (0 when the column is not part of the key) and default
        // as SQL text.
        final Map<String, TableInfo.Column> _columnsEpg = new HashMap<String, TableInfo.Column>(16);
        // Key positions 1, 2 and 3 on id, channel_id and epg_id follow the PRIMARY KEY(id,
        // channel_id, epg_id) order in the DDL, and changing the order on one side only fails the
        // check.
        _columnsEpg.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("epg_id", new TableInfo.Column("epg_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("time_start", new TableInfo.Column("time_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("time_stop", new TableInfo.Column("time_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("date_title", new TableInfo.Column("date_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is SQL text with its quotes, "''", mirroring DEFAULT '' in the DDL rather
        // than being an empty Java string.
        _columnsEpg.put("sub_title", new TableInfo.Column("sub_title", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rating is the first nullable column: the false flag matches the DDL, which declares it
        // without NOT NULL.
        _columnsEpg.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("video_url", new TableInfo.Column("video_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("ad_category_code", new TableInfo.Column("ad_category_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("preview_url", new TableInfo.Column("preview_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("day_diff", new TableInfo.Column("day_diff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpg.put("msk_date_time_start", new TableInfo.Column("msk_date_time_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because no table in this schema declares foreign keys or indices. An
        // index added to the DDL must also be added to the matching set, or the check fails.
        final Set<TableInfo.ForeignKey> _foreignKeysEpg = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesEpg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpg = new TableInfo("epg", _columnsEpg, _foreignKeysEpg, _indicesEpg);
        // Reads the columns, keys and indices that epg actually has in the open file.
        final TableInfo _existingEpg = TableInfo.read(connection, "epg");
        // Any difference between the expected and found descriptions fails the whole validation at
        // this table.
        if (!_infoEpg.equals(_existingEpg)) {
          // The message names the table and its entity class and prints both descriptions, so the
          // log shows which column differs.
          return new RoomOpenDelegate.ValidationResult(false, "epg(alnera.ru.storage.models.epg.EpgEntity).\n"
                  + " Expected:\n" + _infoEpg + "\n"
                  + " Found:\n" + _existingEpg);
        }
        // The same check for epg_cache, where channel_id alone is the key at position 1.
        final Map<String, TableInfo.Column> _columnsEpgCache = new HashMap<String, TableInfo.Column>(3);
        _columnsEpgCache.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgCache.put("tz", new TableInfo.Column("tz", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgCache.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysEpgCache = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesEpgCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpgCache = new TableInfo("epg_cache", _columnsEpgCache, _foreignKeysEpgCache, _indicesEpgCache);
        final TableInfo _existingEpgCache = TableInfo.read(connection, "epg_cache");
        if (!_infoEpgCache.equals(_existingEpgCache)) {
          return new RoomOpenDelegate.ValidationResult(false, "epg_cache(alnera.ru.storage.models.epg.EpgCacheEntity).\n"
                  + " Expected:\n" + _infoEpgCache + "\n"
                  + " Found:\n" + _existingEpgCache);
        }
        // Every config column carries its DDL default here, and each default text must match the
        // DDL, for example "0" for id and timeDiff.
        final Map<String, TableInfo.Column> _columnsConfig = new HashMap<String, TableInfo.Column>(9);
        _columnsConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("timeDiff", new TableInfo.Column("timeDiff", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("timezone", new TableInfo.Column("timezone", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // "'0'" is quoted text, unlike the bare "0" on the integer columns above, matching DEFAULT
        // '0' on this TEXT column.
        _columnsConfig.put("hashSum", new TableInfo.Column("hashSum", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("adultPackText", new TableInfo.Column("adultPackText", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("userAgreement", new TableInfo.Column("userAgreement", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("privacyPolicy", new TableInfo.Column("privacyPolicy", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("termsOfUse", new TableInfo.Column("termsOfUse", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("shareText", new TableInfo.Column("shareText", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfig = new TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        final TableInfo _existingConfig = TableInfo.read(connection, "config");
        if (!_infoConfig.equals(_existingConfig)) {
          return new RoomOpenDelegate.ValidationResult(false, "config(alnera.ru.storage.models.config.ConfigEntity).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
        // vodService: serviceId is at key position 1 and no column has a default.
        final Map<String, TableInfo.Column> _columnsVodService = new HashMap<String, TableInfo.Column>(5);
        _columnsVodService.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodService.put("serviceName", new TableInfo.Column("serviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodService.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodService.put("logo", new TableInfo.Column("logo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodService.put("packsId", new TableInfo.Column("packsId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVodService = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVodService = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodService = new TableInfo("vodService", _columnsVodService, _foreignKeysVodService, _indicesVodService);
        final TableInfo _existingVodService = TableInfo.read(connection, "vodService");
        if (!_infoVodService.equals(_existingVodService)) {
          return new RoomOpenDelegate.ValidationResult(false, "vodService(alnera.ru.storage.models.vod.ServiceEntity).\n"
                  + " Expected:\n" + _infoVodService + "\n"
                  + " Found:\n" + _existingVodService);
        }
        // vodFilter has two columns, with the TEXT column filterName as its key.
        final Map<String, TableInfo.Column> _columnsVodFilter = new HashMap<String, TableInfo.Column>(2);
        _columnsVodFilter.put("filterName", new TableInfo.Column("filterName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodFilter.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVodFilter = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVodFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodFilter = new TableInfo("vodFilter", _columnsVodFilter, _foreignKeysVodFilter, _indicesVodFilter);
        final TableInfo _existingVodFilter = TableInfo.read(connection, "vodFilter");
        if (!_infoVodFilter.equals(_existingVodFilter)) {
          return new RoomOpenDelegate.ValidationResult(false, "vodFilter(alnera.ru.storage.models.vod.FilterEntity).\n"
                  + " Expected:\n" + _infoVodFilter + "\n"
                  + " Found:\n" + _existingVodFilter);
        }
        // vodCollections: four required columns keyed by id.
        final Map<String, TableInfo.Column> _columnsVodCollections = new HashMap<String, TableInfo.Column>(4);
        _columnsVodCollections.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCollections.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCollections.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCollections.put("prettyUrl", new TableInfo.Column("prettyUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVodCollections = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVodCollections = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodCollections = new TableInfo("vodCollections", _columnsVodCollections, _foreignKeysVodCollections, _indicesVodCollections);
        final TableInfo _existingVodCollections = TableInfo.read(connection, "vodCollections");
        if (!_infoVodCollections.equals(_existingVodCollections)) {
          return new RoomOpenDelegate.ValidationResult(false, "vodCollections(alnera.ru.storage.models.vod.CollectionsEntity).\n"
                  + " Expected:\n" + _infoVodCollections + "\n"
                  + " Found:\n" + _existingVodCollections);
        }
        final Map<String, TableInfo.Column> _columnsVodCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsVodCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("genresId", new TableInfo.Column("genresId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCategory.put("contents", new TableInfo.Column("contents", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "'0'" mirrors DEFAULT '0' in the DDL; it is the only default in vodCategory.
        _columnsVodCategory.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVodCategory = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVodCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodCategory = new TableInfo("vodCategory", _columnsVodCategory, _foreignKeysVodCategory, _indicesVodCategory);
        final TableInfo _existingVodCategory = TableInfo.read(connection, "vodCategory");
        if (!_infoVodCategory.equals(_existingVodCategory)) {
          return new RoomOpenDelegate.ValidationResult(false, "vodCategory(alnera.ru.storage.models.vod.VodCategoryEntity).\n"
                  + " Expected:\n" + _infoVodCategory + "\n"
                  + " Found:\n" + _existingVodCategory);
        }
        // vodGenres: five required columns, none with a default.
        final Map<String, TableInfo.Column> _columnsVodGenres = new HashMap<String, TableInfo.Column>(5);
        _columnsVodGenres.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodGenres.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodGenres.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodGenres.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodGenres.put("show", new TableInfo.Column("show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVodGenres = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVodGenres = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodGenres = new TableInfo("vodGenres", _columnsVodGenres, _foreignKeysVodGenres, _indicesVodGenres);
        final TableInfo _existingVodGenres = TableInfo.read(connection, "vodGenres");
        if (!_infoVodGenres.equals(_existingVodGenres)) {
          return new RoomOpenDelegate.ValidationResult(false, "vodGenres(alnera.ru.storage.models.vod.GenresEntity).\n"
                  + " Expected:\n" + _infoVodGenres + "\n"
                  + " Found:\n" + _existingVodGenres);
        }
        // vodCountryFilter: three required columns keyed by id.
        final Map<String, TableInfo.Column> _columnsVodCountryFilter = new HashMap<String, TableInfo.Column>(3);
        _columnsVodCountryFilter.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCountryFilter.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodCountryFilter.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVodCountryFilter = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVodCountryFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodCountryFilter = new TableInfo("vodCountryFilter", _columnsVodCountryFilter, _foreignKeysVodCountryFilter, _indicesVodCountryFilter);
        final TableInfo _existingVodCountryFilter = TableInfo.read(connection, "vodCountryFilter");
        if (!_infoVodCountryFilter.equals(_existingVodCountryFilter)) {
          return new RoomOpenDelegate.ValidationResult(false, "vodCountryFilter(alnera.ru.storage.models.vod.CountryFiltersEntity).\n"
                  + " Expected:\n" + _infoVodCountryFilter + "\n"
                  + " Found:\n" + _existingVodCountryFilter);
        }
        // vodYearFilter: yearFrom and yearTo are checked as TEXT, as declared in the DDL.
        final Map<String, TableInfo.Column> _columnsVodYearFilter = new HashMap<String, TableInfo.Column>(4);
        _columnsVodYearFilter.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodYearFilter.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodYearFilter.put("yearFrom", new TableInfo.Column("yearFrom", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodYearFilter.put("yearTo", new TableInfo.Column("yearTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVodYearFilter = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVodYearFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodYearFilter = new TableInfo("vodYearFilter", _columnsVodYearFilter, _foreignKeysVodYearFilter, _indicesVodYearFilter);
        final TableInfo _existingVodYearFilter = TableInfo.read(connection, "vodYearFilter");
        if (!_infoVodYearFilter.equals(_existingVodYearFilter)) {
          return new RoomOpenDelegate.ValidationResult(false, "vodYearFilter(alnera.ru.storage.models.vod.YearFiltersEntity).\n"
                  + " Expected:\n" + _infoVodYearFilter + "\n"
                  + " Found:\n" + _existingVodYearFilter);
        }
        // vodMemberTypeFilter: the TEXT column type is the key, and title is the only other
        // column.
        final Map<String, TableInfo.Column> _columnsVodMemberTypeFilter = new HashMap<String, TableInfo.Column>(2);
        _columnsVodMemberTypeFilter.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVodMemberTypeFilter.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVodMemberTypeFilter = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVodMemberTypeFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodMemberTypeFilter = new TableInfo("vodMemberTypeFilter", _columnsVodMemberTypeFilter, _foreignKeysVodMemberTypeFilter, _indicesVodMemberTypeFilter);
        final TableInfo _existingVodMemberTypeFilter = TableInfo.read(connection, "vodMemberTypeFilter");
        if (!_infoVodMemberTypeFilter.equals(_existingVodMemberTypeFilter)) {
          return new RoomOpenDelegate.ValidationResult(false, "vodMemberTypeFilter(alnera.ru.storage.models.vod.MemberTypeEntity).\n"
                  + " Expected:\n" + _infoVodMemberTypeFilter + "\n"
                  + " Found:\n" + _existingVodMemberTypeFilter);
        }
        // The Column arguments have no place for AUTOINCREMENT, so the expected info describes
        // viewHistory's id only as an INTEGER, NOT NULL column at key position 1.
        final Map<String, TableInfo.Column> _columnsViewHistory = new HashMap<String, TableInfo.Column>(14);
        _columnsViewHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("foreignId", new TableInfo.Column("foreignId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("filmId", new TableInfo.Column("filmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("isSeries", new TableInfo.Column("isSeries", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("vsTimeStamp", new TableInfo.Column("vsTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("vsEpisodeId", new TableInfo.Column("vsEpisodeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("vsEpisodeTitle", new TableInfo.Column("vsEpisodeTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("vsSeasonTitle", new TableInfo.Column("vsSeasonTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("vsDuration", new TableInfo.Column("vsDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two screenshot columns are the only ones in viewHistory checked as nullable.
        _columnsViewHistory.put("vsScreenshotSmall", new TableInfo.Column("vsScreenshotSmall", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewHistory.put("vsScreenshotBigSize", new TableInfo.Column("vsScreenshotBigSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysViewHistory = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesViewHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewHistory = new TableInfo("viewHistory", _columnsViewHistory, _foreignKeysViewHistory, _indicesViewHistory);
        final TableInfo _existingViewHistory = TableInfo.read(connection, "viewHistory");
        if (!_infoViewHistory.equals(_existingViewHistory)) {
          return new RoomOpenDelegate.ValidationResult(false, "viewHistory(alnera.ru.storage.models.vod.ViewHistoryEntity).\n"
                  + " Expected:\n" + _infoViewHistory + "\n"
                  + " Found:\n" + _existingViewHistory);
        }
        // channel: 15 columns, with image nullable and sort carrying the default "0".
        final Map<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(15);
        _columnsChannel.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("isPublic", new TableInfo.Column("isPublic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("dayArchive", new TableInfo.Column("dayArchive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("packsId", new TableInfo.Column("packsId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("isDemo", new TableInfo.Column("isDemo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key and column name are the plain word index; the backticks belong only in the
        // SQL text.
        _columnsChannel.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("stream", new TableInfo.Column("stream", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("streamSound", new TableInfo.Column("streamSound", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("streamArchive", new TableInfo.Column("streamArchive", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(connection, "channel");
        if (!_infoChannel.equals(_existingChannel)) {
          return new RoomOpenDelegate.ValidationResult(false, "channel(alnera.ru.storage.models.playlist.ChannelEntity).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        // PlaylistCategory: name_ru is nullable and sort has the default "0".
        final Map<String, TableInfo.Column> _columnsPlaylistCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsPlaylistCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistCategory.put("name_ru", new TableInfo.Column("name_ru", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistCategory.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistCategory.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistCategory.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPlaylistCategory = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPlaylistCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistCategory = new TableInfo("PlaylistCategory", _columnsPlaylistCategory, _foreignKeysPlaylistCategory, _indicesPlaylistCategory);
        final TableInfo _existingPlaylistCategory = TableInfo.read(connection, "PlaylistCategory");
        if (!_infoPlaylistCategory.equals(_existingPlaylistCategory)) {
          return new RoomOpenDelegate.ValidationResult(false, "PlaylistCategory(alnera.ru.storage.models.playlist.PlaylistCategoryEntity).\n"
                  + " Expected:\n" + _infoPlaylistCategory + "\n"
                  + " Found:\n" + _existingPlaylistCategory);
        }
        // demo_channel: 16 columns, with image required here, unlike in channel.
        final Map<String, TableInfo.Column> _columnsDemoChannel = new HashMap<String, TableInfo.Column>(16);
        _columnsDemoChannel.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("isPublic", new TableInfo.Column("isPublic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("dayArchive", new TableInfo.Column("dayArchive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("packsId", new TableInfo.Column("packsId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("isDemo", new TableInfo.Column("isDemo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("stream", new TableInfo.Column("stream", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("streamSound", new TableInfo.Column("streamSound", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("streamArchive", new TableInfo.Column("streamArchive", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("accessTimeEnd", new TableInfo.Column("accessTimeEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoChannel.put("nextAccessTime", new TableInfo.Column("nextAccessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDemoChannel = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDemoChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDemoChannel = new TableInfo("demo_channel", _columnsDemoChannel, _foreignKeysDemoChannel, _indicesDemoChannel);
        final TableInfo _existingDemoChannel = TableInfo.read(connection, "demo_channel");
        if (!_infoDemoChannel.equals(_existingDemoChannel)) {
          return new RoomOpenDelegate.ValidationResult(false, "demo_channel(alnera.ru.storage.models.playlist.DemoChannelEntity).\n"
                  + " Expected:\n" + _infoDemoChannel + "\n"
                  + " Found:\n" + _existingDemoChannel);
        }
        // channel_cache: the index column is at key position 1.
        final Map<String, TableInfo.Column> _columnsChannelCache = new HashMap<String, TableInfo.Column>(5);
        _columnsChannelCache.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCache.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCache.put("region", new TableInfo.Column("region", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCache.put("timeOfLife", new TableInfo.Column("timeOfLife", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCache.put("requestTime", new TableInfo.Column("requestTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysChannelCache = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesChannelCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelCache = new TableInfo("channel_cache", _columnsChannelCache, _foreignKeysChannelCache, _indicesChannelCache);
        final TableInfo _existingChannelCache = TableInfo.read(connection, "channel_cache");
        if (!_infoChannelCache.equals(_existingChannelCache)) {
          return new RoomOpenDelegate.ValidationResult(false, "channel_cache(alnera.ru.storage.models.playlist.ChannelCacheEntity).\n"
                  + " Expected:\n" + _infoChannelCache + "\n"
                  + " Found:\n" + _existingChannelCache);
        }
        // favourite_channel: two required integers keyed by favChannelId.
        final Map<String, TableInfo.Column> _columnsFavouriteChannel = new HashMap<String, TableInfo.Column>(2);
        _columnsFavouriteChannel.put("favChannelId", new TableInfo.Column("favChannelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteChannel.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFavouriteChannel = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFavouriteChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouriteChannel = new TableInfo("favourite_channel", _columnsFavouriteChannel, _foreignKeysFavouriteChannel, _indicesFavouriteChannel);
        final TableInfo _existingFavouriteChannel = TableInfo.read(connection, "favourite_channel");
        if (!_infoFavouriteChannel.equals(_existingFavouriteChannel)) {
          return new RoomOpenDelegate.ValidationResult(false, "favourite_channel(alnera.ru.storage.models.playlist.FavouriteChannelEntity).\n"
                  + " Expected:\n" + _infoFavouriteChannel + "\n"
                  + " Found:\n" + _existingFavouriteChannel);
        }
        // pack: 22 columns, the largest map in this check.
        final Map<String, TableInfo.Column> _columnsPack = new HashMap<String, TableInfo.Column>(22);
        _columnsPack.put("packId", new TableInfo.Column("packId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("duration", new TableInfo.Column("duration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("packType", new TableInfo.Column("packType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("channels", new TableInfo.Column("channels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("vodServices", new TableInfo.Column("vodServices", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("vodContentCount", new TableInfo.Column("vodContentCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("packFullDescription", new TableInfo.Column("packFullDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("isPaid", new TableInfo.Column("isPaid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("promoButtonText", new TableInfo.Column("promoButtonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("promoPeriod", new TableInfo.Column("promoPeriod", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("promoAvailable", new TableInfo.Column("promoAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // promoPrice is nullable, and its default is the text "null", matching DEFAULT null in the
        // DDL.
        _columnsPack.put("promoPrice", new TableInfo.Column("promoPrice", "TEXT", false, 0, "null", TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("shortPromoText", new TableInfo.Column("shortPromoText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("textUnderButton", new TableInfo.Column("textUnderButton", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPack = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPack = new TableInfo("pack", _columnsPack, _foreignKeysPack, _indicesPack);
        final TableInfo _existingPack = TableInfo.read(connection, "pack");
        if (!_infoPack.equals(_existingPack)) {
          return new RoomOpenDelegate.ValidationResult(false, "pack(alnera.ru.storage.models.billing.PackEntity).\n"
                  + " Expected:\n" + _infoPack + "\n"
                  + " Found:\n" + _existingPack);
        }
        // purchase: seven required columns keyed by packId.
        final Map<String, TableInfo.Column> _columnsPurchase = new HashMap<String, TableInfo.Column>(7);
        _columnsPurchase.put("packId", new TableInfo.Column("packId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchase.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchase.put("begin", new TableInfo.Column("begin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchase.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchase.put("autoPay", new TableInfo.Column("autoPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchase.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchase.put("marketId", new TableInfo.Column("marketId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPurchase = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchase = new TableInfo("purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
        final TableInfo _existingPurchase = TableInfo.read(connection, "purchase");
        if (!_infoPurchase.equals(_existingPurchase)) {
          return new RoomOpenDelegate.ValidationResult(false, "purchase(alnera.ru.storage.models.billing.PurchaseEntity).\n"
                  + " Expected:\n" + _infoPurchase + "\n"
                  + " Found:\n" + _existingPurchase);
        }
        // PackAdvantages has the second composite key, with packId at position 1 and name at
        // position 2.
        final Map<String, TableInfo.Column> _columnsPackAdvantages = new HashMap<String, TableInfo.Column>(4);
        _columnsPackAdvantages.put("packId", new TableInfo.Column("packId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackAdvantages.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackAdvantages.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackAdvantages.put("imageFile", new TableInfo.Column("imageFile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPackAdvantages = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPackAdvantages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPackAdvantages = new TableInfo("PackAdvantages", _columnsPackAdvantages, _foreignKeysPackAdvantages, _indicesPackAdvantages);
        final TableInfo _existingPackAdvantages = TableInfo.read(connection, "PackAdvantages");
        if (!_infoPackAdvantages.equals(_existingPackAdvantages)) {
          return new RoomOpenDelegate.ValidationResult(false, "PackAdvantages(alnera.ru.storage.models.billing.PackAdvantagesEntity).\n"
                  + " Expected:\n" + _infoPackAdvantages + "\n"
                  + " Found:\n" + _existingPackAdvantages);
        }
        // region is the last table checked, so passing it means all 21 tables matched.
        final Map<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(4);
        _columnsRegion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("regionIso3166_2", new TableInfo.Column("regionIso3166_2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRegion = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegion = new TableInfo("region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
        final TableInfo _existingRegion = TableInfo.read(connection, "region");
        if (!_infoRegion.equals(_existingRegion)) {
          return new RoomOpenDelegate.ValidationResult(false, "region(alnera.ru.storage.models.config.RegionEntity).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion);
        }
        // Reached only when every table matched; a valid result needs no message, so null is
        // passed.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  /**
   * Supplies the tracker that records writes to the listed tables and notifies observers
   * registered for them.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no database views, so each
    // tracked name stands only for itself.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The 21 names match createAllTables. A table left off this list would still be written, but
    // no observer would be told of changes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "epg","epg_cache","config","vodService","vodFilter","vodCollections","vodCategory","vodGenres","vodCountryFilter","vodYearFilter","vodMemberTypeFilter","viewHistory","channel","PlaylistCategory","demo_channel","channel_cache","favourite_channel","pack","purchase","PackAdvantages","region");
  }

  /**
   * Deletes every row from the 21 app tables while keeping the tables and room_master_table, so
   * the schema and identity hash survive.
   */
  @Override
  public void clearAllTables() {
    // The false argument is the foreign-key flag, consistent with every foreign-key set in
    // onValidateSchema being empty.
    super.performClear(false, "epg","epg_cache","config","vodService","vodFilter","vodCollections","vodCategory","vodGenres","vodCountryFilter","vodYearFilter","vodMemberTypeFilter","viewHistory","channel","PlaylistCategory","demo_channel","channel_cache","favourite_channel","pack","purchase","PackAdvantages","region");
  }

  /**
   * Tells Room which converter classes each DAO needs, so it can check that they were supplied
   * when the database is built. Each entry comes from the static getRequiredConverters of the
   * matching *_Impl.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Holds one entry per DAO interface, covering the same 19 DAOs as the getters below.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EpgDao.class, EpgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EpgCacheDao.class, EpgCacheDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DemoChannelDao.class, DemoChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChannelCacheDao.class, ChannelCacheDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistDao.class, PlaylistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavouriteChannelDao.class, FavouriteChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfigDao.class, ConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodConfigDao.class, VodConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodCategoryDao.class, VodCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodCollectionsDao.class, VodCollectionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodCountryDao.class, VodCountryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodFilterDao.class, VodFilterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodGenresDao.class, VodGenresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodMemberTypeDao.class, VodMemberTypeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodServiceDao.class, VodServiceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodViewHistoryDao.class, VodViewHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VodYearsDao.class, VodYearsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BillingDao.class, BillingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration here needs a spec class, so the set is empty and Room has nothing to
   * instantiate for them.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns the auto-migration steps Room can chain to bring an older file up to version 10. The
   * spec map passed in is not read, because no step here takes a spec.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A fresh list is built per call, and each element is a separate Migration instance that Room
    // selects by its start and end versions.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AppDatabase_AutoMigration_1_2_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_2_3_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_3_4_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_4_5_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_5_6_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_7_8_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_8_9_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_9_10_Impl());
    return _autoMigrations;
  }

  /**
   * Returns the single EpgDao_Impl for this database, building it on the first call.
   */
  @Override
  public EpgDao epgDao() {
    // Fast path without locking: once the volatile field is set, it is returned directly.
    if (_epgDao != null) {
      return _epgDao;
    } else {
      // Locking on this object serialises first calls, and all 19 getters share this monitor.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // unlocked check and acquiring the lock; without this check, two instances could be
        // created.
        if(_epgDao == null) {
          // The DAO is constructed with this database instance.
          _epgDao = new EpgDao_Impl(this);
        }
        // The field is read and returned while the lock is still held.
        return _epgDao;
      }
    }
  }

  /**
   * The same lazy, set-once pattern as epgDao, for EpgCacheDao.
   */
  @Override
  public EpgCacheDao epgCacheDao() {
    if (_epgCacheDao != null) {
      return _epgCacheDao;
    } else {
      synchronized(this) {
        if(_epgCacheDao == null) {
          _epgCacheDao = new EpgCacheDao_Impl(this);
        }
        return _epgCacheDao;
      }
    }
  }

  /**
   * The same pattern, building DemoChannelDao_Impl on first use.
   */
  @Override
  public DemoChannelDao demoChannelDao() {
    if (_demoChannelDao != null) {
      return _demoChannelDao;
    } else {
      synchronized(this) {
        if(_demoChannelDao == null) {
          _demoChannelDao = new DemoChannelDao_Impl(this);
        }
        return _demoChannelDao;
      }
    }
  }

  /**
   * The same pattern, building ChannelCacheDao_Impl on first use.
   */
  @Override
  public ChannelCacheDao channelCacheDao() {
    if (_channelCacheDao != null) {
      return _channelCacheDao;
    } else {
      synchronized(this) {
        if(_channelCacheDao == null) {
          _channelCacheDao = new ChannelCacheDao_Impl(this);
        }
        return _channelCacheDao;
      }
    }
  }

  /**
   * The same pattern, building PlaylistDao_Impl on first use.
   */
  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  /**
   * The same pattern, building FavouriteChannelDao_Impl on first use.
   */
  @Override
  public FavouriteChannelDao favouriteChannelDao() {
    if (_favouriteChannelDao != null) {
      return _favouriteChannelDao;
    } else {
      synchronized(this) {
        if(_favouriteChannelDao == null) {
          _favouriteChannelDao = new FavouriteChannelDao_Impl(this);
        }
        return _favouriteChannelDao;
      }
    }
  }

  /**
   * The same pattern, building CategoryDao_Impl on first use.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * The same pattern, building ConfigDao_Impl on first use.
   */
  @Override
  public ConfigDao configDao() {
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }

  /**
   * The same pattern, building VodConfigDao_Impl on first use.
   */
  @Override
  public VodConfigDao vodConfigDao() {
    if (_vodConfigDao != null) {
      return _vodConfigDao;
    } else {
      synchronized(this) {
        if(_vodConfigDao == null) {
          _vodConfigDao = new VodConfigDao_Impl(this);
        }
        return _vodConfigDao;
      }
    }
  }

  /**
   * The same pattern, building VodCategoryDao_Impl on first use.
   */
  @Override
  public VodCategoryDao vodCategoryDao() {
    if (_vodCategoryDao != null) {
      return _vodCategoryDao;
    } else {
      synchronized(this) {
        if(_vodCategoryDao == null) {
          _vodCategoryDao = new VodCategoryDao_Impl(this);
        }
        return _vodCategoryDao;
      }
    }
  }

  /**
   * The same pattern, building VodCollectionsDao_Impl on first use.
   */
  @Override
  public VodCollectionsDao vodCollectionsDao() {
    if (_vodCollectionsDao != null) {
      return _vodCollectionsDao;
    } else {
      synchronized(this) {
        if(_vodCollectionsDao == null) {
          _vodCollectionsDao = new VodCollectionsDao_Impl(this);
        }
        return _vodCollectionsDao;
      }
    }
  }

  /**
   * The same pattern, building VodCountryDao_Impl on first use.
   */
  @Override
  public VodCountryDao vodCountryDao() {
    if (_vodCountryDao != null) {
      return _vodCountryDao;
    } else {
      synchronized(this) {
        if(_vodCountryDao == null) {
          _vodCountryDao = new VodCountryDao_Impl(this);
        }
        return _vodCountryDao;
      }
    }
  }

  /**
   * The same pattern, building VodFilterDao_Impl on first use.
   */
  @Override
  public VodFilterDao vodFilterDao() {
    if (_vodFilterDao != null) {
      return _vodFilterDao;
    } else {
      synchronized(this) {
        if(_vodFilterDao == null) {
          _vodFilterDao = new VodFilterDao_Impl(this);
        }
        return _vodFilterDao;
      }
    }
  }

  /**
   * The same pattern, building VodGenresDao_Impl on first use.
   */
  @Override
  public VodGenresDao vodGenresDao() {
    if (_vodGenresDao != null) {
      return _vodGenresDao;
    } else {
      synchronized(this) {
        if(_vodGenresDao == null) {
          _vodGenresDao = new VodGenresDao_Impl(this);
        }
        return _vodGenresDao;
      }
    }
  }

  /**
   * The same pattern, building VodMemberTypeDao_Impl on first use.
   */
  @Override
  public VodMemberTypeDao vodMemberTypeDao() {
    if (_vodMemberTypeDao != null) {
      return _vodMemberTypeDao;
    } else {
      synchronized(this) {
        if(_vodMemberTypeDao == null) {
          _vodMemberTypeDao = new VodMemberTypeDao_Impl(this);
        }
        return _vodMemberTypeDao;
      }
    }
  }

  /**
   * The same pattern, building VodServiceDao_Impl on first use.
   */
  @Override
  public VodServiceDao vodServiceDao() {
    if (_vodServiceDao != null) {
      return _vodServiceDao;
    } else {
      synchronized(this) {
        if(_vodServiceDao == null) {
          _vodServiceDao = new VodServiceDao_Impl(this);
        }
        return _vodServiceDao;
      }
    }
  }

  /**
   * The same pattern, building VodViewHistoryDao_Impl on first use.
   */
  @Override
  public VodViewHistoryDao vodViewHistoryDao() {
    if (_vodViewHistoryDao != null) {
      return _vodViewHistoryDao;
    } else {
      synchronized(this) {
        if(_vodViewHistoryDao == null) {
          _vodViewHistoryDao = new VodViewHistoryDao_Impl(this);
        }
        return _vodViewHistoryDao;
      }
    }
  }

  /**
   * The same pattern, building VodYearsDao_Impl on first use.
   */
  @Override
  public VodYearsDao vodYearsDao() {
    if (_vodYearsDao != null) {
      return _vodYearsDao;
    } else {
      synchronized(this) {
        if(_vodYearsDao == null) {
          _vodYearsDao = new VodYearsDao_Impl(this);
        }
        return _vodYearsDao;
      }
    }
  }

  /**
   * The last getter, building BillingDao_Impl on first use under the same shared lock.
   */
  @Override
  public BillingDao billingDao() {
    if (_billingDao != null) {
      return _billingDao;
    } else {
      synchronized(this) {
        if(_billingDao == null) {
          _billingDao = new BillingDao_Impl(this);
        }
        return _billingDao;
      }
    }
  }
}
