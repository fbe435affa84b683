package alnera.ru.common.usecases.epg

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.utils.DataState

/**
 * The id of the programme on now by the EPG that comes with the ads (vitrina), each time it
 * changes. Nothing is emitted in mute mode.
 */
class CurrentVitrinaEpgIdUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {

    operator fun invoke(queueChannelData: QueueChannelData): Flow<Long> =
        epgRepository.getCurrentVitrinaEpg(queueChannelData)
            .filterIsInstance<DataState.Data<EpgData>>()
            .map { it.item.id }
            .distinctUntilChanged()
}
