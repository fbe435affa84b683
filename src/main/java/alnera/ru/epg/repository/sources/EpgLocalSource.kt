/*
 * Reads a channel's programme guide from the DAOs as flows and guards each flow with a cache
 * check. Every public getter builds a DAO flow for a time window and passes it through
 * validateEpgCache. That check combines the flow with the channel's cache record, the repository's
 * region flow and a force-validate trigger. Day windows come from TimeUtil, using the channel's tz
 * and the shared offset in EpgRepositoryImpl.timeDiffInMillis. When the cache no longer matches,
 * the channel's rows are wiped and its timeout and queue state in EpgRemoteSource is reset.
 */
package alnera.ru.epg.repository.sources

import android.util.Log

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.models.epg.QueueNextEpgData
import alnera.ru.common.utils.TimeUtil
import alnera.ru.epg.repository.EpgRepositoryImpl
import alnera.ru.epg.repository.sources.remote.EpgRemoteSource
import alnera.ru.storage.database.dao.EpgCacheDao
import alnera.ru.storage.database.dao.EpgDao
import alnera.ru.storage.models.epg.EpgEntity

class EpgLocalSource @Inject constructor(
    private val epgDao: EpgDao,
    private val epgCacheDao: EpgCacheDao,
    private val strategy: Strategy,
    private val timeStrategy: TimeUtil.TimeStrategy,
) {

    /**
     * No time window is applied here; the DAO flow is keyed only by channel id.
     */
    fun getEpgList(queueChannelData: QueueChannelData): Flow<List<EpgEntity>> {
        return validateEpgCache(queueChannelData, epgDao.getEpgFlow(queueChannelData.id))
    }

    /**
     * The archive query data is converted with toQueueData because the cache check takes a
     * QueueChannelData.
     */
    fun getEpgListByTime(queueArchiveChannelData: QueueNextEpgData): Flow<List<EpgEntity>> {
        return validateEpgCache(
            queueArchiveChannelData.toQueueData(),
            epgDao.getEpgFromTimeFlow(
                channelId = queueArchiveChannelData.id,
                timestamp = queueArchiveChannelData.timeStartNextEpg
            )
        )
    }

    fun getDailyEpgList(queueChannelData: QueueChannelData): Flow<List<EpgEntity>> {
        return validateEpgCache(
            queueChannelData = queueChannelData,
            epgFlow = getDailyEpgListByStrategy(
                queueChannelData = queueChannelData,
                strategy = strategy,
            )
        )
    }

    private fun getDailyEpgListByStrategy(queueChannelData: QueueChannelData, strategy: Strategy): Flow<List<EpgEntity>> {
        // The offset and the bounds are read once per call, so a returned flow keeps the day it
        // was built on; a later day needs a fresh call.
        val timeStart = TimeUtil.getCurrentDayStartTimestamp((EpgRepositoryImpl.timeDiffInMillis.value).toLong(), queueChannelData.tz, timeStrategy)
        val timeStop = TimeUtil.getCurrentDayEndTimestamp((EpgRepositoryImpl.timeDiffInMillis.value).toLong(), queueChannelData.tz, timeStrategy)

        Log.d(this.javaClass.simpleName, "timestart = $timeStart")
        Log.d(this.javaClass.simpleName, "timestop = $timeStop")

        // ALL and CUT select different DAO queries over the same window; the strategy is injected,
        // so one instance always uses the same query.
        return when(strategy) {
            Strategy.ALL -> epgDao.getDailyEpgFlow(
                channelId = queueChannelData.id,
                timeStart = timeStart,
                timeStop = timeStop,
            )
            Strategy.CUT -> epgDao.getDailyEpgCut(
                channelId = queueChannelData.id,
                timeStart = timeStart,
                timeStop = timeStop,
            )
        }
    }

    fun getCurrentAndNextDayEpgList(queueChannelData: QueueChannelData): Flow<List<EpgEntity>> {
        return validateEpgCache(
            queueChannelData = queueChannelData,
            epgFlow = getCurrentAndNextDayEpgListByStrategy(
                queueChannelData = queueChannelData,
                strategy = strategy
            )
        )
    }

    private fun getCurrentAndNextDayEpgListByStrategy(
        queueChannelData: QueueChannelData,
        strategy: Strategy,
    ): Flow<List<EpgEntity>> {
        val timeStart = TimeUtil.getCurrentDayStartTimestamp((EpgRepositoryImpl.timeDiffInMillis.value).toLong(), queueChannelData.tz, timeStrategy)
        // The window runs from the start of today to the end of tomorrow in the channel's tz, and
        // it always uses getDailyEpgFlow.
        val timeStop = TimeUtil.getNextDayEndTimestamp((EpgRepositoryImpl.timeDiffInMillis.value).toLong(), queueChannelData.tz, timeStrategy)

        return epgDao.getDailyEpgFlow(
            channelId = queueChannelData.id,
            timeStart = timeStart,
            timeStop = timeStop,
        )
    }

    // Clears the channel's cached EPG once if the cached timezone or region no longer matches.
    private fun validateEpgCache(
        queueChannelData: QueueChannelData,
        epgFlow: Flow<List<EpgEntity>>,
    ): Flow<List<EpgEntity>> {
        Log.d("EpgLocalSourceD", "validateEpgCache id: ${queueChannelData.id} tz: ${queueChannelData.tz}")

        // The counter belongs to each returned flow: after the first clear, every later emission
        // passes epg through unchanged, so a second mismatch on that flow is not acted on.
        var validateCount = 0
        // An emission from any of the four flows re-runs the check, so a region change or a
        // forceValidateTime emission can cause a clear even when the guide rows have not changed.
        return combine(
            epgCacheDao.getCacheFlow(queueChannelData.id),
            epgFlow,
            EpgRepositoryImpl.regionFlow,
            EpgRepositoryImpl.forceValidateTime,
        ) { cache, epg, region, updateTime ->

            if (validateCount != 0) return@combine epg

            when {
                cache == null -> epg
                // A null region counts as 0. For example, cache tz 3 against channel tz 5, or
                // cache region 2 against a null region, both clear the channel and emit an empty
                // list.
                cache.tz != queueChannelData.tz || cache.region != (region ?: 0) -> {
                    validateCount++
                    Log.d("EpgLocalSourceD", "clear id: ${queueChannelData.id} tz: ${queueChannelData.tz}")
                    epgCacheDao.clear(queueChannelData.id)
                    epgDao.clear(queueChannelData.id)
                    removeChannelFromProhibitedList(queueChannelData = queueChannelData, tz = queueChannelData.tz)
                    emptyList()
                }
                else -> epg
            }
        }
    }

    private fun removeChannelFromProhibitedList(queueChannelData: QueueChannelData, tz: Int) {
        EpgRemoteSource.removeTimeoutAndQueue(
            channelId = queueChannelData.id,
            tz = tz
        )
    }

    /**
     * Wipes every channel in both tables, guide rows first and cache records second.
     */
    suspend fun clearAll() {
        Log.d("EpgLocalSourceD", "clearAll()")
        epgDao.clearAll()
        epgCacheDao.clearAll()
    }

    enum class Strategy {
        ALL, CUT,
    }

}
