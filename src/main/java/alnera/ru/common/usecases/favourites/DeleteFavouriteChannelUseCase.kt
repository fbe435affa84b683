/*
 * Removes one channel id from the favourites through FavouriteChannelsRepository; the
 * TimeDiffUseCase argument only reaches the BasePlaylistUseCase constructor.
 */
package alnera.ru.common.usecases.favourites

import javax.inject.Inject

import alnera.ru.common.repositories.FavouriteChannelsRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.usecases.playlist.BasePlaylistUseCase

class DeleteFavouriteChannelUseCase @Inject constructor(private val favouriteChannelsRepository: FavouriteChannelsRepository, timeDiffUseCase: TimeDiffUseCase) : BasePlaylistUseCase(timeDiffUseCase) {
    /**
     * Suspends until the repository call returns; this use case does not check whether the id is
     * actually a favourite.
     */
    suspend operator fun invoke(favChannelId: Long) {
        favouriteChannelsRepository.deleteFavouriteChannel(favChannelId)
    }
}
