/*
 * Interface for loading video-on-demand content: playlists, collections, the carousel, search
 * results, item details, streams, receipts and view history. Most loaders return a Flow of
 * DataState so callers can follow the outcome of a load, while getViewHistory returns plain data.
 * Playlists and collections each come in two forms: a one-shot Flow of a list, and a PagingSource
 * keyed by Int for the Paging library.
 */
package alnera.ru.common.repositories.vod

import androidx.paging.PagingSource

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.collection.VodCollectionLoadData
import alnera.ru.common.models.vod.SaveLastViewData
import alnera.ru.common.models.vod.cheque.ChequeData
import alnera.ru.common.models.vod.collection.VodCollectionTypeData
import alnera.ru.common.models.vod.item.VodItemLoadData
import alnera.ru.common.models.vod.item.VodItemModel
import alnera.ru.common.models.vod.playlist.LoadVodPlaylistData
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.models.vod.search.VodSearchLoadData
import alnera.ru.common.models.vod.stream.LoadStreamData
import alnera.ru.common.models.vod.stream.StreamData
import alnera.ru.common.models.vod.viewhistory.ViewHistoryData
import alnera.ru.common.utils.DataState

interface VodPlaylistRepository {
    fun getChequeList(): Flow<DataState<List<ChequeData>>>
    fun getFullCollectionsData(): Flow<DataState<List<VodCollectionTypeData>>>
    fun getShortCollectionsData(): Flow<DataState<List<VodCollectionTypeData>>>
    fun getViewHistory(): Flow<List<ViewHistoryData>>
    fun getStream(loadStreamData: LoadStreamData): Flow<DataState<StreamData>>
    /**
     * The lookup needs both foreignId and serviceId to find one content's history, and the result
     * may be null, which collectors must handle.
     */
    fun getViewHistoryForCurrentContent(
        foreignId: Long,
        serviceId: Int
    ): Flow<ViewHistoryData?>

    /**
     * hideViewHistoryItem and saveViewTime return nothing, so the successRequest callback is their
     * only completion signal. Follow-up work such as a refresh has to go there.
     */
    fun hideViewHistoryItem(filmId: Int, successRequest: () -> Unit)
    fun loadCarousel(): Flow<DataState<List<VodPlaylistData>>>
    fun loadCollection(vodCollectionLoadData: VodCollectionLoadData): Flow<DataState<List<VodPlaylistData>>>
    fun loadPagingCollection(vodCollectionLoadData: VodCollectionLoadData): PagingSource<Int, VodPlaylistData>
    fun loadPagingPlaylist(loadVodPlaylistData: LoadVodPlaylistData): PagingSource<Int, VodPlaylistData>
    fun loadPlaylist(loadVodPlaylistData: LoadVodPlaylistData): Flow<DataState<List<VodPlaylistData>>>
    fun loadSearch(vodSearchLoadData: VodSearchLoadData): Flow<DataState<List<VodPlaylistData>>>
    fun loadVodItem(vodItemLoadData: VodItemLoadData): Flow<DataState<VodItemModel>>
    fun saveViewTime(
        saveLastViewData: SaveLastViewData,
        successRequest: () -> Unit
    )
}
