/*
 * Checks the Room database built by StorageModule. A new database must open at version 10 with
 * working DAOs. A database hand-built at the version 5 schema, with or without a timezone column,
 * must migrate to version 10 and keep its channel and config rows. A reflective reset before each
 * test clears Storage's cached database so provideAppDatabase opens a new one. Database work runs
 * on Dispatchers.IO. The version 5 file is written with the plain SQLiteDatabase API under the
 * name platform_db, which provideAppDatabase then opens.
 */
package alnera.ru.storage.database

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import alnera.ru.storage.models.config.ConfigEntity
import alnera.ru.storage.models.epg.EpgEntity
import alnera.ru.storage.models.playlist.ChannelEntity
import alnera.ru.storage.models.playlist.FavouriteChannelEntity
import tv.alnera.stb.di.StorageModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var db: AppDatabase? = null

    /** Storage keeps one database per process; each test opens its own (off the main thread, as the app does). */
    @Before
    fun forgetStorage() {
        // A null receiver in set works only for a static field, so this clears the static storage
        // field of Storage. If that field is renamed, getDeclaredField throws and every test here
        // fails in setup.
        Storage::class.java.getDeclaredField("storage").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun close() {
        // Closing releases the database file so the next test can open or rebuild it.
        db?.close()
    }

    @Test
    fun opensAtVersion10AndDaosStoreAndReadBack() = runBlocking(Dispatchers.IO) {
        // also stores the database in the field for @After; the local val shadows that field for
        // the rest of the test.
        val db = StorageModule().provideAppDatabase(context).also { db = it }
        // AppDatabase_Impl is the class Room generates, so this confirms the module returns a real
        // Room database.
        assertTrue(db is AppDatabase_Impl)
        // Opening the writable database runs creation or migration; afterwards its version must be
        // 10.
        assertEquals(10, db.openHelper.writableDatabase.version)

        val first = ChannelEntity(1, "Первый", true, null, 10, 3, "[]", 1, false, false, 3, 0, "https://s/1", "", "")
        // The copy changes channelId to 2, the name and the index, so the two rows do not collide.
        db.playlistDao().insert(listOf(first, first.copy(channelId = 2, channelName = "Второй", index = 1)))
        // Channel 2 is marked favourite at position 0; the favourites read back must hold only
        // channel 2.
        db.favouriteChannelDao().insertFavouriteChannels(listOf(FavouriteChannelEntity(2, 0)))
        assertEquals(listOf(2L), db.favouriteChannelDao().getFavouriteChannels().first().map { it.channelId })
        // Compared as a set, because this test does not fix the order of the channels.
        assertEquals(setOf("Первый", "Второй"), db.playlistDao().getChannels().first().map { it.channelName }.toSet())

        // Programme id 7 on channel 1, starting at 1 000 and stopping at 2 000.
        val day = EpgEntity(7, 1, 7, 1_000, 2_000, "01.01.2026", "Сегодня", "A", "", "d", null, "", null, null, 0, null)
        // The last argument lists the dates whose programmes are cleared for the channel before
        // inserting.
        db.epgDao().insertWithClearByDate(1, listOf(day), listOf(day.date))
        // Loading the same day again replaces its programmes.
        db.epgDao().insertWithClearByDate(1, listOf(day.copy(id = 8, epgId = 8, title = "B")), listOf(day.date))
        // Only B is left: the second insert removed programme 7 of that day even though the new
        // row has id 8.
        assertEquals(listOf("B"), db.epgDao().getEpgFlow(1).first().map { it.title })

        // A config row with timeDiff 5 000 and a privacy policy text; each value is read back
        // through its own query.
        db.configDao().insert(ConfigEntity(timeDiff = 5_000, privacyPolicy = "policy"))
        assertEquals(5_000L, db.configDao().getTimeDiffFlow().first())
        assertEquals("policy", db.configDao().getDocuments().first().privacyPolicy)
    }

    /**
     * The variant whose version 5 config has no timezone column.
     */
    @Test
    fun migratesFromVersion5() = migrateFromVersion5(withTimezone = false)

    /** A version 5 config that already has timezone is rebuilt by MIGRATION_5_6, keeping its hash sum. */
    @Test
    fun migratesFromVersion5WithTimezone() = migrateFromVersion5(withTimezone = true)

    /**
     * Builds a version 5 file by hand, then lets StorageModule open it so Room migrates it to
     * version 10.
     */
    private fun migrateFromVersion5(withTimezone: Boolean) = runBlocking(Dispatchers.IO) {
        // The schema at version 5, as auto-migrations 1..5 left it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("platform_db").apply { parentFile?.mkdirs() }, null).use { old ->
            V5_SCHEMA.forEach(old::execSQL)
            // Only the timezone variant adds this nullable column; the assertions below are the
            // same for both variants.
            if (withTimezone) old.execSQL("ALTER TABLE config ADD COLUMN timezone INTEGER")
            // Positional values for the 15 channel columns in schema order: id 1, name, isPublic
            // 1, image NULL, dayArchive 3, packsId [], category 1, isDemo 0, isFavorite 0,
            // timeZone 3, index 0, stream s, empty sound and archive streams, sort 10.
            old.execSQL("INSERT INTO channel VALUES (1, 'Первый', 1, NULL, 3, '[]', 1, 0, 0, 3, 0, 's', '', '', 10)")
            // Columns are named, so this insert works whether or not timezone was added. The
            // config columns not named here take their defaults.
            old.execSQL("INSERT INTO config (id, timeDiff, hashSum, shareText) VALUES (0, 42, 'h1', 'share')")
            // Setting version writes SQLite's user_version, which Room reads to choose the
            // migrations from 5 up to 10.
            old.version = 5
        }
        val db = StorageModule().provideAppDatabase(context).also { db = it }
        // The opened database must report version 10, showing the migration chain ran to the end.
        assertEquals(10, db.openHelper.writableDatabase.version)
        assertEquals(listOf("Первый"), db.playlistDao().getChannels().first().map { it.channelName })
        // The migrated rows must keep the channel name, the share text, the timeDiff of 42 and the
        // hash sum h1.
        assertEquals("share", db.configDao().getShareText().first())
        assertEquals(42L, db.configDao().getTimeDiffFlow().first())
        assertEquals("h1", db.configDao().getHashSum())
    }

    private companion object {
        /**
         * Nineteen CREATE TABLE statements run in list order. Their column names, types,
         * nullability and defaults are the starting point the migration tests migrate from, so
         * editing one changes what is being migrated.
         */
        val V5_SCHEMA = listOf(
            "CREATE TABLE `epg` (`id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `epg_id` INTEGER NOT NULL, `time_start` INTEGER NOT NULL, `time_stop` INTEGER NOT NULL, `date` TEXT NOT NULL, `date_title` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `rating` INTEGER, `video_url` TEXT NOT NULL, `ad_category_code` TEXT, `preview_url` TEXT, `day_diff` INTEGER NOT NULL, `msk_date_time_start` TEXT DEFAULT NULL, PRIMARY KEY(`id`, `channel_id`, `epg_id`))",
            "CREATE TABLE `epg_cache` (`channel_id` INTEGER NOT NULL, `tz` INTEGER NOT NULL, `region` INTEGER NOT NULL, PRIMARY KEY(`channel_id`))",
            "CREATE TABLE `config` (`id` INTEGER NOT NULL DEFAULT 0, `timeDiff` INTEGER NOT NULL DEFAULT 0, `hashSum` TEXT NOT NULL DEFAULT '0', `adultPackText` TEXT NOT NULL DEFAULT '', `userAgreement` TEXT NOT NULL DEFAULT '', `privacyPolicy` TEXT NOT NULL DEFAULT '', `termsOfUse` TEXT NOT NULL DEFAULT '', `shareText` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))",
            "CREATE TABLE `vodService` (`serviceId` INTEGER NOT NULL, `serviceName` TEXT NOT NULL, `title` TEXT NOT NULL, `logo` TEXT NOT NULL, `packsId` TEXT NOT NULL, PRIMARY KEY(`serviceId`))",
            "CREATE TABLE `vodFilter` (`filterName` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`filterName`))",
            "CREATE TABLE `vodCollections` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `prettyUrl` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `vodCategory` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `genresId` TEXT NOT NULL, `contents` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `vodGenres` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `icon` TEXT NOT NULL, `show` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `vodCountryFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `vodYearFilter` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `yearFrom` TEXT NOT NULL, `yearTo` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `vodMemberTypeFilter` (`type` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`type`))",
            "CREATE TABLE `channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, `sort` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`channelId`))",
            "CREATE TABLE `PlaylistCategory` (`id` INTEGER NOT NULL, `name_ru` TEXT, `identifier` TEXT NOT NULL, `icon` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `demo_channel` (`channelId` INTEGER NOT NULL, `channelName` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT NOT NULL, `dayArchive` INTEGER NOT NULL, `packsId` TEXT NOT NULL, `category` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `index` INTEGER NOT NULL, `stream` TEXT NOT NULL, `streamSound` TEXT NOT NULL, `streamArchive` TEXT NOT NULL, `accessTimeEnd` INTEGER NOT NULL, `nextAccessTime` INTEGER NOT NULL, PRIMARY KEY(`channelId`))",
            "CREATE TABLE `channel_cache` (`index` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `region` INTEGER NOT NULL, `timeOfLife` INTEGER NOT NULL, `requestTime` INTEGER NOT NULL, PRIMARY KEY(`index`))",
            "CREATE TABLE `favourite_channel` (`favChannelId` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`favChannelId`))",
            "CREATE TABLE `pack` (`packId` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `packName` TEXT NOT NULL, `description` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` TEXT NOT NULL, `price` TEXT NOT NULL, `packType` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `channels` TEXT NOT NULL, `vodServices` TEXT NOT NULL, `archived` INTEGER NOT NULL, `packFullDescription` TEXT NOT NULL, `isPaid` INTEGER NOT NULL, `promoButtonText` TEXT NOT NULL, `promoAvailable` INTEGER NOT NULL, `shortPromoText` TEXT NOT NULL, `textUnderButton` TEXT NOT NULL, PRIMARY KEY(`packId`))",
            "CREATE TABLE `purchase` (`packId` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL, `autoPay` INTEGER NOT NULL, `identifier` TEXT NOT NULL, `marketId` INTEGER NOT NULL, PRIMARY KEY(`packId`))",
            "CREATE TABLE `PackAdvantages` (`packId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `imageFile` TEXT NOT NULL, PRIMARY KEY(`packId`, `name`))",
        )
    }
}
