/*
 * Declares access to ads_channels. It offers a batch insert that replaces on conflict, a full
 * clear and an atomic replace. It also offers lookups by channel id that return the whole row, its
 * adsSequencePre text or its isSendToMonitoring flag.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity

/**
 * Per-channel ad patterns (table ads_channels, key = channel id).
 */
@Dao
interface AdsChannelsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: List<AdsChannelsEntity>)

    @Query("DELETE FROM ads_channels")
    suspend fun clear()

    /**
     * clear and then insert run in one transaction, so if insert fails the deleted rows come back
     * and the table is not left empty.
     */
    @Transaction
    suspend fun replace(list: List<AdsChannelsEntity>) {
        clear()
        insert(list)
    }

    @Query("SELECT * FROM ads_channels WHERE `key` = :channelId")
    suspend fun getAdsChannels(channelId: Int): AdsChannelsEntity?

    @Query("SELECT adsSequencePre FROM ads_channels WHERE `key` = :channelId")
    suspend fun getAdsChannelPatternById(channelId: Int): String?

    @Query("SELECT isSendToMonitoring FROM ads_channels WHERE `key` = :channelId")
    suspend fun isNeedSendVitrinaOnChannel(channelId: Int): Boolean?
}
