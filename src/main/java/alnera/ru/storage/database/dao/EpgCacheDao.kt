/*
 * Stores cache rows per channel in epgcacheentity, deletes them per channel or all at once, and
 * streams a channel's row back as a Flow.
 */
package alnera.ru.storage.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.epg.EpgCacheEntity

@Dao
interface EpgCacheDao {

    @Insert
    fun insert(epgCacheEntity: EpgCacheEntity)

    @Query("DELETE FROM epgcacheentity WHERE channelId = :channelId")
    suspend fun clear(channelId: Long)

    @Query("DELETE FROM epgcacheentity")
    suspend fun clearAll()

    /**
     * Emits null while no row matches the channel, and emits again whenever the table changes.
     */
    @Query("SELECT * FROM epgcacheentity WHERE channelId = :channelId")
    fun getCacheFlow(channelId: Long): Flow<EpgCacheEntity?>
}
