/*
 * Reads one channel by id from the repository, either as a live state flow or as a single settled
 * state. The suspending read skips Loading and returns the first other state, for example an
 * Error.
 */
package alnera.ru.common.usecases.playlist

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.utils.DataState

class ChannelByIdUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {

    // First channel state that is no longer loading
    suspend fun getChannelById(id: Long): DataState<ChannelData> =
        playlistRepository.getChannelById(id).filter { it !is DataState.Loading }.first()

    /**
     * Returns the raw repository flow, including Loading states, so collectors can follow each
     * change to that channel.
     */
    operator fun invoke(channelId: Long): Flow<DataState<ChannelData>> =
        playlistRepository.getChannelById(channelId)
}
