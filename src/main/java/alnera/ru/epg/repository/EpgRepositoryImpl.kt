/*
 * Serves programme guide data for channels as flows of DataState. Stored programmes come from the
 * local source, and the remote source is asked to queue a load when they are missing, out of date
 * or the channel is marked for forced refresh. Each getter combines its local flow with shared
 * region, forced-channel and clock-offset state plus a 30-second ticker. Results are therefore
 * recomputed on any of those changes and at least every 30 seconds while collected. A separate
 * path serves the current programme from the vitrina source and tracks the last channel it was
 * asked for.
 */
package alnera.ru.epg.repository

import android.util.Log

import javax.inject.Inject
import javax.inject.Named

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.EpgDayTypeData
import alnera.ru.common.models.epg.PairEpgData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.models.epg.QueueNextEpgData
import alnera.ru.common.repositories.ConfigRepository
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.utils.DataState
import alnera.ru.common.utils.TimeUtil
import alnera.ru.epg.repository.sources.EpgDuration
import alnera.ru.epg.repository.sources.EpgLocalSource
import alnera.ru.epg.repository.sources.EpgVitrinaSource
import alnera.ru.epg.repository.sources.remote.EpgRemoteSource
import alnera.ru.epg.utils.getCurrent
import alnera.ru.epg.utils.getCurrentAndNext
import alnera.ru.epg.utils.isCurrentAndNextDailyValid
import alnera.ru.epg.utils.isDailyValid
import alnera.ru.epg.utils.isDaysValid
import alnera.ru.epg.utils.mapToEpgCurrentToDaily
import alnera.ru.epg.utils.mapToEpgData
import alnera.ru.epg.utils.mapToEpgDataList
import alnera.ru.epg.utils.mapToEpgLayoutData

import tv.alnera.adsmodule.LogD

/**
 * isMuted, injected by name, only switches off getCurrentVitrinaEpg; the other getters never read
 * it.
 */
class EpgRepositoryImpl @Inject constructor(
    private val localSource: EpgLocalSource,
    internal val remoteSource: EpgRemoteSource,
    internal val timeStrategy: TimeUtil.TimeStrategy,
    private val configRepository: ConfigRepository,
    private val vitrinaSource: EpgVitrinaSource,
    @Named("mute_mode") private val isMuted: Boolean
) : EpgRepository {

    /**
     * Companion state is static, so every instance of the repository reads and writes the same
     * region, channel, forced ids and offset; setRegionCode on one instance is seen by flows from
     * all of them.
     */
    companion object {
        /**
         * Ticker period in milliseconds, 30 seconds.
         */
        private const val EPG_INTERVAL = 30_000L

        /**
         * Cold flow, so each collector gets its own timer. It emits at once on collection, which
         * matters because combine waits until every input has emitted before producing anything.
         */
        val flowInterval = flow {
            while (true) {
                emit(Unit)
                delay(EPG_INTERVAL)
            }
        }

        /**
         * Stays null until setRegionCode is called; every getter treats null as not ready.
         */
        private val _regionFlow = MutableStateFlow<Int?>(null)
        val regionFlow = _regionFlow as StateFlow<Int?>

        /**
         * Last channel requested through getCurrentVitrinaEpg, compared against each new request
         * to detect a channel switch.
         */
        private val _channelFlow = MutableStateFlow<QueueChannelData?>(null)
        val channelFlow = _channelFlow as StateFlow<QueueChannelData?>

        /**
         * Channel ids marked for refresh. While an id is listed, every evaluation of a getter for
         * that channel queues a remote load, including each 30-second tick, and still returns the
         * stored data.
         */
        val forceUpdateChannels = MutableStateFlow<List<Long>>(emptyList())

        /**
         * Clock offset in milliseconds passed to every time-based selection and mapping; starts at
         * 0.
         */
        internal val _timeDiffInMillis = MutableStateFlow(0L)
        internal val timeDiffInMillis = _timeDiffInMillis as StateFlow<Long>

        /**
         * StateFlow drops values equal to the current one, so two calls within the same
         * millisecond give collectors a single emission.
         */
        fun forceValidate() {
            forceValidateTime.value = System.currentTimeMillis()
        }

        val forceValidateTime = MutableStateFlow(System.currentTimeMillis())
    }

    /**
     * Each instance starts its own coroutine on Dispatchers.Default that copies every offset from
     * the config repository into the shared flow. The scope is not stored, so the collection lasts
     * as long as the config flow does. Writes from setTimeDiff go to the same flow, and whichever
     * comes last wins.
     */
    init {
        CoroutineScope(Dispatchers.Default).launch {
            configRepository.getTimeDiff().collect {
                _timeDiffInMillis.emit(it)
            }
        }
    }

    /**
     * Emits the programme airing now. Region null gives an error, no current programme queues a
     * load of the current and next days, and otherwise the programme is mapped with the offset and
     * the channel's tz.
     */
    override fun getCurrentEpg(queueChannelData: QueueChannelData): Flow<DataState<EpgData>> {
        return combine(
            localSource.getEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { epgList, region, forceIds, timeDiff, _ ->
            if (region == null) {
                // Unlike the other guide getters, which return Loading here, a missing region is
                // reported as an error.
                Log.d(javaClass.simpleName, "region is null")
                return@combine DataState.Error.DefaultError
            }

            // Picks the stored programme that covers the current time shifted by timeDiff in the
            // channel's tz.
            val currentEpg = epgList.getCurrent(timeDiff, timeStrategy, queueChannelData.tz)
            Log.d(javaClass.simpleName, "currentEpg is $currentEpg")
            if (currentEpg == null) {
                // The boolean says whether the load was queued: true shows Loading, false shows an
                // error.
                val result =
                    remoteSource.addLoadingToQueue(queueChannelData, EpgDuration.CurrentAndNextDaily)
                return@combine if (result) {
                    Log.d(
                        javaClass.simpleName,
                        "epg added to loading queue channel id: ${queueChannelData.id}"
                    )
                    DataState.Loading
                } else {
                    Log.d(javaClass.simpleName, "epg can't load now")
                    DataState.Error.DefaultError
                }
            }

            // Forced refresh only adds a load; the current programme found above is still returned
            // on this evaluation.
            if (forceIds.contains(queueChannelData.id)) {
                remoteSource.addLoadingToQueue(queueChannelData, EpgDuration.CurrentAndNextDaily)
                Log.d(
                    javaClass.simpleName,
                    "channelId present in forceIds list and can load now"
                )
            }
            Log.d(javaClass.simpleName, "return current epg is ${currentEpg.title}")
            return@combine DataState.Data(
                currentEpg.mapToEpgData(
                    timeDiff,
                    queueChannelData.tz,
                    timeStrategy
                )
            )
        }
    }

    /**
     * Emits the pair of current and next programmes. A missing region shows Loading rather than an
     * error.
     */
    override fun getCurrentAndNextEpg(queueChannelData: QueueChannelData): Flow<DataState<PairEpgData>> {
        return combine(
            localSource.getEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { epgList, region, forceIds, timeDiff, _ ->
            if (region == null) {
                return@combine DataState.Loading
            }

            val currentAndNext =
                epgList.getCurrentAndNext(timeDiff,
                    queueChannelData.tz,
                    timeStrategy
                )

            if (currentAndNext.currentEpg == null || currentAndNext.nextEpg == null) {
                // Both halves missing is the only case with nothing to show, so the queue result
                // chooses between Loading and an error.
                if (currentAndNext.currentEpg == null && currentAndNext.nextEpg == null) {
                    val result = remoteSource.addLoadingToQueue(
                        queueChannelData,
                        EpgDuration.CurrentAndNextDaily
                    )
                    return@combine if (result) {
                        Log.d(javaClass.simpleName, "epg added to loading queue")
                        DataState.Loading
                    } else {
                        Log.d(javaClass.simpleName, "epg can't load now")
                        DataState.Error.DefaultError
                    }
                }
                // Exactly one half is missing. A load is queued, its result is ignored, and the
                // partial pair is returned with the null half.
                remoteSource.addLoadingToQueue(
                    queueChannelData,
                    EpgDuration.CurrentAndNextDaily
                )
                Log.d(javaClass.simpleName, "load and return epg is $currentAndNext")

                return@combine DataState.Data(currentAndNext)
            }

            // A complete pair is still refreshed when the channel is in the forced list.
            if (forceIds.contains(queueChannelData.id)) {
                remoteSource.addLoadingToQueue(
                    queueChannelData,
                    EpgDuration.CurrentAndNextDaily
                )
                Log.d(
                    javaClass.simpleName,
                    "channelId present in forceIds list and can load now"
                )
            }

            return@combine DataState.Data(currentAndNext)
        }
    }

    /**
     * Today's programmes; loads the day when the stored ones don't cover it.
     */
    override fun getDailyEpg(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>> {
        // Emits today's programme list from the daily local query. A missing region yields
        // Loading.
        return combine(
            localSource.getDailyEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval,
        ) { epgList, region, forceIds, timeDiff, _ ->
            if (region == null) {
                return@combine DataState.Loading
            }
            // Mapped before the validity check so it can also serve as the fallback below.
            val data = DataState.Data(epgList.mapToEpgDataList(timeDiff, queueChannelData.tz, timeStrategy))
            if (!epgList.isDailyValid(timeDiff, queueChannelData.tz, timeStrategy)) {
                val result = remoteSource.addLoadingToQueue(queueChannelData, EpgDuration.Daily)
                // Order matters. A queued load wins with Loading even when stale data exists. When
                // the load cannot be queued, non-empty stale data is shown. Only an empty list
                // with no load possible is an error.
                return@combine when {
                    result -> DataState.Loading
                    epgList.isNotEmpty() -> data
                    else -> DataState.Error.DefaultError
                }
            }
            // Valid data with a forced id still queues a daily load but returns the stored list.
            if (forceIds.contains(queueChannelData.id)) {
                remoteSource.addLoadingToQueue(queueChannelData, EpgDuration.Daily)
            }
            data
        }
    }

    /**
     * Emits the programmes of the current and next days from their own local query, mapped by
     * mapToEpgCurrentToDaily.
     */
    override fun getCurrentAndNextDailyEpg(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>> {
        return combine(
            localSource.getCurrentAndNextDayEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval,
        ) { epgList, region, forceIds, timeDiff, _ ->

            if (region == null) {
                return@combine DataState.Loading
            }

            // When validity fails, a queued load shows Loading. If it cannot be queued, any stored
            // programmes are returned as a reserve, and only an empty list becomes an error.
            if (!epgList.isCurrentAndNextDailyValid(
                    timeDiff,
                    queueChannelData.tz,
                    timeStrategy
                )
            ) {
                val result = remoteSource.addLoadingToQueue(
                    queueChannelData,
                    EpgDuration.CurrentAndNextDaily
                )

                return@combine if (result) {
                    Log.d(javaClass.simpleName, "epg added to loading queue")
                    DataState.Loading
                } else {
                    if (epgList.isNotEmpty()) {
                        Log.d(javaClass.simpleName, "get reserve epg ")
                        return@combine DataState.Data(
                            epgList.mapToEpgCurrentToDaily(
                                timeDiff,
                                queueChannelData.tz,
                                timeStrategy
                            )
                        )
                    }
                    Log.d(javaClass.simpleName, "epg can't load now")
                    DataState.Error.DefaultError
                }
            }

            // Forced ids queue the same current-and-next load as the invalid case while the stored
            // list is still returned.
            if (forceIds.contains(queueChannelData.id)) {
                remoteSource.addLoadingToQueue(
                    queueChannelData,
                    EpgDuration.CurrentAndNextDaily
                )
                Log.d(
                    javaClass.simpleName,
                    "channelId present in forceIds list and can load now"
                )
            }

            return@combine DataState.Data(
                epgList.mapToEpgCurrentToDaily(
                    timeDiff,
                    queueChannelData.tz,
                    timeStrategy
                )
            )
        }
    }

    /**
     * Emits programmes grouped into day entries via mapToEpgLayoutData. Validity here also takes
     * the channel's dayArchive, and loads use EpgDuration.Dynamic.
     */
    override fun getEpgForManyDays(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeData>>> {
        return combine(
            localSource.getEpgList(queueChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { epgList, region, forceIds, timeDiff, _ ->

            if (region == null) {
                return@combine DataState.Loading
            }

            if (!epgList.isDaysValid(
                    timeDiff,
                    queueChannelData.tz,
                    queueChannelData.dayArchive,
                    timeStrategy
                )
            ) {
                val result =
                    remoteSource.addLoadingToQueue(queueChannelData, EpgDuration.Dynamic)

                // Same precedence as the daily getters: queued load, then stored reserve, then an
                // error.
                return@combine if (result) {
                    Log.d(javaClass.simpleName, "epg added to loading queue")
                    DataState.Loading
                } else {
                    if (epgList.isNotEmpty()) {
                        Log.d(javaClass.simpleName, "get reserve epg ")
                        return@combine DataState.Data(
                            epgList.mapToEpgLayoutData(
                                timeDiff,
                                queueChannelData.tz,
                                timeStrategy
                            )
                        )
                    }
                    Log.d(javaClass.simpleName, "epg can't load now")
                    DataState.Error.DefaultError
                }
            }

            // A forced refresh on valid data queues a Dynamic load but returns the layout built
            // from stored data.
            if (forceIds.contains(queueChannelData.id)) {
                remoteSource.addLoadingToQueue(queueChannelData, EpgDuration.Dynamic)
                Log.d(
                    javaClass.simpleName,
                    "channelId present in forceIds list and can load now"
                )
            }

            return@combine DataState.Data(
                epgList.mapToEpgLayoutData(timeDiff, queueChannelData.tz, timeStrategy)
            )
        }
    }

    /**
     * Emits a single programme for the time held in the request, taken as the first element of the
     * local query for that time.
     */
    override fun getEpgByTimeStamp(queueArchiveChannelData: QueueNextEpgData): Flow<DataState<EpgData>> {
        return combine(
            localSource.getEpgListByTime(queueArchiveChannelData),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { epgList, region, forceIds, timeDiff, _ ->

            if (region == null) {
                return@combine DataState.Loading
            }

            // An empty list queues a Dynamic load using the request converted by toQueueData. The
            // result is Loading if it was queued and an error otherwise.
            if (epgList.isEmpty()) {
                val result =
                    remoteSource.addLoadingToQueue(
                        queueArchiveChannelData.toQueueData(),
                        EpgDuration.Dynamic
                    )

                return@combine if (result) {
                    Log.d(javaClass.simpleName, "epg added to loading queue")
                    DataState.Loading
                } else {
                    if (epgList.isNotEmpty()) {
                        Log.d(javaClass.simpleName, "get reserve epg ")
                        return@combine DataState.Data(
                            epgList.first().mapToEpgData(
                                timeDiff,
                                queueArchiveChannelData.tz,
                                timeStrategy
                            )
                        )
                    }
                    Log.d(javaClass.simpleName, "epg can't load now")
                    DataState.Error.DefaultError
                }
            }

            // Forced ids are matched by the request's id and use the same converted request for
            // the load.
            if (forceIds.contains(queueArchiveChannelData.id)) {
                remoteSource.addLoadingToQueue(
                    queueArchiveChannelData.toQueueData(),
                    EpgDuration.Dynamic
                )
                Log.d(
                    javaClass.simpleName,
                    "channelId present in forceIds list and can load now"
                )
            }

            // The list is non-empty here because the empty case returned above, so first() has an
            // element.
            return@combine DataState.Data(
                epgList.first().mapToEpgData(timeDiff, queueArchiveChannelData.tz, timeStrategy)
            )
        }
    }

    /**
     * Returns at once; disposal runs later on Dispatchers.IO in a scope that is not kept.
     */
    override fun dropVitrina() {
        CoroutineScope(Dispatchers.IO).launch {
            vitrinaSource.dispose()
        }
    }

    /**
     * Local storage is cleared before the remote source, in one coroutine, and the call returns
     * before either finishes.
     */
    override fun dropAll() {
        CoroutineScope(Dispatchers.IO).launch {
            localSource.clearAll()
            remoteSource.clearAll()
        }
    }

    override fun setRegionCode(regionCode: Int) {
        // tryEmit on a MutableStateFlow always sets the value. Setting the same code again does
        // not rerun the getters, because equal values are dropped.
        _regionFlow.tryEmit(regionCode)
    }

    override fun setTimeDiff(timeDiff: Long) {
        // Only offsets larger than one minute in magnitude are stored; anything within ±60000 ms,
        // including exactly 60000, keeps the previous offset.
        if (abs(timeDiff) > 60 * 1000L) {
            // Long division truncates toward zero to whole minutes: 125000 becomes 120000 and
            // -90000 becomes -60000.
            _timeDiffInMillis.tryEmit(timeDiff / (60 * 1000) * (60 * 1000))
        }
    }

    /**
     * Emits the current programme from the vitrina source, loading it when the channel changes or
     * no current programme is found.
     */
    override fun getCurrentVitrinaEpg(queueChannelData: QueueChannelData): Flow<DataState<EpgData>> {
        // Muted mode returns a flow that completes without emitting anything.
        if (isMuted) return flow { }
        LogD.e("adsmodule", "getCurrentVitrinEpg")

        // A local helper, so every call site here decides the cause before loading.
        fun loadEpg(data: QueueChannelData, cause: LoadGetAdsCause) {
            LogD.e("AdsModuleCombine", "* load epg cause ${cause::class.simpleName}")
            // On a channel switch the previous vitrina data is disposed before loading, so
            // programmes of the old channel are not reused.
            if (cause is LoadGetAdsCause.ChannelChanged) {
                vitrinaSource.dispose()
            }
            vitrinaSource.loadEpg(data)
        }

        return combine(
            vitrinaSource.getVitrinaEpg(),
            regionFlow,
            forceUpdateChannels,
            timeDiffInMillis,
            flowInterval
        ) { epgList, region, forceIds, timeDiff, _ ->
            if (region == null) {
                // A missing region is an error here, as in getCurrentEpg.
                return@combine DataState.Error.DefaultError
            }

            // Read as a snapshot rather than combined, so changes to channelFlow alone do not
            // trigger a new evaluation.
            val channel = channelFlow.value
            if (channel != null && channel.id == queueChannelData.id) {
                // Uses the same offset and tz selection as getCurrentEpg, applied to the vitrina
                // list.
                val currentEpg = epgList.getCurrent(timeDiff, timeStrategy, queueChannelData.tz)
                if (currentEpg != null) {
                    LogD.d("AdsModuleCombine", "** has current epg for ${queueChannelData.id}")
                    return@combine DataState.Data(
                        currentEpg.mapToEpgData(
                            timeDiff,
                            queueChannelData.tz,
                            timeStrategy
                        )
                    )
                } else {
                    // With no current programme, a load is requested again on every evaluation,
                    // including each 30-second tick, until one appears.
                    loadEpg(queueChannelData, LoadGetAdsCause.NoEpg)
                }
            } else {
                // Changed channel
                _channelFlow.emit(queueChannelData)
                // Recording the channel first makes later evaluations for the same id take the
                // branch above instead of disposing again.
                loadEpg(queueChannelData, LoadGetAdsCause.ChannelChanged)
            }
            // Both load paths report Loading; data arrives through getVitrinaEpg on a later
            // evaluation.
            DataState.Loading
        }
    }

    /**
     * Reason passed to loadEpg; only ChannelChanged disposes the vitrina source before loading.
     */
    private sealed interface LoadGetAdsCause {
        object ChannelChanged : LoadGetAdsCause
        object NoEpg : LoadGetAdsCause
    }
}
