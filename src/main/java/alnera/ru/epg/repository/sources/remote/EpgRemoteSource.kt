/*
 * Queues per-channel EPG download requests, runs them one at a time against the remote EPG service
 * and stores the results in the local database. Callers enter through addLoadingToQueue, which
 * checks duplicates and a one-hour timeout list under a shared Mutex before appending to
 * queueList. tryToLoadFromQueue then pops the newest entry into currentLoading and starts loadEpg
 * on an IO coroutine. When that coroutine ends it clears currentLoading and pulls the next entry,
 * so loads chain until the queue is empty, and each network reconnect restarts the chain. The
 * queue, the timeout list and the current entry live in the companion object, so every instance
 * shares them.
 */
package alnera.ru.epg.repository.sources.remote

import android.util.Log
import com.squareup.moshi.JsonDataException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Collections
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import alnera.ru.api.models.ApiClientConfig
import alnera.ru.api.request.epg.EpgService
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.receivers.NetworkConnectionReceiver
import alnera.ru.common.statistic.Reporter
import alnera.ru.common.usecases.language.LanguageUseCase
import alnera.ru.common.utils.ex.deleteIf
import alnera.ru.epg.repository.EpgRepositoryImpl
import alnera.ru.epg.repository.sources.EpgDuration
import alnera.ru.epg.repository.sources.EpgDuration.CurrentAndNextDaily
import alnera.ru.epg.repository.sources.EpgDuration.Daily
import alnera.ru.epg.repository.sources.EpgDuration.Dynamic
import alnera.ru.epg.utils.mapToEpgEntityList
import alnera.ru.storage.database.dao.EpgCacheDao
import alnera.ru.storage.database.dao.EpgDao
import alnera.ru.storage.models.epg.EpgCacheEntity

class EpgRemoteSource @Inject constructor(
    private val epgService: EpgService,
    private val apiClientConfig: ApiClientConfig,
    private val epgDao: EpgDao,
    private val epgCacheDao: EpgCacheDao,
    private val reporter: Reporter,
    private val languageUseCase: LanguageUseCase,
    private val networkConnectionReceiver: NetworkConnectionReceiver,
    @Named("api_domain") private val mainDomain: String,
) {
    /**
     * Passed to reporter.sendConnectEpg as the endpoint label in every success or failure report.
     */
    private val fullMainDomain = "https://$mainDomain/api/v4/"

    init {
        // Resume queued loading whenever the network comes back
        CoroutineScope(Dispatchers.IO).launch {
            // Each true emission makes one attempt, which does nothing while a load is already
            // running.
            networkConnectionReceiver.connected.collect { connected ->
                if (connected) {
                    tryToLoadFromQueue()
                }
            }
        }
    }

    /**
     * Returns true when the request is already queued or loading. When it is newly queued, it
     * returns whether the network is connected right now. It returns false only when the timeout
     * rules refuse a request that is not already pending.
     */
    internal suspend fun addLoadingToQueue(data: QueueChannelData, duration: EpgDuration): Boolean {
        return mutex.withLock {
            when {
                isLoadingAllow(data, duration) -> {
                    when {
                        isQueueContains(data, duration) -> {
                            true
                        }

                        else -> synchronized(queueList) {
                            // Entries for any other timezone are dropped first, so right after
                            // this add the queue holds only data.tz requests. For example, queued
                            // tz 3 entries vanish when a tz 5 request arrives.
                            queueList.removeAll{ it.queueChannelData.tz != data.tz}
                            // With 30 entries the oldest one is removed, so the add below brings
                            // the size back to 30 rather than 31.
                            validateQueue()
                            queueList.add(EpgQueueData(data, duration))
                            Log.d("ListCollectionSize", "queueList size is ${queueList.size} (добавлен ${data.name}")
                            Log.d("EPG_LOADER", "Добавлен в очередь для канала: ${data.name} tz: ${data.tz} region: ${EpgRepositoryImpl.regionFlow.value}")
                            Log.d("${this::class.java.simpleName}","Канал добавлен в очередь ${data.name}, duration $duration thread name ${Thread.currentThread().name}")
                            // tryToLoadFromQueue takes from the end of the list, so the entry just
                            // added is the next one loaded if nothing is running.
                            tryToLoadFromQueue()
                            // Becomes the result of the synchronized block and therefore of the
                            // whole method.
                            networkConnectionReceiver.isConnectedNow
                        }
                    }
                }

                else -> {
                    when {
                        isQueueContains(data, duration) -> {
                            true
                        }

                        else -> {
                            Log.d("${this::class.java.simpleName}","Канал НЕ МОЖЕТ БЫТЬ добавлен в очередь ${data.name}, duration $duration")
                            false
                        }
                    }
                }
            }
        }
    }

    private fun validateQueue() {
        if (queueList.size >= QUEUE_LIMIT){
            queueList.removeFirstOrNull()?.let {
                Log.d(this::class.java.simpleName,"Канал удален из очереди $it")
            }
        }
    }

    /**
     * The first check passes only if the running load differs in channel id and in tz and is not
     * Dynamic. With nothing loading, all three comparisons are against null and pass. A Daily or
     * CurrentAndNextDaily request then matches any timeout entry for the channel, while a Dynamic
     * request matches only a Dynamic entry. For example, with (7, Dynamic) in the timeout list, a
     * (7, Daily) request is refused. With only (7, Daily) in the list, a (7, Dynamic) request is
     * allowed.
     */
    private fun isLoadingAllow(data: QueueChannelData, duration: EpgDuration): Boolean {
        return synchronized(timeoutList) {
            // The timeout list is reset once an hour has passed since the first request
            if (timeoutList.isEmpty()) {
                firstRequestTime = System.currentTimeMillis()
            } else if (abs(System.currentTimeMillis() - firstRequestTime) > HOUR) {
                timeoutList.clear()
                firstRequestTime = System.currentTimeMillis()
            }

            val current = currentLoading
            when {
                current?.queueChannelData?.id != data.id &&
                        current?.queueChannelData?.tz != data.tz &&
                        current?.epgDuration != Dynamic -> {
                    val inTimeoutList = timeoutList.firstOrNull {
                        val isDaily = (duration == Daily || duration == CurrentAndNextDaily)
                        it.queueChannelData.id == data.id &&
                                (isDaily || it.epgDuration == duration)
                    }
                    when {
                        inTimeoutList == null && data.hasEpg -> {
                            true
                        }

                        else -> false
                    }
                }

                else -> false
            }
        }
    }

    /**
     * Queued entries match on channel id and duration only. The running entry is compared with ==
     * on the whole QueueChannelData.
     */
    private fun isQueueContains(data: QueueChannelData, duration: EpgDuration): Boolean {
        return synchronized(queueList) {
            when {
                queueList.firstOrNull {
                    it.queueChannelData.id == data.id &&
                            it.epgDuration == duration
                } != null ||
                        (data == currentLoading?.queueChannelData && duration == currentLoading?.epgDuration) ->
                    true

                else -> false
            }
        }
    }

    /**
     * currentLoading is checked again under the queueList lock, so two callers that both saw null
     * cannot both start a load.
     */
    private fun tryToLoadFromQueue() {
        if (currentLoading == null && networkConnectionReceiver.isConnectedNow) {
            synchronized(queueList) {
                if (currentLoading != null) return
                // The newest entry is taken. Putting it into timeoutList here is what makes
                // isLoadingAllow refuse further requests for it within the hour.
                queueList.removeLastOrNull()?.let {
                    Log.d("ExtractQueue", "all list: ")
                    currentLoading = it
                    timeoutList.add(it)
                    // When no region is set, region 0 is sent.
                    loadEpg(it.queueChannelData, it.epgDuration, EpgRepositoryImpl.regionFlow.value ?: 0)
                    Log.d(javaClass.name, "Начата загрузка и запрещена добавка в очередь ${it.queueChannelData.name}")
                }
            }
        }
    }

    /**
     * The work runs in its own IO coroutine, so the caller returns at once. currentLoading stays
     * set until that coroutine finishes.
     */
    private fun loadEpg(data: QueueChannelData, duration: EpgDuration, region: Int) {

        Log.d("EPG_LOADER", "Начата загрузка для канала: ${data.name} tz: ${data.tz} region: $region")
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val epgResponse = epgService.loadEpg(
                    headers = apiClientConfig.headersMap,
                    serviceId = data.id,
                    timezone = data.tz,
                    from = calculateEpgFrom(duration, data),
                    limit = calculateEpgLimit(duration, data),
                    version = 0,
                    region = region,
                    lang = languageUseCase.getLanguage().isoName
                )
                if (!epgResponse.isSuccessful) {
                    Log.d("EPG_LOADER", "Сетевая ошибка для канала: ${data.name}")
                    reporter.sendConnectEpg(fullMainDomain, false, epgResponse.message())
                    validateEpg()
                } else {
                    val epgParser = epgResponse.body()!!
                    val epg = epgParser.epg.toMutableList()
                    // Days whose single item has id 0 are discarded. If no day remains, nothing is
                    // cached and a forced validation runs instead.
                    epg.deleteIf { it.data.size == 1 && it.data.first().id == 0L }

                    if (epg.isNotEmpty()) {
                        Log.d("EpgLocalSourceD", "insert id: ${data.id} tz: ${data.tz}")
                        // First records that this channel, tz and region pair is cached. Then the
                        // stored programmes are replaced for the dates in the response.
                        epgCacheDao.insert(EpgCacheEntity(data.id, data.tz, region))
                        epgDao.insertWithClearByDate(
                            channelId = data.id,
                            epgList = epgParser.mapToEpgEntityList(data.id),
                            date = epgParser.epg.map { it.date }
                        )
                    } else {
                        validateEpg()
                    }
                    // Success is reported even when the filtered list was empty.
                    reporter.sendConnectEpg(fullMainDomain, true, null)
                    Log.d("EPG_LOADER", "ЕПГ получен для канала: ${data.name}")
                }
            } catch (e: JsonDataException) {
                Log.d("EPG_LOADER", "Ошибка парсинга для канала: ${data.name}")
                if (networkConnectionReceiver.isConnectedNow) {
                    reporter.sendConnectEpg(fullMainDomain, false, e.message)
                }
                validateEpg()
            } catch (e: Exception) {
                Log.d("EPG_LOADER", "Неизвестная ошибка парсинга для канала: ${data.name} $e")
                // On socket or DNS failures the same request is put back into the queue, so the
                // next reconnect or finished load can retry it. Its timeoutList entry stays, so
                // new requests for it are still refused, but the retry itself is not blocked.
                // Other errors are reported only while connected.
                when (e) {
                    is SocketException, is UnknownHostException -> {
                        queueList.add(EpgQueueData(data, duration))
                    }
                    else -> {
                        if (networkConnectionReceiver.isConnectedNow) {
                            reporter.sendConnectEpg(fullMainDomain, false, e.message)
                        }
                    }
                }
                validateEpg()
            }
            // currentLoading is cleared before the next pull so the next queued entry can start.
            // This line runs after every outcome that the catch blocks handle.
            currentLoading = null
            Log.d("EpgSessionEntry", "exit from download")
            tryToLoadFromQueue()
        }
    }

    /**
     * Returns the start day offset. Daily kinds start today. Dynamic starts dayArchive days back
     * when the channel has an archive, otherwise 7 days back.
     */
    private fun calculateEpgFrom(duration: EpgDuration, data: QueueChannelData): Int {
        return when (duration) {
            Daily, CurrentAndNextDaily -> 0
            Dynamic -> if (data.hasArchive) -data.dayArchive else -7
        }
    }

    /**
     * Returns the number of days to load. Dynamic covers the past days plus 4 more. For example,
     * dayArchive 3 gives from -3 and limit 7, and no archive gives from -7 and limit 11.
     */
    private fun calculateEpgLimit(duration: EpgDuration, data: QueueChannelData): Int {
        return when (duration) {
            Daily -> 1
            CurrentAndNextDaily -> 2
            Dynamic -> abs(calculateEpgFrom(duration, data)) + 4
        }
    }

    private fun validateEpg() {
        EpgRepositoryImpl.forceValidate()
    }

    /**
     * currentLoading is left untouched, so a running download still finishes and then finds the
     * queue empty.
     */
    internal suspend fun clearAll() {
        mutex.withLock {
            queueList.clear()
            timeoutList.clear()
        }
    }

    companion object {
        /**
         * These fields are shared by all instances. The lists are synchronized wrappers, and
         * compound operations on them still lock them explicitly.
         */
        private val queueList = Collections.synchronizedList(ArrayList<EpgQueueData>())
        private val timeoutList = Collections.synchronizedList(ArrayList<EpgQueueData>())
        /**
         * Marked volatile so the reset made on the IO coroutine is visible to threads checking it
         * in tryToLoadFromQueue.
         */
        @Volatile
        private var currentLoading: EpgQueueData? = null
        private val mutex = Mutex()
        /**
         * Read and written only while holding the timeoutList lock.
         */
        private var firstRequestTime: Long = 0L
        private const val HOUR = 3600000
        private const val QUEUE_LIMIT = 30

        /**
         * Removes a channel and tz pair from both lists so it can be requested again before the
         * hour is up. runBlocking blocks the calling thread until the mutex is free. It takes the
         * mutex first and the list locks second, in the same order as addLoadingToQueue.
         */
        internal fun removeTimeoutAndQueue(channelId: Long, tz: Int): Int {
            return runBlocking {
                mutex.withLock {
                    synchronized(timeoutList) {
                        timeoutList.removeAll { it.queueChannelData.id == channelId && it.queueChannelData.tz == tz }
                    }
                    synchronized(queueList) {
                        queueList.removeAll { it.queueChannelData.id == channelId && it.queueChannelData.tz == tz }
                    }
                    Log.d("EpgRemoteSource", "removed from timeout and queue: $channelId tz: $tz")
                }
            }
        }
    }
}
