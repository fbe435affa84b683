/*
 * Reads a playlist from the repository in two ways: a one-shot suspending read that returns the
 * first settled state, and the raw state flow for observing changes. Both pass the time-difference
 * flow held by BasePlaylistUseCase together with the request.
 */
package alnera.ru.common.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.models.playlist.RequestPlaylistData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.utils.DataState

class PlaylistUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    suspend fun getPlaylist(
        requestPlaylistData: RequestPlaylistData
    ): DataState<List<ChannelData>> {
        val playlist = playlistRepository.getPlaylist(timeDiffUseCase.getTimeDiffFlow(), requestPlaylistData)
        // first() cancels collection after the first non-Loading state; if the source completes
        // having emitted only Loading, first() throws NoSuchElementException.
        return PlaylistFilterFlow(playlist)
            .first()
    }

    fun getPlaylistFlow(
        requestPlaylistData: RequestPlaylistData
    ): Flow<DataState<List<ChannelData>>> {
        // Unfiltered, so Loading states reach the collector too.
        return playlistRepository.getPlaylist(timeDiffUseCase.getTimeDiffFlow(), requestPlaylistData)
    }
}
