/*
 * Turns the repository's timestamp-based EPG flow into one suspending DataState result for a
 * QueueNextEpgData request.
 */
package alnera.ru.common.usecases.epg

import javax.inject.Inject

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.QueueNextEpgData
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.utils.DataState

class NextEpgUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {
    // Skips loading states and returns the first settled result
    suspend fun get(queueNextEpgData: QueueNextEpgData): DataState<EpgData> {
        // first() cancels collection once a value passes the filter; if the flow completes having
        // emitted only Loading values, first() throws NoSuchElementException instead of returning.
        return epgRepository.getEpgByTimeStamp(queueNextEpgData).filter {
            it !is DataState.Loading
        }.first()
    }
}
