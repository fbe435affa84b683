/*
 * Declares access to the programme guide for a channel: current, current-and-next, daily and
 * multi-day entries, each as a Flow of DataState. Region code and time offset are pushed in
 * through setters, and cached data is cleared through the drop methods.
 */
package alnera.ru.common.repositories

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.EpgDayTypeData
import alnera.ru.common.models.epg.PairEpgData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.models.epg.QueueNextEpgData
import alnera.ru.common.utils.DataState

interface EpgRepository {
    /**
     * Unlike the other getters, this one is keyed by QueueNextEpgData rather than
     * QueueChannelData.
     */
    fun getEpgByTimeStamp(queueArchiveChannelData: QueueNextEpgData): Flow<DataState<EpgData>>
    fun getCurrentVitrinaEpg(queueChannelData: QueueChannelData): Flow<DataState<EpgData>>
    fun getCurrentEpg(queueChannelData: QueueChannelData): Flow<DataState<EpgData>>
    fun getCurrentAndNextEpg(queueChannelData: QueueChannelData): Flow<DataState<PairEpgData>>
    fun getDailyEpg(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>>
    fun getCurrentAndNextDailyEpg(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>>
    fun getEpgForManyDays(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeData>>>
    fun dropAll()
    fun dropVitrina()
    /**
     * Region code and time offset are set from outside instead of being passed to each getter, so
     * they must be set before the getters that depend on them run.
     */
    fun setRegionCode(regionCode: Int)
    fun setTimeDiff(timeDiff: Long)
}
