/*
 * Room database over nine entity tables at schema version 1, with ten DAO accessors that
 * AdsDatabase_Impl implements. Storage builds it with destructive fallback, so raising the version
 * drops and recreates every table instead of migrating its rows.
 */
package ru.alnera.ads.api.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import ru.alnera.ads.api.data.database.dao.AdsBodyPrimitivesDao
import ru.alnera.ads.api.data.database.dao.AdsChannelsDao
import ru.alnera.ads.api.data.database.dao.AdsChannelsDefaultsDao
import ru.alnera.ads.api.data.database.dao.AdsGlobalDao
import ru.alnera.ads.api.data.database.dao.AdsMidrollChannelsDao
import ru.alnera.ads.api.data.database.dao.AdsMidrollsPatternDao
import ru.alnera.ads.api.data.database.dao.ads.AdsBannersDao
import ru.alnera.ads.api.data.database.dao.ads.AdsDao
import ru.alnera.ads.api.data.database.dao.ads.AdsReplacementChannelsDao
import ru.alnera.ads.api.data.database.dao.ads.AdsTargetDao
import ru.alnera.ads.api.data.models.entities.AdsBodyPrimitivesEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity
import ru.alnera.ads.api.data.models.entities.AdsGlobalEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollChannelsEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsTargetEntity

/**
 * The ad config as the server last gave it; AdsDatabase_Impl is its Room implementation.
 */
@Database(
    entities = [AdsEntity::class, AdsTargetEntity::class, AdsReplacementChannelsEntity::class, AdsChannelsEntity::class,
        AdsChannelsDefaultsEntity::class, AdsMidrollsPatternEntity::class, AdsBodyPrimitivesEntity::class,
        AdsGlobalEntity::class, AdsMidrollChannelsEntity::class],
    version = 1
)
abstract class AdsDatabase : RoomDatabase() {
    abstract fun adsDao(): AdsDao
    abstract fun adsTargetDao(): AdsTargetDao
    abstract fun adsReplacementChannelsDao(): AdsReplacementChannelsDao
    /**
     * No listed entity is named for banners; Room only accepts queries on the tables listed above,
     * so this DAO reads those.
     */
    abstract fun adsBannersDao(): AdsBannersDao
    abstract fun adsChannelsDao(): AdsChannelsDao
    /**
     * Marked internal, so it can only be called inside this module, unlike the other nine
     * accessors.
     */
    internal abstract fun adsChannelsDefaultsDao(): AdsChannelsDefaultsDao
    abstract fun adsMidrollsPatternDao(): AdsMidrollsPatternDao
    abstract fun adsBodyPrimitivesDao(): AdsBodyPrimitivesDao
    abstract fun adsGlobalDao(): AdsGlobalDao
    abstract fun adsMidrollChannelsDao(): AdsMidrollChannelsDao
}
