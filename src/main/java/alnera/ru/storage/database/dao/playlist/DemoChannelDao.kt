/*
 * Stores demo records keyed by channelId and reads them back either as a Flow of the whole row or
 * as the single next_access_time value.
 */
package alnera.ru.storage.database.dao.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.playlist.DemoChannelEntity

@Dao
interface DemoChannelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(demoChannelEntity: DemoChannelEntity)

    @Query("SELECT * FROM demo_channels WHERE channelId = :channelId")
    fun getDemoChannel(channelId: Long): Flow<DemoChannelEntity?>

    /**
     * Null when the channel has no demo row, so callers can tell that case apart from a stored
     * time.
     */
    @Query("SELECT next_access_time FROM demo_channels WHERE channelId = :channelId")
    suspend fun getNextAccessTime(channelId: Long): Long?
}
