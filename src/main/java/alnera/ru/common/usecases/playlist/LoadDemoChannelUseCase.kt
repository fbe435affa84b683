/*
 * Passes a demo-channel request straight to the playlist repository and suspends until the
 * repository call returns; the time-difference use case is only handed to the base class.
 */
package alnera.ru.common.usecases.playlist

import javax.inject.Inject
import alnera.ru.common.models.playlist.RequestDemoChannelData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase

class LoadDemoChannelUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    suspend fun loadDemoChannel(requestDemoChannelData: RequestDemoChannelData) {
        playlistRepository.loadDemoChannel(requestDemoChannelData)
    }
}
