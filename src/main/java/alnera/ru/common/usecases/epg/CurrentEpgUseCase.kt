package alnera.ru.common.usecases.epg

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.utils.DataState

/**
 * The programme on now on a channel; it moves on with the clock.
 */
class CurrentEpgUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {

    operator fun invoke(queueChannelData: QueueChannelData): Flow<DataState<EpgData>> =
        epgRepository.getCurrentEpg(queueChannelData)
}
