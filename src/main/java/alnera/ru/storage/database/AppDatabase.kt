/*
 * Defines the Room database that backs local storage for EPG, configuration, VOD, live channel,
 * favourite, billing and region data. The entity list decides which tables Room creates and
 * validates. The version and auto-migration list decide how an older file on disk is upgraded.
 * Each abstract accessor returns a DAO whose implementation Room generates at build time. Storage
 * builds the single instance and adds the hand-written migrations from RoomMigration, which fill
 * the gap in the auto-migration chain. Any change to an entity's columns changes the schema, so it
 * needs a higher version and a matching migration.
 */
package alnera.ru.storage.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import alnera.ru.storage.database.dao.EpgCacheDao
import alnera.ru.storage.database.dao.EpgDao
import alnera.ru.storage.database.dao.billing.BillingDao
import alnera.ru.storage.database.dao.config.ConfigDao
import alnera.ru.storage.database.dao.playlist.ChannelCacheDao
import alnera.ru.storage.database.dao.playlist.DemoChannelDao
import alnera.ru.storage.database.dao.playlist.FavouriteChannelDao
import alnera.ru.storage.database.dao.playlist.PlaylistDao
import alnera.ru.storage.database.dao.playlist.category.CategoryDao
import alnera.ru.storage.database.dao.vod.VodCategoryDao
import alnera.ru.storage.database.dao.vod.VodCollectionsDao
import alnera.ru.storage.database.dao.vod.VodConfigDao
import alnera.ru.storage.database.dao.vod.VodCountryDao
import alnera.ru.storage.database.dao.vod.VodFilterDao
import alnera.ru.storage.database.dao.vod.VodGenresDao
import alnera.ru.storage.database.dao.vod.VodMemberTypeDao
import alnera.ru.storage.database.dao.vod.VodServiceDao
import alnera.ru.storage.database.dao.vod.VodViewHistoryDao
import alnera.ru.storage.database.dao.vod.VodYearsDao
import alnera.ru.storage.models.billing.PackAdvantagesEntity
import alnera.ru.storage.models.billing.PackEntity
import alnera.ru.storage.models.billing.PurchaseEntity
import alnera.ru.storage.models.config.ConfigEntity
import alnera.ru.storage.models.config.RegionEntity
import alnera.ru.storage.models.epg.EpgCacheEntity
import alnera.ru.storage.models.epg.EpgEntity
import alnera.ru.storage.models.playlist.ChannelCacheEntity
import alnera.ru.storage.models.playlist.ChannelEntity
import alnera.ru.storage.models.playlist.DemoChannelEntity
import alnera.ru.storage.models.playlist.FavouriteChannelEntity
import alnera.ru.storage.models.playlist.PlaylistCategoryEntity
import alnera.ru.storage.models.vod.CollectionsEntity
import alnera.ru.storage.models.vod.CountryFiltersEntity
import alnera.ru.storage.models.vod.FilterEntity
import alnera.ru.storage.models.vod.GenresEntity
import alnera.ru.storage.models.vod.MemberTypeEntity
import alnera.ru.storage.models.vod.ServiceEntity
import alnera.ru.storage.models.vod.ViewHistoryEntity
import alnera.ru.storage.models.vod.VodCategoryEntity
import alnera.ru.storage.models.vod.YearFiltersEntity

/**
 * The version must rise whenever an entity listed here changes. The auto-migration list has no 6
 * to 7 step, and only RoomMigration.MIGRATION_6_7, which Storage registers, covers it. Without
 * that migration a version 6 database could not be opened. Room's auto-migrations are computed
 * from exported schema files, so exportSchema has to stay true while any are declared.
 */
@Database(
    entities = [
        // EPG
        EpgEntity::class,
        EpgCacheEntity::class,
        // Configurations
        ConfigEntity::class,
        // VOD
        ServiceEntity::class,
        FilterEntity::class,
        CollectionsEntity::class,
        VodCategoryEntity::class,
        GenresEntity::class,
        CountryFiltersEntity::class,
        YearFiltersEntity::class,
        MemberTypeEntity::class,
        ViewHistoryEntity::class,
        // Live
        ChannelEntity::class,
        PlaylistCategoryEntity::class,
        DemoChannelEntity::class,
        ChannelCacheEntity::class,
        // favorite channels
        FavouriteChannelEntity::class,
        // Billing
        PackEntity::class,
        PurchaseEntity::class,
        PackAdvantagesEntity::class,
        // Region
        RegionEntity::class,
    ],
    version = 10,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6),
        AutoMigration(from = 7, to = 8),
        AutoMigration(from = 8, to = 9),
        AutoMigration(from = 9, to = 10),
    ],
    exportSchema = true,
)
/**
 * Kept abstract because Room generates the subclass and the DAO bodies. Callers get an instance
 * through Storage.getInstance rather than by building one.
 */
abstract class AppDatabase : RoomDatabase() {

    // Live
    abstract fun playlistDao(): PlaylistDao
    /**
     * The EPG DAO sits with the live accessors while its cache DAO is listed further down. This
     * grouping is only visual and does not change what Room generates.
     */
    abstract fun epgDao(): EpgDao
    abstract fun channelCacheDao(): ChannelCacheDao
    abstract fun categoryDao(): CategoryDao

    // VOD
    abstract fun vodConfigDao(): VodConfigDao
    abstract fun vodCategoryDao(): VodCategoryDao

    // Demo Channels
    abstract fun demoChannelDao(): DemoChannelDao

    // Billing
    abstract fun billingDao(): BillingDao

    // EPG
    abstract fun epgCacheDao(): EpgCacheDao

    // Configurations
    abstract fun configDao(): ConfigDao

    // Collections
    abstract fun vodCollectionsDao(): VodCollectionsDao

    // Years
    abstract fun vodYearsDao(): VodYearsDao

    // Countries
    abstract fun vodCountryDao(): VodCountryDao

    // Filter
    abstract fun vodFilterDao(): VodFilterDao

    // View History
    abstract fun vodViewHistoryDao(): VodViewHistoryDao

    // Services (browser)
    abstract fun vodServiceDao(): VodServiceDao

    // Genres
    abstract fun vodGenresDao(): VodGenresDao

    // Member Types
    abstract fun vodMemberTypeDao(): VodMemberTypeDao

    // favorite channels
    abstract fun favouriteChannelDao(): FavouriteChannelDao
}
