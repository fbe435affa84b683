/*
 * Hands a queued channel request to the repository's many-days EPG query and returns that flow
 * unchanged.
 */
package alnera.ru.common.usecases.epg

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.epg.EpgDayTypeData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.utils.DataState

class EpgByNumberOfDaysUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {
    fun get(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeData>>> {
        // epgRepository here is the inherited BaseEpgUseCase member, since the constructor
        // parameter is not declared as a property and so cannot be read in method bodies.
        return epgRepository.getEpgForManyDays(queueChannelData)
    }
}
