/*
 * Passes through the playlist repository's view-history flow, so callers receive each emitted list
 * unchanged and in order.
 */
package alnera.ru.common.usecases.vod.view

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.vod.viewhistory.ViewHistoryData
import alnera.ru.common.repositories.vod.VodPlaylistRepository

class GetViewHistoryUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
) {
    operator fun invoke(): Flow<List<ViewHistoryData>> = vodPlaylistRepository.getViewHistory()
}
