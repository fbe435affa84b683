/*
 * Reads the playlist grouped by category from the repository, either once or as a stream. The
 * one-shot path wraps the repository flow in PlaylistWithCategoryFilterFlow and returns the first
 * non-Loading state. The stream path returns every state, Loading included.
 */
package alnera.ru.common.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.playlist.ChannelCategoryData
import alnera.ru.common.models.playlist.RequestPlaylistData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.utils.DataState

class PlaylistWithCategoryUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {
    suspend fun getPlaylistWithCategory(
        requestPlaylistData: RequestPlaylistData
    ): DataState<List<ChannelCategoryData>> {
        val playlistWithCategory =
            playlistRepository.getPlaylistWithCategory(
                timeDiffUseCase.getTimeDiffFlow(),
                requestPlaylistData
            )
        // first() stops collecting after that state; a source that ends having emitted only
        // Loading makes it throw NoSuchElementException.
        return PlaylistWithCategoryFilterFlow(playlistWithCategory)
            .first()
    }

    fun getPlaylistWithCategoryFlow(
        requestPlaylistData: RequestPlaylistData
    ): Flow<DataState<List<ChannelCategoryData>>> {
        // Unfiltered, unlike getPlaylistWithCategory.
        return playlistRepository.getPlaylistWithCategory(
            timeDiffUseCase.getTimeDiffFlow(),
            requestPlaylistData
        )
    }
}
