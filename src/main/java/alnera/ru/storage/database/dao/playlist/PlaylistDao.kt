/*
 * Stores the channel playlist in channelentity and reads it as Flows. Inserts replace rows by key,
 * and clearTable empties the table. Lookups return all channels, one channel by id, favourites
 * from a given id list, or a name search. The two long queries list their columns one by one
 * rather than using *.
 */
package alnera.ru.storage.database.dao.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.playlist.ChannelEntity

@Dao
interface PlaylistDao {
    /**
     * REPLACE overwrites channels by key; channels absent from the list are kept until clearTable
     * runs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(channelEntityList: List<ChannelEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOneChannel(channelEntity: ChannelEntity)

    /**
     * Inner join with favouritechannelentity, so a channel comes back only if its id is in the
     * list and it is also a favourite. Results follow channelentity.position, not the favourite
     * order.
     */
    @Query(
        """
        SELECT channelentity.id, 
               channelentity.name, 
               channelentity.hls_url, 
               channelentity.cacheMode, 
               channelentity.epgUrl, 
               channelentity.position, 
               channelentity.needCheckUpdate, 
               channelentity.xUpdated, 
               channelentity.update, 
               channelentity.xView, 
               channelentity.needAuth, 
               channelentity.isAdult, 
               channelentity.hash, 
               channelentity.categories, 
               channelentity.videoUrl, 
               channelentity.postId, 
               channelentity.needTestStream, 
               channelentity.isFreeHls, 
               channelentity.isBillingEnabled, 
               channelentity.disabled,  
               channelentity.typeService, 
               channelentity.videoCat, 
               channelentity.videoCountryFilter, 
               channelentity.videoYearFilter, 
               channelentity.isOffNow,
               channelentity.description,
               channelentity.dvr,
               channelentity.isSuperResolution,
               channelentity.isIncreaseRegion,
               channelentity.videoRes
        FROM channelentity INNER JOIN favouritechannelentity ON channelentity.id = favouritechannelentity.channelId 
        WHERE favouritechannelentity.channelId IN (:channelIdList)
        ORDER BY channelentity.position
           """
    )
    fun getListChannelsById(channelIdList: List<Long>): Flow<List<ChannelEntity>>

    @Query("SELECT * FROM channelentity")
    fun getChannels(): Flow<List<ChannelEntity>>

    /**
     * searchText is matched with LIKE against the upper-cased name, so the caller supplies any
     * wildcards and the case of the text. Rows whose upper-cased name equals searchText sort
     * first, because that comparison yields 1 and DESC puts 1 before 0. Ties then fall back to
     * position.
     */
    @Query(
        """
           SELECT channelentity.id, 
                  channelentity.name, 
                  channelentity.hls_url, 
                  channelentity.cacheMode, 
                  channelentity.epgUrl, 
                  channelentity.position, 
                  channelentity.needCheckUpdate, 
                  channelentity.xUpdated, 
                  channelentity.update, 
                  channelentity.xView, 
                  channelentity.needAuth, 
                  channelentity.isAdult, 
                  channelentity.hash, 
                  channelentity.categories, 
                  channelentity.videoUrl, 
                  channelentity.postId, 
                  channelentity.needTestStream, 
                  channelentity.isFreeHls, 
                  channelentity.isBillingEnabled, 
                  channelentity.disabled, 
                  channelentity.description, 
                  channelentity.typeService, 
                  channelentity.videoCat, 
                  channelentity.videoCountryFilter, 
                  channelentity.videoYearFilter, 
                  channelentity.isOffNow,
                  channelentity.dvr,
                  channelentity.isSuperResolution,
                  channelentity.isIncreaseRegion,
                  channelentity.videoRes
           FROM channelentity
           WHERE (UPPER(channelentity.name) LIKE :searchText)
           ORDER BY 
            (UPPER(channelentity.name) = :searchText) DESC, 
            position;
           """
    )
    fun searchChannelByName(
        searchText: String,
    ): Flow<List<ChannelEntity>>

    @Query("DELETE FROM channelentity")
    suspend fun clearTable()

    /**
     * Emits null when no channel has that id.
     */
    @Query("SELECT * FROM channelentity WHERE id = :channelId")
    fun getChannelById(channelId: Long): Flow<ChannelEntity?>
}
