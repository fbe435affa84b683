/*
 * Triggers loading of favourite channels through FavouriteChannelsRepository; the TimeDiffUseCase
 * argument only reaches the BasePlaylistUseCase constructor.
 */
package alnera.ru.common.usecases.favourites

import javax.inject.Inject

import alnera.ru.common.repositories.FavouriteChannelsRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.usecases.playlist.BasePlaylistUseCase

class LoadFavouriteChannelsUseCase @Inject constructor(private val favouriteChannelsRepository: FavouriteChannelsRepository, timeDiffUseCase: TimeDiffUseCase) : BasePlaylistUseCase(timeDiffUseCase) {
    suspend operator fun invoke() {
        // Returns the repository call's Unit, so callers get no data back, only completion once
        // the call has returned.
        return favouriteChannelsRepository.loadFavouriteChannels()
    }
}
