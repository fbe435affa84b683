/*
 * Clears every favourite channel through FavouriteChannelsRepository; the TimeDiffUseCase argument
 * is only passed on to the BasePlaylistUseCase constructor.
 */
package alnera.ru.common.usecases.favourites

import javax.inject.Inject

import alnera.ru.common.repositories.FavouriteChannelsRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.usecases.playlist.BasePlaylistUseCase

class DeleteAllFavouriteChannelsUseCase @Inject constructor(private val favouriteChannelsRepository: FavouriteChannelsRepository, timeDiffUseCase: TimeDiffUseCase) : BasePlaylistUseCase(timeDiffUseCase) {
    /**
     * Suspends until the repository has finished the deletion; nothing is returned to the caller.
     */
    suspend operator fun invoke() {
        favouriteChannelsRepository.deleteAllFavouriteChannels()
    }
}
