/*
 * Maintains the favourites list as rows that carry a position, joined to channelentity for
 * display. Bulk inserts ignore duplicate keys while single inserts replace. Deletion shifts later
 * positions down so the sequence has no gap.
 */
package alnera.ru.storage.database.dao.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.playlist.ChannelEntity
import alnera.ru.storage.models.playlist.FavouriteChannelEntity

@Dao
interface FavouriteChannelDao {

    /**
     * IGNORE keeps existing rows, so re-adding a favourite does not reset its position.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFavouriteChannels(favChannelEntityList: List<FavouriteChannelEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOneFavouriteChannel(
        favChannelEntity: FavouriteChannelEntity
    )

    /**
     * Transaction so the read, delete and shift happen together. The position is read first
     * because the row is gone after the delete. For example, positions 0,1,2,3 with 1 removed
     * become 0,1,2.
     */
    @Transaction
    suspend fun deleteFavouriteChannel(
        favChannelId: Long
    ) {
        val position = getPosition(favChannelId)
        deleteOneFavouriteChannel(favChannelId)
        updatePositionAfterDelete(position)
    }

    @Query("DELETE FROM favouritechannelentity")
    suspend fun deleteAllFavouriteChannels()

    @Query("DELETE FROM favouritechannelentity WHERE id = :favChannelId")
    suspend fun deleteOneFavouriteChannel(
        favChannelId: Long
    )

    /**
     * The inner join drops favourites whose channel is absent from channelentity; the order
     * follows the favourite position.
     */
    @Query("SELECT * FROM channelentity INNER JOIN favouritechannelentity ON channelentity.id = favouritechannelentity.channelId ORDER BY favouritechannelentity.position")
    fun getFavouriteChannels(): Flow<List<ChannelEntity>>

    @Query("SELECT position FROM favouritechannelentity WHERE channelId = :favChannelId")
    suspend fun getPosition(
        favChannelId: Long
    ): Int

    @Query("UPDATE favouritechannelentity SET position = position - 1 WHERE position > :deletePosition")
    suspend fun updatePositionAfterDelete(
        deletePosition: Int
    )

    @Query("SELECT COUNT(id) FROM favouritechannelentity")
    suspend fun getCount(): Int
}
