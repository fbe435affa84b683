/*
 * Narrows the current-programme flow down to programme ids.
 */
package alnera.ru.common.usecases.epg

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.utils.DataState

/**
 * The id of the programme on now on a channel, each time it changes.
 */
class CurrentEpgIdUseCase @Inject constructor(
    private val currentEpgUseCase: CurrentEpgUseCase
) {
    /**
     * States other than Data are dropped, and distinctUntilChanged passes ids 5, 5, 7 on as 5, 7,
     * so the same programme reported again emits nothing.
     */
    operator fun invoke(queueChannelData: QueueChannelData): Flow<Long> =
        currentEpgUseCase(queueChannelData)
            .filterIsInstance<DataState.Data<EpgData>>()
            .map { it.item.id }
            .distinctUntilChanged()
}
