/*
 * Declares access to the single-row AdsChannelsDefaultsEntity table. It offers an insert that
 * replaces on conflict and two LIMIT 1 reads, one for the whole row and one for its raw
 * adsSequencePre text.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity

/**
 * The pattern of channels without a row of their own (one row).
 */
@Dao
internal interface AdsChannelsDefaultsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: AdsChannelsDefaultsEntity)

    @Query("SELECT * FROM AdsChannelsDefaultsEntity LIMIT 1")
    suspend fun getAdsChannelsDefaults(): AdsChannelsDefaultsEntity?

    @Query("SELECT adsSequencePre FROM AdsChannelsDefaultsEntity LIMIT 1")
    suspend fun getDefaultAdsChannelPattern(): String?
}
