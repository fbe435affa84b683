/*
 * Exposes the VOD carousel playlists from the playlist repository in two ways: as the full state
 * flow, or as one suspended result that skips loading states.
 */
package alnera.ru.common.usecases.vod.carousel

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.utils.DataState

class VodCarouselUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository,
) {
    /**
     * Callers collecting this flow see every emitted state, including Loading.
     */
    fun getCarouselFlow(): Flow<DataState<List<VodPlaylistData>>> = vodPlaylistRepository.loadCarousel()

    // First state that is no longer loading
    suspend fun getCarousel(): DataState<List<VodPlaylistData>> = vodPlaylistRepository.loadCarousel()
        .filter { it !is DataState.Loading }
        .first()
}
