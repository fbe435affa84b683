/*
 * Exposes the repository's stream of favourite channels as DataState-wrapped lists of ChannelData;
 * the TimeDiffUseCase argument is only passed to BasePlaylistUseCase.
 */
package alnera.ru.common.usecases.favourites

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.repositories.FavouriteChannelsRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.usecases.playlist.BasePlaylistUseCase
import alnera.ru.common.utils.DataState

class GetFavouriteChannelsUseCase @Inject constructor(private val favouriteChannelsRepository: FavouriteChannelsRepository, timeDiffUseCase: TimeDiffUseCase) : BasePlaylistUseCase(timeDiffUseCase) {
    /**
     * Not a suspend function, so it can be called outside a coroutine; values arrive only when the
     * returned flow is collected.
     */
    operator fun invoke(): Flow<DataState<List<ChannelData>>> {
        return favouriteChannelsRepository.getFavouriteChannels()
    }
}
