package alnera.ru.common.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.playlist.DemoChannelData
import alnera.ru.common.models.playlist.RequestDemoChannelData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.utils.DataState

/**
 * The demo channel with its access times, on the server's clock.
 */
class DemoChannelUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    operator fun invoke(requestDemoChannelData: RequestDemoChannelData): Flow<DataState<DemoChannelData>> =
        playlistRepository.getDemoChannel(timeDiffUseCase.getTimeDiffFlow(), requestDemoChannelData)
}
