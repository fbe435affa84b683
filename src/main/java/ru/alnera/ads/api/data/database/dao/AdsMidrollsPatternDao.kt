/*
 * Declares access to ads_midrolls_pattern. It offers a batch insert that replaces on conflict, a
 * clear, a transactional replace and a lookup of one pattern row by channel id.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity

/**
 * Midroll patterns by channel (key = channel id).
 */
@Dao
interface AdsMidrollsPatternDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: List<AdsMidrollsPatternEntity>)

    @Query("DELETE FROM ads_midrolls_pattern")
    suspend fun clear()

    /**
     * Runs clear and insert as one transaction, so the table ends up holding exactly the given
     * list.
     */
    @Transaction
    suspend fun replace(list: List<AdsMidrollsPatternEntity>) {
        clear()
        insert(list)
    }

    @Query("SELECT * FROM ads_midrolls_pattern WHERE `key` = :channelId")
    suspend fun getMidrollPatternByKey(channelId: Int): AdsMidrollsPatternEntity?
}
