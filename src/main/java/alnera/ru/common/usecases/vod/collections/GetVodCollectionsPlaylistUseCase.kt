/*
 * Loads the playlists of one VOD collection, either as a live flow of states or as a single
 * settled result taken from that same repository flow.
 */
package alnera.ru.common.usecases.vod.collections

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.collection.VodCollectionLoadData
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.utils.DataState

class GetVodCollectionsPlaylistUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
) {
    fun getByIdFlow(vodCollectionLoadData: VodCollectionLoadData): Flow<DataState<List<VodPlaylistData>>> {
        return vodPlaylistRepository.loadCollection(vodCollectionLoadData)
    }

    /**
     * Skips Loading states and returns the first other state, cancelling the flow; it suspends
     * while only Loading arrives, and first throws NoSuchElementException if the flow ends first.
     */
    suspend fun getById(vodCollectionLoadData: VodCollectionLoadData): DataState<List<VodPlaylistData>> {
        return vodPlaylistRepository.loadCollection(vodCollectionLoadData).filter { state ->
            state !is DataState.Loading
        }.first()
    }
}
