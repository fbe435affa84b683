/*
 * Adds one channel id to the favourites through FavouriteChannelsRepository; the TimeDiffUseCase
 * imported here comes from the config package and is only handed to BasePlaylistUseCase's
 * constructor.
 */
package alnera.ru.common.usecases.favourites

import javax.inject.Inject

import alnera.ru.common.repositories.FavouriteChannelsRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.usecases.playlist.BasePlaylistUseCase

class AddFavouriteChannelUseCase @Inject constructor(private val favouriteChannelsRepository: FavouriteChannelsRepository, timeDiffUseCase: TimeDiffUseCase) : BasePlaylistUseCase(timeDiffUseCase) {
    /**
     * Suspends until the repository call returns; this use case does no checking of its own on the
     * id, such as for duplicates.
     */
    suspend operator fun invoke(favChannelId: Long) {
        favouriteChannelsRepository.addFavouriteChannel(favChannelId)
    }
}
