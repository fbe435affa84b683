/*
 * Declares access to ads_midroll_channels, a table of channel ids. It offers a batch insert that
 * replaces on conflict, a clear, a transactional replace and a membership test.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsMidrollChannelsEntity

/**
 * Channels whose SCTE-35 cues may open a midroll.
 */
@Dao
interface AdsMidrollChannelsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: List<AdsMidrollChannelsEntity>)

    @Query("DELETE FROM ads_midroll_channels")
    suspend fun clear()

    @Transaction
    suspend fun replace(list: List<AdsMidrollChannelsEntity>) {
        clear()
        insert(list)
    }

    /**
     * EXISTS yields 1 or 0, so the result is true exactly when some row's value equals the id. It
     * is false for an empty table.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM ads_midroll_channels WHERE value = :channelId)")
    suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean
}
