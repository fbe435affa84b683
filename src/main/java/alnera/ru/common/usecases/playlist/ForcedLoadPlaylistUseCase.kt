package alnera.ru.common.usecases.playlist

import javax.inject.Inject
import alnera.ru.common.models.playlist.RequestPlaylistData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase

/**
 * Loads the playlist from the server even when the stored one is still valid.
 */
class ForcedLoadPlaylistUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    suspend operator fun invoke(requestPlaylistData: RequestPlaylistData) {
        playlistRepository.forcedLoadPlaylist(requestPlaylistData)
    }
}
