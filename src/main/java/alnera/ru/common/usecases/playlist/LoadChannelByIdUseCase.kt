package alnera.ru.common.usecases.playlist

import javax.inject.Inject
import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.models.playlist.RequestChannelData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.utils.DataState

/**
 * Loads one channel from the server.
 */
class LoadChannelByIdUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    suspend operator fun invoke(requestChannelData: RequestChannelData): DataState<ChannelData> =
        playlistRepository.loadChannelById(requestChannelData)
}
