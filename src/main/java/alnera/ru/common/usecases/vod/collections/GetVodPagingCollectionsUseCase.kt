/*
 * Supplies a Paging library PagingSource of VOD playlist items for one collection, keyed by Int
 * page values, taken straight from the repository.
 */
package alnera.ru.common.usecases.vod.collections

import androidx.paging.PagingSource
import javax.inject.Inject
import alnera.ru.common.models.collection.VodCollectionLoadData
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.repositories.vod.VodPlaylistRepository

class GetVodPagingCollectionsUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
) {
    /**
     * Paging needs a new PagingSource after each invalidation, so call this once per source
     * needed.
     */
    operator fun invoke(vodCollectionLoadData: VodCollectionLoadData): PagingSource<Int, VodPlaylistData> {
        return vodPlaylistRepository.loadPagingCollection(vodCollectionLoadData)
    }
}
