package alnera.ru.storage.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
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

/**
 * Every listed entity is a table that Room checks against its expected schema when the database
 * opens. Adding, removing or changing one requires raising version and registering a Migration in
 * Storage, because the builder has no destructive fallback.
 */
@Database(
    entities = [
        // Live
        Channel::class,
        FullProgramListResponse::class,
        ChannelCache::class,
        PlaylistCategory::class,
        // VOD
        VodCategory::class,
        Film::class,
        Lang::class,
        Accessibility::class,
        Audio::class,
        View::class,
        AgeRating::class,
        AudioDynamixRec::class,
        Zone::class,
        Region::class,
        Genre::class,
        GenreTitle::class,
        GenreValues::class,
        Crew::class,
        Country::class,
        Service::class,
        SeasonValues::class,
        Quality::class,
        // Episodes
        EpisodesList::class,
        // DemoChannels
        DemoChannelsList::class,
        // Billing
        Pack::class,
        Purchase::class,
        // Create and set EPG
        EpgLine::class,
        // Configurations
        Config::class,
        // Collections
        VodCollectionSection::class,
        // Years
        VodYearSection::class,
        // Cache EPG
        EpgCache::class,
        // Countries
        CountryFilterItem::class,
        // Country Types
        MemberTypeFilterItem::class,
        // Filter
        VodFilter::class,
        // View History
        ViewHistory::class,
        // Services (browser)
        VodService::class,
        // Genres
        VodGenre::class,
        // Region
        RegionEntity::class,
        // favorite channels
        FavoriteChannel::class,
    ],
    version = 7,
    autoMigrations = [],
    exportSchema = false,
)
/**
 * These converters apply to every entity and DAO in this database, so the types they handle can be
 * stored in any table without per-field annotations.
 */
@TypeConverters(FilmFrameConverter::class, GenresStringMapConverter::class)
abstract class AppDatabase : RoomDatabase() {

    // Live
    abstract fun playlistDao(): PlaylistDao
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
