/*
 * Passes a playlist request to the repository and returns its paging source, keyed by Int pages,
 * without changing it.
 */
package alnera.ru.common.usecases.vod.playlist

import androidx.paging.PagingSource
import javax.inject.Inject
import alnera.ru.common.models.vod.playlist.LoadVodPlaylistData
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.repositories.vod.VodPlaylistRepository

class GetVodPagingPlaylistUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
) {

    /**
     * Each call returns a new source from the repository, which matters because an invalidated
     * PagingSource cannot be reused.
     */
    operator fun invoke(loadVodPlaylistData: LoadVodPlaylistData): PagingSource<Int, VodPlaylistData> {
        return vodPlaylistRepository.loadPagingPlaylist(loadVodPlaylistData)
    }
}
