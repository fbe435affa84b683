/*
 * Streams the view-history entry for one item, keyed by foreign id and service id, straight from
 * the playlist repository; emitted values may be null.
 */
package alnera.ru.common.usecases.vod.view

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.vod.viewhistory.ViewHistoryData
import alnera.ru.common.repositories.vod.VodPlaylistRepository

class GetViewHistoryForCurrentContentUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
){
    operator fun invoke(foreignId: Long, serviceId: Int): Flow<ViewHistoryData?> = vodPlaylistRepository.getViewHistoryForCurrentContent(foreignId, serviceId)
}
