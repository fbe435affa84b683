package alnera.ru.common.usecases.epg

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.utils.DataState

/**
 * The programmes of today and tomorrow from the one on now onwards.
 */
class CurrentToDailyEpgUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {

    operator fun invoke(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>> =
        epgRepository.getCurrentAndNextDailyEpg(queueChannelData)
}
