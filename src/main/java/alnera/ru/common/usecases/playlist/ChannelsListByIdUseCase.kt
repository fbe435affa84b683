package alnera.ru.common.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.utils.DataState

/**
 * The stored channels with the given ids.
 */
class ChannelsListByIdUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    operator fun invoke(channelIdList: List<Long>): Flow<DataState<List<ChannelData>>> =
        playlistRepository.getListChannelsById(channelIdList)
}
