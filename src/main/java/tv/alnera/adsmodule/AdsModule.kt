package tv.alnera.adsmodule

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import tv.alnera.adsmodule.netwoking.AdsModuleCallback
import tv.alnera.adsmodule.netwoking.ResponseData

/**
 * Loads, for the channel being watched, the day's programmes that the ads go with (the vitrina
 * EPG) from the v4 API of baseUrl, and tells the registered callbacks. One instance per process.
 */
class AdsModule private constructor(
    private val headersMap: MutableMap<String, String>,
    private val baseUrl: String,
) {
    private val callbacks = CopyOnWriteArrayList<AdsModuleCallback>()
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "AdsModule").apply { isDaemon = true } }
    private val client = OkHttpClient()

    /** The programmes of the last load; empty until one succeeds or after clearData. */
    @Volatile
    var epg: JSONArray = JSONArray()
        private set

    fun addAdsModuleCallback(callback: AdsModuleCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: AdsModuleCallback) {
        callbacks.remove(callback)
    }

    fun clearData() {
        epg = JSONArray()
    }

    /** Loads on a background thread; the callbacks are called there. */
    fun loadAds(channelId: Int, tz: Int) {
        executor.execute {
            try {
                val url = "https://$baseUrl/api/v4/epg".toHttpUrl().newBuilder()
                    .addQueryParameter("id", channelId.toString())
                    .addQueryParameter("tz", tz.toString())
                    .addQueryParameter("from", "0")
                    .addQueryParameter("limit", "1")
                    .build()
                val request = Request.Builder().url(url)
                headersMap.forEach { (name, value) -> request.header(name, value) }
                client.newCall(request.build()).execute().use { response ->
                    val body = response.body?.string().orEmpty()
                    if (!response.isSuccessful) {
                        LogD.d(TAG, "ads not loaded for $channelId: ${response.code}")
                        callbacks.forEach { it.adsNotLoaded(channelId, tz, ResponseData(response.code, body)) }
                        return@use
                    }
                    val programmes = JSONArray()
                    val days = JSONObject(body).getJSONArray("epg")
                    for (i in 0 until days.length()) {
                        val data = days.getJSONObject(i).getJSONArray("data")
                        for (j in 0 until data.length()) programmes.put(data.getJSONObject(j))
                    }
                    epg = programmes
                    callbacks.forEach { it.adsLoaded(channelId, tz) }
                }
            } catch (e: Exception) {
                LogD.e(TAG, "ads error for $channelId: $e")
                callbacks.forEach { it.adsError(channelId, tz, e.toString()) }
            }
        }
    }

    companion object {
        private const val TAG = "AdsModule"

        @Volatile
        private var instance: AdsModule? = null

        /** The first call's headers and base URL (a host, with its port if any) stay. */
        @JvmStatic
        fun getInstance(headersMap: MutableMap<String, String>, baseUrl: String): AdsModule =
            instance ?: synchronized(this) {
                instance ?: AdsModule(headersMap, baseUrl).also { instance = it }
            }
    }
}
