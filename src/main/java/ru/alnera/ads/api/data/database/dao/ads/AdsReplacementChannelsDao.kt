/*
 * Gives Room access to ads_replacement_channels, the (block, channel) pairs. Rows are read for a
 * batch of block ids, and the whole table is swapped in one transaction.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity

@Dao
interface AdsReplacementChannelsDao {

    @Query("SELECT * FROM ads_replacement_channels WHERE ads_id IN (:adsIds)")
    suspend fun getReplacementChannelsForAdsList(adsIds: List<Long>): List<AdsReplacementChannelsEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: List<AdsReplacementChannelsEntity>)

    @Query("DELETE FROM ads_replacement_channels")
    suspend fun clear()

    @Transaction
    suspend fun replace(list: List<AdsReplacementChannelsEntity>) {
        // Clearing first drops the pairs of blocks that are no longer in the config.
        clear()
        insert(list)
    }
}
