/*
 * Declares favourite-channel storage: a suspend load, a Flow of DataState channel lists for
 * observers, and suspend add, delete and delete-all operations keyed by channel id.
 */
package alnera.ru.common.repositories

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.utils.DataState

interface FavouriteChannelsRepository {
    suspend fun loadFavouriteChannels()

    fun getFavouriteChannels(): Flow<DataState<List<ChannelData>>>

    suspend fun addFavouriteChannel(favChannelId: Long)

    suspend fun deleteFavouriteChannel(favChannelId: Long)

    suspend fun deleteAllFavouriteChannels()
}
