/*
 * Returns the repository's playlist state stream as is, supplying the time-difference flow along
 * with the request. It does not extend BasePlaylistUseCase and keeps its own reference to the
 * time-difference use case.
 */
package alnera.ru.common.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.models.playlist.RequestPlaylistData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.utils.DataState

class MockPlaylistUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val timeDiffUseCase: TimeDiffUseCase,
) {
    fun get(
        requestPlaylistData: RequestPlaylistData
    ): Flow<DataState<List<ChannelData>>> {
        // No Loading filter is applied, so collectors see every state the repository emits.
        return playlistRepository.getPlaylist(timeDiffUseCase.getTimeDiffFlow(), requestPlaylistData)
    }
}
