/*
 * Room migration from schema version 2 to 3 that creates seventeen tables: config, nine vod
 * tables, the channel tables, playlist categories, packs, purchases and pack advantages. Every
 * statement uses CREATE TABLE IF NOT EXISTS, so a table that is already present is left as it is,
 * even if its columns differ from the ones listed here. The statements run in order on the same
 * connection, and each table stands alone with no foreign keys, so their order does not matter.
 */
package alnera.ru.storage.database;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

final class AppDatabase_AutoMigration_2_3_Impl extends Migration {
  public AppDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(final SQLiteConnection db) {
    // Every column of config has a default, so an insert that names none of them is valid and
    // stores id 0, timeDiff 0, hashSum '0' and empty texts.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `config` (`id` INTEGER NOT NULL DEFAULT 0, `timeDiff` INTEGER NOT NULL DEFAULT 0, `hashSum` TEXT NOT NULL DEFAULT '0', `adultPackText` TEXT NOT NULL DEFAULT '', `userAgreement` TEXT NOT NULL DEFAULT '', `privacyPolicy` TEXT NOT NULL DEFAULT '', `termsOfUse` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vodService` (`serviceId` INTEGER NOT NULL, `serviceName` TEXT NOT NULL, `title` TEXT NOT NULL, `logo` TEXT NOT NULL, `packsId` TEXT NOT NULL, PRIMARY KEY(`serviceId`))");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vodFilter` (`filterName` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`filterName`))");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vodCollections` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `prettyUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vodCategory` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `genresId` TEXT NOT NULL, `contents` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vodGenres` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `icon` TEXT NOT NULL, `show` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vodCountryFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`id`))");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vodYearFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `yearFrom` TEXT NOT NULL, `yearTo` TEXT NOT NULL, PRIMARY KEY(`id`))");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `vodMemberTypeFilter` (`type` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`type`))");
    // In channel, image is the only column that allows NULL. The column named index is an SQL
    // keyword, which is one reason every identifier is quoted with backticks. The sort column is
    // added later by the 4-to-5 migration.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, PRIMARY KEY(`channelId`))");
    // In PlaylistCategory, name_ru is the only column that allows NULL.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `PlaylistCategory` (`id` INTEGER NOT NULL, `name_ru` TEXT, `identifier` TEXT NOT NULL, `icon` TEXT NOT NULL, PRIMARY KEY(`id`))");
    // demo_channel repeats channel's columns but makes image NOT NULL, and adds accessTimeEnd and
    // nextAccessTime.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `demo_channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT NOT NULL, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, `accessTimeEnd` INTEGER NOT NULL, `nextAccessTime` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
    // channel_cache uses index as its key, so it holds at most one row per index value.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `channel_cache` (`index` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `region` INTEGER NOT NULL, `timeOfLife` INTEGER NOT NULL, `requestTime` INTEGER NOT NULL, PRIMARY KEY(`index`))");
    // Each favChannelId appears at most once, with its position stored alongside it.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `favourite_channel` (`favChannelId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`favChannelId`))");
    // The promoPrice and promoPeriod columns of pack are added later, by the 8-to-9 and 9-to-10
    // migrations.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `pack` (`packId` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `packName` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` TEXT NOT NULL, `price` TEXT NOT NULL, `packType` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `channels` TEXT NOT NULL, `vodServices` TEXT NOT NULL, `archived` INTEGER NOT NULL, `packFullDescription` TEXT NOT NULL, `isPaid` INTEGER NOT NULL, `promoButtonText` TEXT NOT NULL, `promoAvailable` INTEGER NOT NULL, `shortPromoText` TEXT NOT NULL, `textUnderButton` TEXT NOT NULL, PRIMARY KEY(`packId`))");
    // purchase uses packId alone as its key, so at most one purchase row exists per pack.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `purchase` (`packId` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, `autoPay` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `marketId` INTEGER NOT NULL, PRIMARY KEY(`packId`))");
    // The composite key of packId and name lets one pack have several rows, as long as their names
    // differ.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `PackAdvantages` (`packId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageFile` TEXT NOT NULL, PRIMARY KEY(`packId`, `name`))");
  }
}
