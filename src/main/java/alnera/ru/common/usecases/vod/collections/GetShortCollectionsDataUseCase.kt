/*
 * Gives callers the repository's short collection list as a flow of DataState values, returned
 * directly and without the subscription filtering the full-collection use case applies.
 */
package alnera.ru.common.usecases.vod.collections

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.vod.collection.VodCollectionTypeData
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.utils.DataState

class GetShortCollectionsDataUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository,
) {
    operator fun invoke(): Flow<DataState<List<VodCollectionTypeData>>> {
        return vodPlaylistRepository.getShortCollectionsData()
    }
}
