/*
 * Fetches the ad config over HTTP, with a 10-second connect timeout and a 10-second read timeout,
 * then rewrites the ad tables from it. updateIfNeeded and loadingWithoutTimeout both lead into
 * load. load runs on the IO dispatcher under a single mutex, so fetches never overlap, and store
 * splits the parsed JSON across the DAOs. Callers and the coroutine share the loading flag and
 * lastLoadMillis. A failed load leaves lastLoadMillis untouched, so the next updateIfNeeded tries
 * again.
 */
package ru.alnera.ads.api.data.repository.ads

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.entities.AdsBodyPrimitivesEntity
import ru.alnera.ads.api.data.models.entities.AdsGlobalEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollChannelsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsTargetEntity
import ru.alnera.ads.api.data.models.mappers.toAdsChannelsDefaultsEntity
import ru.alnera.ads.api.data.models.mappers.toAdsChannelsEntity
import ru.alnera.ads.api.data.models.mappers.toAdsEntity
import ru.alnera.ads.api.data.models.mappers.toAdsMidrollsPatternEntity
import ru.alnera.ads.api.data.models.parsers.ads.AdsChannelsParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsParser
import ru.alnera.ads.api.data.models.parsers.vitrina.VitrinaAdsBodyPrimitivesParser
import ru.alnera.ads.utils.AdsLogger
import java.util.concurrent.TimeUnit

/**
 * Loads the ad config from https://mainDomain/ads/v1/config and stores it in the ads database. The
 * config is an object: ads and midroll_ads (blocks), pattern (the default channel pattern),
 * channel_patterns (channel id -> pattern), midroll_channels, global and body_primitives.
 */
class AdsRemoteSource(
    private val headers: Map<String, String>,
    private val userTimeZone: Int,
    private var region: Int,
    private val installTs: () -> Long,
    private val storage: AdsDatabase,
    private val mainDomain: String,
    private val vitrinaEnabled: Boolean,
    private val activateStatus: () -> Boolean
) {
    private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    private val moshi = Moshi.Builder().build()

    /**
     * Written on an IO thread and read by callers on any thread, so writes must be visible across
     * threads.
     */
    @Volatile
    private var lastLoadMillis = 0L
    @Volatile
    private var loading = false
    /**
     * Serializes loads: a second load waits for the running one instead of writing the tables at
     * the same time.
     */
    private val loadMutex = Mutex()

    /**
     * Loads unless a load runs or the last good one is younger than UPDATE_INTERVAL_MS.
     */
    fun updateIfNeeded() {
        // With a 600000 ms interval, a call 599999 ms after the last good load does nothing, and a
        // call at 600000 ms loads. Before the first success lastLoadMillis is 0, so the check
        // passes.
        if (!loading && System.currentTimeMillis() - lastLoadMillis >= UPDATE_INTERVAL_MS) load()
    }

    /**
     * Loads now, for the given region when there is one.
     */
    fun loadingWithoutTimeout(region: Int?) {
        // A null region keeps the one already stored; a given region also applies to every later
        // load.
        region?.let { this.region = it }
        load()
    }

    private fun load() {
        // Set before launching, so a second updateIfNeeded arriving before the coroutine starts
        // sees a load in progress and launches none.
        loading = true
        CoroutineScope(Dispatchers.IO).launch {
            loadMutex.withLock {
                // Set again inside the lock: another load's finally may have cleared the flag
                // while this coroutine waited for the mutex.
                loading = true
                try {
                    val url = "https://$mainDomain/ads/v1/config?region=$region&tz=$userTimeZone&installts=${installTs()}" +
                            "&active=${if (activateStatus()) 1 else 0}"
                    val request = Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }.build()
                    // use closes the response even when the status check throws. A non-2xx status
                    // becomes an exception that the catch below logs.
                    val body = client.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                        response.body!!.string()
                    }
                    store(body)
                    // Recorded only after store returns, so a failure while fetching or parsing
                    // leaves the next updateIfNeeded free to retry at once.
                    lastLoadMillis = System.currentTimeMillis()
                } catch (e: Exception) {
                    AdsLogger.e("ads_remote", "ads config not loaded: $e")
                } finally {
                    loading = false
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal suspend fun store(json: String) {
        // Moshi's untyped Map adapter returns JSON numbers as Double, which is why the numeric
        // reads below go through Number rather than Int.
        val root = moshi.adapter(Map::class.java).fromJson(json) as Map<String, Any?>
        val adsAdapter = moshi.adapter<List<AdsParser>>(Types.newParameterizedType(List::class.java, AdsParser::class.java))
        val patternAdapter = moshi.adapter(AdsChannelsParser::class.java)
        // Each block is tagged with its slot: blocks from "ads" become "default" and blocks from
        // "midroll_ads" become "midroll". An absent list adds nothing.
        val ads = root["ads"]?.let { adsAdapter.fromJsonValue(it) }.orEmpty().map { it to "default" } +
                root["midroll_ads"]?.let { adsAdapter.fromJsonValue(it) }.orEmpty().map { it to "midroll" }
        val midrollChannels = (root["midroll_channels"] as? List<Number>).orEmpty().map { it.toInt() }
        val global = root["global"] as? Map<String, Any?>
        val primitives = root["body_primitives"] as? Map<String, Any?>

        // Blocks, their channel targets and their replacement channels are each replaced as a
        // whole list. distinct drops repeated (block, channel) pairs, for example a channel listed
        // twice in one block.
        storage.adsDao().replace(ads.map { (block, slot) -> block.toAdsEntity(slot) })
        storage.adsTargetDao().replace(ads.flatMap { (block, _) -> block.channels.map { AdsTargetEntity(block.id, it) } }.distinct())
        storage.adsReplacementChannelsDao().replace(ads.flatMap { (block, _) ->
            block.replacementChannelId.map { AdsReplacementChannelsEntity(block.id, it) } }.distinct())
        // Unlike the other tables, the default pattern goes through insert, and only when
        // "pattern" is present and parses.
        root["pattern"]?.let { patternAdapter.fromJsonValue(it) }?.let { storage.adsChannelsDefaultsDao().insert(it.toAdsChannelsDefaultsEntity()) }
        // JSON object keys are strings, so each channel pattern is keyed by the channel id as
        // text; entries that parse to null are dropped.
        storage.adsChannelsDao().replace((root["channel_patterns"] as? Map<String, Any?>).orEmpty().mapNotNull { (key, value) ->
            patternAdapter.fromJsonValue(value)?.toAdsChannelsEntity(key) })
        storage.adsMidrollChannelsDao().replace(midrollChannels.map { AdsMidrollChannelsEntity(it) })
        global?.let {
            // A missing epg_timer or preroll_counter_timer is stored as 0, while a missing
            // interstitial_timeout stays null.
            storage.adsGlobalDao().replace(listOf(AdsGlobalEntity(it.int("epg_timer") ?: 0, it.int("preroll_counter_timer") ?: 0,
                it.int("interstitial_timeout"))))
        }
        primitives?.let {
            // Always written with id 0. Each string or number read falls back to null when the key
            // is absent or has another type.
            storage.adsBodyPrimitivesDao().insert(AdsBodyPrimitivesEntity(0, it["yandex_sdk_url"] as? String,
                it["applovin_sdk_key"] as? String, it.int("interval_request_v"), it.int("cache_ttl_v")))
            // the midroll pattern applies to every midroll channel
            moshi.adapter(VitrinaAdsBodyPrimitivesParser::class.java).fromJsonValue(it)?.let { body ->
                storage.adsMidrollsPatternDao().replace(midrollChannels.map { channel ->
                    body.forAdsMidrollPatternParser.toAdsMidrollsPatternEntity(channel.toString()) })
            }
        }
        AdsLogger.d("ads_remote", "ads config stored: ${ads.size} blocks, vitrina enabled $vitrinaEnabled")
    }

    /**
     * Reads a JSON number as an Int by truncation, so 3.0 gives 3. A string such as "3", or an
     * absent key, gives null.
     */
    private fun Map<String, Any?>.int(key: String): Int? = (this[key] as? Number)?.toInt()

    companion object {
        // Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
        private const val UPDATE_INTERVAL_MS = 10 * 60 * 1000L
    }
}
