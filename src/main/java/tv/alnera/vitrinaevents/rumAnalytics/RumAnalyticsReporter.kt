/*
 * Reports playback analytics events as HTTP GET requests built from URL templates.
 * requestRumEvents fetches a JSON config. Its event templates fill eventsMap, and its heartbeat
 * period is handed back to the caller. replaceParamsAndSendEvent then fills the first template for
 * an event with values from RumData and sends it on an IO coroutine. Events that arrive before any
 * template exists are parked in eventsQueueForReplacement, and URLs whose send threw an
 * IOException are kept in eventsQueue; both are retried only after some later send succeeds. The
 * two lists are shared between coroutines and guarded by synchronized blocks on the lists
 * themselves.
 */
package tv.alnera.vitrinaevents.rumAnalytics

import android.net.Uri
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import tv.alnera.vitrinaevents.rumAnalytics.data.RumData
import tv.alnera.vitrinaevents.rumAnalytics.data.RumEventsEnum
import tv.alnera.vitrinaevents.rumAnalytics.data.RumParser
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.utils.closeAll

internal class RumAnalyticsReporter {

    /**
     * URLs already filled from a template whose send threw an IOException. An entry leaves only
     * when a retry in sendEventQueue gets a successful response.
     */
    private val eventsQueue = mutableListOf<String>()
    /**
     * Events that found no template, each kept as a one-entry map from event key to its captured
     * parameter values so it can be filled once eventsMap is loaded.
     */
    private val eventsQueueForReplacement = mutableListOf<MutableMap<RumEventsEnum, Map<String, String>>>()
    /**
     * Templates keyed by event name from the last parsed config. It is null until requestRumEvents
     * succeeds, and it is written from an IO coroutine without a lock.
     */
    private var eventsMap : Map<String, List<String>>? = null
    /**
     * Last config URL passed to requestRumEvents; it is stored even when empty.
     */
    private var limeEventsUrl : String? = null
    private val moshi : Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private var okHttpClient : OkHttpClient
    /**
     * The client built here is shared by every request in this class, with 15-second connect, read
     * and write timeouts and header logging routed to LogD under the vitrinaOkHttp tag.
     */
    init {
        // Создаем кастомный клиент
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)

        // Логирование
        val interceptor =
            HttpLoggingInterceptor { message -> LogD.d("vitrinaOkHttp", message) }.apply {
                // HEADERS logs request and response lines plus headers, but no bodies.
                level = HttpLoggingInterceptor.Level.HEADERS
            }
        builder.addInterceptor(interceptor)

        // Initialize clients
        okHttpClient = builder.build()

        // Включение логов
        val logger = Logger.getLogger(OkHttpClient::class.java.name)
        // Lowers the java.util.logging threshold for the logger named after OkHttpClient so its
        // FINE messages are not filtered out.
        logger.level = Level.FINE

    }

    /**
     * Loads the tracking config. The callback runs on the IO thread, and only after a body parses
     * to a non-null RumParser; it receives the heartbeat period converted from seconds to
     * milliseconds, e.g. 30 becomes 30000. An HTTP error, empty body, parse failure or network
     * exception is only logged, so eventsMap keeps its previous value and action is not called.
     */
    fun requestRumEvents(rumEventsUrl: String, action: (Long) -> Unit) {
        this.limeEventsUrl = rumEventsUrl
        // An empty URL skips the request entirely and leaves eventsMap as it was.
        if (rumEventsUrl.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = okHttpClient.newCall(getRequest(limeEventsUrl!!))
                    response.execute().use { resp ->
                        if (resp.isSuccessful) {
                            val responseData = resp.body?.string()

                            if (!responseData.isNullOrEmpty()) {
                                val rumData = moshi.adapter(RumParser::class.java)
                                    .fromJson(responseData)
                                if (rumData != null) {
                                    // Replaces the whole template map, so templates from an
                                    // earlier config are dropped.
                                    eventsMap = rumData.result.tracking.event
                                    action(TimeUnit.SECONDS.toMillis(rumData.result.tracking.heartbeatPeriodSec))
                                    LogD.d(TAG_RUM_REPORTER, "startRum -> Success")
                                } else {
                                    LogD.e(TAG_RUM_REPORTER, "startRum -> rumData == null")
                                }
                            } else {
                                LogD.e(TAG_RUM_REPORTER, "startRum -> response.body.isNullOrEmpty()")
                            }
                        } else {
                            LogD.e(TAG_RUM_REPORTER, "startRum -> response.isNotSuccessful: ${resp.code}")
                        }
                        closeAll(response, resp)
                    }
                } catch (e: Exception) {
                    LogD.e(TAG_RUM_REPORTER, "startRum -> Error: ${e.message}")
                }
            }
        }
    }

    /**
     * Values are captured into a map on the calling thread, so later changes to rumData don't
     * affect this event. The template lookup and the send run on a new IO coroutine per call, so
     * sends from separate calls have no ordering guarantee.
     */
    fun replaceParamsAndSendEvent(eventKey: RumEventsEnum, rumData: RumData) {
        LogD.d(TAG_RUM_REPORTER, "newEvent -> $eventKey")
        val paramsMap = createParamsMap(rumData)
        CoroutineScope(Dispatchers.IO).launch {
            val uri = replaceParams(eventKey, paramsMap)
            // An empty result means no template was found and the event was parked instead of
            // sent.
            if (uri.isNotEmpty()) {
                sendEvent(uri)
            }
        }
    }

    /**
     * Flattens RumData into query values keyed by ChannelDetailKeys. Non-string fields are
     * converted with toString, so every value matches the String type that Uri.Builder appends.
     */
    private fun createParamsMap(rumData: RumData): Map<String, String> {
        val paramsMap = mapOf(
            ChannelDetailKeys.CHANNEL_ID_KEY to rumData.channelData.channelId,
            ChannelDetailKeys.EPG_ID_KEY to rumData.epgId,
            ChannelDetailKeys.MODE_KEY to rumData.mode.value,
            ChannelDetailKeys.SID_KEY to rumData.sid,
            ChannelDetailKeys.UID_KEY to rumData.uid,
            ChannelDetailKeys.EVENT_TS_KEY to rumData.eventTs.toString(),
            ChannelDetailKeys.DRM_KEY to rumData.drm.toString(),
            ChannelDetailKeys.DRM_SYSTEM_NAME_KEY to rumData.drmSystemName,
            ChannelDetailKeys.LOCATION_KEY to rumData.location,
            ChannelDetailKeys.DOMAIN_KEY to rumData.domain,
            ChannelDetailKeys.BITRATE_KEY to rumData.bitrate.toString(),
            ChannelDetailKeys.USER_OS_KEY to rumData.userOs,
            ChannelDetailKeys.DEVICE_VENDOR_KEY to rumData.deviceVendor,
            ChannelDetailKeys.DEVICE_KEY to rumData.deviceType,
            ChannelDetailKeys.DEVICE_MODEL_KEY to rumData.deviceModel,
            ChannelDetailKeys.AGENT_VERSION_KEY to rumData.userOsVerMajor,
            ChannelDetailKeys.AGENT_VERSION_MINOR_KEY to rumData.userOsVerMinor,
            ChannelDetailKeys.USER_BROWSER_VER_KEY to rumData.userBrowserVer,
            ChannelDetailKeys.AGENT_VERSION_BROWSER_KEY to rumData.userBrowserVerMajor,
            ChannelDetailKeys.AGENT_VERSION_BROWSER_MINOR_KEY to rumData.userBrowserVerMinor,
            ChannelDetailKeys.STREAM_TS_KEY to rumData.streamTs.toString(),
            ChannelDetailKeys.CLIENT_TIME_ZONE_OFFSET_SEC_KEY to rumData.clientTimeZoneOffset.toString(),
            ChannelDetailKeys.APPLICATION_ID_KEY to rumData.applicationId,
            ChannelDetailKeys.USER_BROWSER_KEY to rumData.userBrowser,
            ChannelDetailKeys.USER_REGION_ISO3166_2_KEY to rumData.userRegionISO3166_2,
            ChannelDetailKeys.CONTENT_SEC_KEY to rumData.contentSec.toString(),
            ChannelDetailKeys.BUFFERING_SEC_KEY to rumData.bufferingSec.toString(),
            ChannelDetailKeys.BUFFERING_COUNT_KEY to rumData.bufferingCount.toString(),
            ChannelDetailKeys.IS_SUBTITLES_MODE_KEY to rumData.isSubtitlesMode.toString(),
            ChannelDetailKeys.IS_FULLSCREEN_MODE_KEY to rumData.isFullscreenMode.toString(),
            ChannelDetailKeys.IS_MUTED_KEY to rumData.isMuted.toString(),
            ChannelDetailKeys.PRODUCT_KEY to rumData.product,
            ChannelDetailKeys.IS_WEB_PLAYER_KEY to rumData.isWebPlayer.toString(),
            ChannelDetailKeys.PLAYER_ID_KEY to rumData.playerId,
            ChannelDetailKeys.VITRINA_ID_KEY to rumData.vitrinaId,
            ChannelDetailKeys.PLAYER_KEY to rumData.player,
            ChannelDetailKeys.DB_KEY to rumData.db,
            ChannelDetailKeys.INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC_KEY to rumData.initBeforeStreamOrAdRequestMsec.toString(),
            ChannelDetailKeys.STREAM_OR_AD_INITIAL_BUFFERING_MSEC to rumData.streamOrAdInitialBufferingMsec.toString(),
            ChannelDetailKeys.TS_HOST_KEY to rumData.tsHost,
            ChannelDetailKeys.PAUSE_SEC_KEY to rumData.pauseSec.toString(),
            ChannelDetailKeys.ERROR_KEY to rumData.errorTitle,
            ChannelDetailKeys.ERROR_ADV_KEY to rumData.errorAdv,
        )
        return paramsMap
    }

    /**
     * Fills the first template registered for eventKey.value. Only query names already present in
     * the template are written. Each takes its value from paramsMap when present and otherwise
     * keeps the template's own value; keys in paramsMap that the template lacks are ignored. For
     * example, template ...?uid=X&foo=1 with uid "42" in paramsMap yields ...?uid=42&foo=1. With
     * no template, the event is parked and an empty string is returned.
     */
    private suspend fun replaceParams(eventKey: RumEventsEnum, paramsMap: Map<String, String>): String {
        val uri = eventsMap?.get(eventKey.value)?.firstOrNull()
        return if (!uri.isNullOrEmpty()) {
            val originalUri = Uri.parse(uri)
            // Rebuilding from scheme, authority and path drops any fragment of the template, and
            // path() takes the decoded path and encodes it again.
            val newUri = Uri.Builder()
                .scheme(originalUri.scheme)
                .encodedAuthority(originalUri.encodedAuthority)
                .path(originalUri.path).apply {
                    // Перебираем все параметры запроса (query params)
                    originalUri.queryParameterNames.forEach { queryParamName ->
                        // Проверяем, есть ли шаблон в query params
                        val newValue =
                            paramsMap[queryParamName] ?: originalUri.getQueryParameter(
                                queryParamName
                            )
                        appendQueryParameter(queryParamName, newValue)
                    }
                }.build()
            return newUri.toString()
        } else {
            LogD.e(TAG_RUM_REPORTER, "replaceParams -> url is empty")
            // The already-built values are saved, so a retry reports the data as it was when the
            // event happened.
            synchronized(eventsQueueForReplacement) { eventsQueueForReplacement.add(mutableMapOf(eventKey to paramsMap) ) }
            ""
        }
    }

    /**
     * Sends one filled URL. A non-success HTTP status is logged and the URL is dropped. An
     * IOException from the call queues the URL in eventsQueue. Any other exception, including a
     * malformed URL rejected by getRequest, is logged and the URL is dropped.
     */
    private suspend fun sendEvent(uri: String) {
        try {
            val response = okHttpClient.newCall(getRequest(uri))
            response.execute().use { resp ->
                try {
                    if (!resp.isSuccessful) {
                        LogD.e(TAG_RUM_REPORTER, "sendEvent -> isNotSuccessful = ${resp.message}; uri: $uri")
                    } else {
                        LogD.d(TAG_RUM_REPORTER, "sendEvent -> Success; uri: $uri")
                        // A successful send is the only trigger for retries. Parked events are
                        // filled first, so the resolved ones join eventsQueue and go out in the
                        // sendEventQueue pass that follows.
                        replacementEventForQueue()
                        sendEventQueue()
                    }
                } catch (e: IOException) {
                    LogD.e(TAG_RUM_REPORTER, "startRum -> response failed: ${e.message}")
                }
                closeAll(response, resp)
            }
        } catch (ex: IOException) {
            synchronized(eventsQueue) { eventsQueue.add(uri) }
            LogD.e(TAG_RUM_REPORTER, "sendEvent -> IOException = ${ex.message}, ивент добавлен в копилку; uri: $uri")
        } catch (ex: Exception) {
            LogD.e(TAG_RUM_REPORTER, "sendEvent -> Exception = ${ex.message}; uri: $uri")
        }
    }


    /**
     * Retries parked events once templates are available. The loop walks a snapshot taken out of
     * the real list, and replaceParams parks unresolved events again.
     */
    private suspend fun replacementEventForQueue() {
        // The copy and clear happen under the lock, so events parked again during this pass land
        // in the emptied list rather than in the snapshot being walked.
        val parkedEvents = synchronized(eventsQueueForReplacement) {
            eventsQueueForReplacement.toList().also { eventsQueueForReplacement.clear() }
        }
        if (parkedEvents.isEmpty()) return
        parkedEvents.forEach eventMapQueueForReplacement@ { eventMapForReplacement ->
            val eventMapIterator = eventMapForReplacement.iterator()
            while (eventMapIterator.hasNext()) {
                val innerMap = eventMapIterator.next()
                val uri = replaceParams(innerMap.key, innerMap.value)
                if (uri.isNotEmpty()) {
                    // Filled URLs are not sent here; sendEventQueue picks them up right after this
                    // returns.
                    synchronized(eventsQueue) { eventsQueue.add(uri) }
                    // Removal only empties this map, which is already detached from the shared
                    // list.
                    eventMapIterator.remove()
                }
            }
            // Unresolved events are parked again by replaceParams for the next successful send.
        }
    }

    /**
     * Sends each URL from a snapshot, so the lock is not held during network calls. A success
     * removes every equal entry, so duplicate URLs are cleared after one good send. A failed
     * status or an exception leaves the URL for the next pass, which runs only after another
     * successful sendEvent.
     */
    private suspend fun sendEventQueue() {
        val queuedUrls = synchronized(eventsQueue) { eventsQueue.toList() }
        if (queuedUrls.isEmpty()) return
        queuedUrls.forEach urlEventQueue@ { url ->
            try {
                val response = okHttpClient.newCall(getRequest(url))
                response.execute().use { resp ->
                    try {
                        if (resp.isSuccessful) {
                            LogD.d(TAG_RUM_REPORTER, "sendEventForQueue -> Success; uri: $url")
                            synchronized(eventsQueue) { eventsQueue.removeAll { it == url } }
                        } else {
                            LogD.e(TAG_RUM_REPORTER, "sendEventForQueue -> isNotSuccessful = ${resp.message}; uri: $url")
                        }
                    } catch (e: IOException) {
                        LogD.e(TAG_RUM_REPORTER, "startRum -> response failed: ${e.message}")
                    }
                    closeAll(response, resp)
                }
            } catch (ex: Exception) {
                LogD.e(TAG_RUM_REPORTER, "sendEventForQueue -> Exception = ${ex.message}; uri: $url")
            }
        }
    }

    /**
     * Request.Builder defaults to GET. url() throws IllegalArgumentException for a string that
     * isn't an http or https URL, and the callers catch it as a general Exception.
     */
    private fun getRequest(uri: String): Request {
        return Request.Builder()
            .url(uri)
            .build()
    }

}


/**
 * These are the query parameter names that replaceParams matches against template query names. The
 * string values are what must match, not the constant names; e.g. AGENT_VERSION_KEY fills
 * user_os_ver_major.
 */
object ChannelDetailKeys {
    const val CHANNEL_ID_KEY = "channel_id"
    const val EPG_ID_KEY = "epg_id"
    const val MODE_KEY = "mode"
    const val SID_KEY = "sid"
    const val UID_KEY = "uid"
    const val EVENT_TS_KEY = "event_ts"
    const val DRM_KEY = "drm"
    const val DRM_SYSTEM_NAME_KEY = "drm_system_name"
    const val LOCATION_KEY = "location"
    const val DOMAIN_KEY = "domain"
    const val BITRATE_KEY = "bitrate"
    const val USER_OS_KEY = "user_os"
    const val DEVICE_VENDOR_KEY = "device_vendor"
    const val DEVICE_KEY = "device"
    const val DEVICE_MODEL_KEY = "device_model"
    const val AGENT_VERSION_KEY = "user_os_ver_major"
    const val AGENT_VERSION_MINOR_KEY = "user_os_ver_minor"
    const val USER_BROWSER_VER_KEY = "user_browser_ver"
    const val AGENT_VERSION_BROWSER_KEY = "user_browser_ver_major"
    const val AGENT_VERSION_BROWSER_MINOR_KEY = "user_browser_ver_minor"
    const val STREAM_TS_KEY = "stream_ts"
    const val CLIENT_TIME_ZONE_OFFSET_SEC_KEY = "client_timezone_offset_sec"
    const val APPLICATION_ID_KEY = "application_id"
    const val USER_BROWSER_KEY = "user_browser"
    const val USER_REGION_ISO3166_2_KEY = "user_region_iso3166_2"
    const val CONTENT_SEC_KEY = "content_sec"
    const val BUFFERING_SEC_KEY = "buffering_sec"
    const val BUFFERING_COUNT_KEY = "buffering_count"
    const val IS_SUBTITLES_MODE_KEY = "is_subtitles_mode"
    const val IS_FULLSCREEN_MODE_KEY = "is_fullscreen_mode"
    const val IS_MUTED_KEY = "is_muted"
    const val PRODUCT_KEY = "product"
    const val IS_WEB_PLAYER_KEY = "is_web_player"
    const val PLAYER_ID_KEY = "player_id"
    const val VITRINA_ID_KEY = "vitrina_id"
    const val PLAYER_KEY = "player"
    const val DB_KEY = "db"
    const val PAUSE_SEC_KEY = "pause_sec"
    const val ERROR_KEY = "error"
    const val ERROR_ADV_KEY = "error_adv"
    const val TS_HOST_KEY = "ts_host"
    const val INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC_KEY = "init_before_stream_or_ad_request_msec"
    const val STREAM_OR_AD_INITIAL_BUFFERING_MSEC = "stream_or_ad_initial_buffering_msec"
}
