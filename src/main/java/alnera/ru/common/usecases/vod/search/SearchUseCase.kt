/*
 * Exposes playlist search either as the repository's live stream of states or as one suspending
 * result taken from the first state that is not loading.
 */
package alnera.ru.common.usecases.vod.search

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.models.vod.search.VodSearchLoadData
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.utils.DataState

class SearchUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
) {

    operator fun invoke(vodSearchLoadData: VodSearchLoadData): Flow<DataState<List<VodPlaylistData>>> {
        return vodPlaylistRepository.loadSearch(vodSearchLoadData)
    }

    /**
     * Returns that first state as it is, so the caller gets error states too. Every call starts a
     * new search flow, and first() throws NoSuchElementException if that flow completes without a
     * matching state.
     */
    suspend fun getSearchResult(vodSearchLoadData: VodSearchLoadData): DataState<List<VodPlaylistData>> {
        // Waits for the first state that is no longer loading
        return vodPlaylistRepository.loadSearch(vodSearchLoadData)
            .filter { it != DataState.Loading }
            .first()
    }
}
