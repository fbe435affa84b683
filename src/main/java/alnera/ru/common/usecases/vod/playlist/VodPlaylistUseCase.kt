/*
 * Loads a playlist in two ways. getPlaylistFlow returns the repository's full stream of states,
 * loading included. getPlaylist suspends until the first state that is not loading and turns it
 * into a plain list.
 */
package alnera.ru.common.usecases.vod.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.playlist.LoadVodPlaylistData
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.utils.DataState

class VodPlaylistUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
) {

    fun getPlaylistFlow(loadVodPlaylistData: LoadVodPlaylistData): Flow<DataState<List<VodPlaylistData>>> {
        return vodPlaylistRepository.loadPlaylist(loadVodPlaylistData)
    }

    /**
     * An error or any other state that is not Data gives an empty list. A flow that ends with only
     * Loading emissions makes first() throw NoSuchElementException.
     */
    suspend fun getPlaylist(loadVodPlaylistData: LoadVodPlaylistData): List<VodPlaylistData> {
        val vodPlaylist = arrayListOf<VodPlaylistData>()

        // Waits for the first state that is no longer loading
        val loadingResult = vodPlaylistRepository.loadPlaylist(loadVodPlaylistData)
            .filter { it !is DataState.Loading }
            .first()

        if (loadingResult is DataState.Data) {
            vodPlaylist.addAll(loadingResult.item)
        }

        return vodPlaylist
    }
}
