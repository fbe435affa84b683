/*
 * Declares access to the channel playlist: full lists, lists grouped by category, lookups by id or
 * by channel, categories, and a demo channel. Getters return Flows of DataState for observers,
 * while the suspend load methods refresh the data behind them. The region code is set separately
 * rather than passed to each call.
 */
package alnera.ru.common.repositories

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.playlist.CategoryData
import alnera.ru.common.models.playlist.ChannelCategoryData
import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.models.playlist.DemoChannelData
import alnera.ru.common.models.playlist.RequestChannelData
import alnera.ru.common.models.playlist.RequestDemoChannelData
import alnera.ru.common.models.playlist.RequestPlaylistData
import alnera.ru.common.utils.DataState

interface PlaylistRepository {
    fun setRegionCode(regionCode: Int)
    /**
     * The time offset arrives as a Flow rather than a plain value, so the result can follow later
     * offset emissions, such as the one ConfigRepository.getTimeDiff provides.
     */
    fun getPlaylist(timeDiff: Flow<Long>, requestPlaylistData: RequestPlaylistData): Flow<DataState<List<ChannelData>>>
    fun getPlaylistWithCategory(timeDiff: Flow<Long>, requestPlaylistData: RequestPlaylistData): Flow<DataState<List<ChannelCategoryData>>>
    fun getListChannelsById(channelIdList: List<Long>): Flow<DataState<List<ChannelData>>>
    /**
     * Takes ChannelData objects rather than ids, unlike getListChannelsById.
     */
    fun getListChannelsByChannels(channelIdList: List<ChannelData>): Flow<DataState<List<ChannelData>>>
    fun getCategory(): Flow<DataState<List<CategoryData>>>
    suspend fun forcedLoadPlaylist(requestPlaylistData: RequestPlaylistData)
    /**
     * Unlike forcedLoadPlaylist, this call is not suspending and takes no request data.
     */
    fun forcedLoadPlaylistWithOldCache()
    suspend fun loadDemoChannel(requestDemoChannelData: RequestDemoChannelData)
    fun getDemoChannel(timeDiff: Flow<Long>, requestDemoChannelData: RequestDemoChannelData): Flow<DataState<DemoChannelData>>
    fun getChannelById(channelId: Long): Flow<DataState<ChannelData>>
    /**
     * Suspends and returns a single DataState directly instead of a Flow, for callers that need
     * one result.
     */
    suspend fun loadChannelById(requestChannelData: RequestChannelData): DataState<ChannelData>
}
