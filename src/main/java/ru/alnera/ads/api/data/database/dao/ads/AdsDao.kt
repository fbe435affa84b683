/*
 * Stores ad blocks in Room and reads them back by slot type. Reads either pick the blocks a
 * channel has rows for in ads_target, or the blocks with no target row at all. Each read comes as
 * an observed Flow and as a one-shot suspend call. The whole table is swapped through a single
 * transactional replace.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity

@Dao
interface AdsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsEntityList: List<AdsEntity>)

    /**
     * The whole block list of a new config takes the place of the old one.
     */
    @Transaction
    suspend fun replace(adsEntityList: List<AdsEntity>) {
        // Clearing first drops blocks missing from the new list, which REPLACE on its own would
        // keep.
        clear()
        insert(adsEntityList)
    }

    @Query("""
    SELECT ads_entity.*
    FROM ads_entity
    JOIN ads_target 
      ON ads_target.ads_id = ads_entity.id
    WHERE ads_target.channel_id = :channelId
      AND ads_entity.slot_type = :slotType
    ORDER BY ads_entity.sort
    """)
    /**
     * Room re-runs the query and emits again whenever ads_entity or ads_target change.
     */
    fun getTargetAdsForChannelId(channelId: Int, slotType: String): Flow<List<AdsEntity>>

    /**
     * True only when the channel is listed in ads_midroll_channels and at least one midroll block
     * targets it. If either is missing, the result is false.
     */
    @Query("""
    SELECT EXISTS (
        SELECT 1
        FROM ads_midroll_channels mc
        WHERE mc.value = :channelId
    )
    AND EXISTS (
        SELECT 1
        FROM ads_entity e
        JOIN ads_target t ON t.ads_id = e.id
        WHERE t.channel_id = :channelId
          AND e.slot_type = 'midroll'
    ) AS has_midrolls
    """)
    suspend fun getMidRollsAvailable(channelId: Int): Boolean

    /**
     * A block with an ads_target row for any channel at all is left out here.
     */
    @Query("""
    SELECT *
    FROM ads_entity
    WHERE slot_type = :slotType
      AND id NOT IN (SELECT ads_id FROM ads_target)
    ORDER BY sort
    """)
    fun getNotTargetAds(slotType: String): Flow<List<AdsEntity>>

    @Query("""
    SELECT ads_entity.*
    FROM ads_entity
    JOIN ads_target 
      ON ads_target.ads_id = ads_entity.id
    WHERE ads_target.channel_id = :channelId
      AND ads_entity.slot_type = :slotType
    ORDER BY ads_entity.sort
    """)
    suspend fun getTargetAdsForChannelIdOneTime(channelId: Int, slotType: String): List<AdsEntity>

    @Query("""
    SELECT *
    FROM ads_entity
    WHERE slot_type = :slotType
      AND id NOT IN (SELECT ads_id FROM ads_target)
    ORDER BY sort
    """)
    suspend fun getNotTargetAdsOneTime(slotType: String): List<AdsEntity>

    @Query("DELETE FROM ads_entity")
    suspend fun clear()
}
