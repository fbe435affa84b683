/*
 * Exposes the repository's daily EPG stream for a queued channel, either as a Flow or as LiveData
 * collected on the IO dispatcher.
 */
package alnera.ru.common.usecases.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.utils.DataState

class DailyEpgUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {

    /**
     * Returns the repository flow unchanged, with no mapping and no dispatcher switch, so the
     * collector's context applies.
     */
    fun get(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>> {
        return epgRepository.getDailyEpg(queueChannelData)
    }

    /**
     * Each call runs get again and builds a new LiveData, so observers should share one returned
     * instance.
     */
    fun getAsLiveData(queueChannelData: QueueChannelData): LiveData<DataState<List<EpgData>>> {
        // A zero timeout cancels the upstream flow as soon as the LiveData becomes inactive.
        return get(queueChannelData).asLiveData(Dispatchers.IO, 0L)
    }
}
