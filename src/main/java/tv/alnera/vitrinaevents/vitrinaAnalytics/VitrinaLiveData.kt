/*
 * requestVitrinaEvents fetches a channel's config, parses it with Moshi, stores its tracking part
 * in value, and then resends everything that queued while it was missing. Events flow through
 * send, or vitrinaEventsTns for TNS data, which ask templates for URLs. Null means no config yet,
 * so the event waits in pending or pendingTns, while a list, even an empty one, is sent at once. A
 * failed or skipped load sets loadFailed, which empties both queues and stops queuing until the
 * next request or setValueNull.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics

import android.net.Uri
import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData.MediaScopeData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsEvent
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.vitrinaData.VitrinaData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.vitrinaData.VitrinaEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.dto.TrackingDto
import tv.alnera.vitrinaevents.vitrinaAnalytics.dto.VitrinaEventsDto
import tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.RequestCallback
import tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.ResponseData
import tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.VitrinaService
import tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.retrofit.VitrinaRetrofitClient

/**
 * Holds the channel's tracking config (value) loaded from its vitrina events URL, and sends each
 * event to the config's URL templates with their query values filled in. Events raised before
 * the config has arrived wait for it.
 */
internal class VitrinaLiveData {

    /**
     * Volatile so a config stored by the load callback is seen by threads raising events.
     */
    @Volatile
    var value: TrackingDto? = null
    /**
     * Filled only by setTracking; null entries survive here and are filtered out in templates.
     */
    private val tracking = HashMap<String, MutableList<String?>>()
    private val pending = mutableListOf<Pair<String, Map<String, String>>>()
    private val pendingTns = mutableListOf<Pair<TnsData, TnsEnum>>()
    /**
     * While true, events that find no config are dropped instead of queued.
     */
    @Volatile
    private var loadFailed = false
    private var headers: Map<String, String> = emptyMap()
    private val adapter = Moshi.Builder().build().adapter(VitrinaEventsDto::class.java)
    private val service: VitrinaService =
        VitrinaRetrofitClient().getRetrofit("https://localhost/").create(VitrinaService::class.java)

    fun requestVitrinaEvents(url: String?, channelName: String, userAgent: String, xLhdAgent: String) {
        // Cleared first so events raised during this load queue again.
        loadFailed = false
        // A missing URL counts as a failed load, and queued events are discarded.
        if (url.isNullOrEmpty()) return dropPending()
        headers = mapOf("User-Agent" to userAgent, "X-LHD-Agent" to xLhdAgent)
        service.loadVitrinaEvents(url, headers).enqueue(object : RequestCallback<ResponseBody>() {
            override fun onSuccess(body: ResponseBody?, code: Int) {
                // An unreadable body or a parse error gives null, which is handled as an empty
                // config.
                val dto = try { body?.string()?.let { adapter.fromJson(it) } } catch (e: Exception) { null }
                if (dto == null) return failRequest(ResponseData("empty config", code, TAG, Exception("empty config")))
                // Stored before draining, so the resent events find templates instead of queuing
                // again.
                value = dto.result.tracking
                VitrinaTv.isUrlResponse = true
                LogD.d(TAG, "events of $channelName loaded")
                // The queue is copied and cleared under the lock, then sent outside it, so the
                // lock is never held while requests are enqueued; pendingTns is guarded by the
                // same lock.
                val waiting = synchronized(pending) { pending.toList().also { pending.clear() } }
                waiting.forEach { send(it.first, it.second) }
                val waitingTns = synchronized(pending) { pendingTns.toList().also { pendingTns.clear() } }
                waitingTns.forEach { vitrinaEventsTns(it.first, it.second) }
            }

            override fun failRequest(errorData: ResponseData) {
                LogD.e(TAG, "events of $channelName: ${errorData.errorMsg}")
                dropPending()
            }
        })
    }

    /** Extra templates by event key, sent beside the config's. */
    fun setTracking(trackingMap: HashMap<String, out List<String?>>) {
        // Replaces all previous extras, so keys not in trackingMap lose theirs.
        tracking.clear()
        trackingMap.forEach { (key, urls) -> tracking[key] = urls.toMutableList() }
    }

    fun setValueNull() {
        // Events raised after this wait for the next config rather than being dropped, since
        // loadFailed is also cleared.
        value = null
        VitrinaTv.isUrlResponse = false
        loadFailed = false
        synchronized(pending) { pending.clear(); pendingTns.clear() }
    }

    private fun dropPending() {
        loadFailed = true
        synchronized(pending) { pending.clear(); pendingTns.clear() }
    }

    fun vitrinaEvents(data: VitrinaData, vitrinaEnum: VitrinaEnum, isLoadVitrinaAds: Boolean = false) =
        send(vitrinaEnum.value, data.toParams())

    fun vitrinaEventsTns(tnsData: TnsData, tnsEnum: TnsEnum) {
        val urls = templates(tnsEnum.value)
        if (urls == null) {
            synchronized(pending) { if (!loadFailed) pendingTns.add(tnsData to tnsEnum) }
            return
        }
        urls.forEach { call(TnsEvent(tnsData).generateUrl(it)) }
    }

    fun mediascopeEvent(msData: MediaScopeData) = send(MEDIASCOPE, msData.toParams())

    fun mediascopeAudienceEvent(msData: MediaScopeData) = send(MEDIASCOPE, msData.toParams())

    fun mediascopeAdEvent(msData: MediaScopeData) = send(MEDIASCOPE, msData.toParams())

    private fun templates(key: String): List<String>? {
        val config = value ?: return null
        // Config URLs come first, then extras; for example, two config URLs and extras [u, null]
        // give three URLs. An unknown key gives an empty list, so nothing is sent and nothing
        // waits.
        return config.events.byKey()[key].orEmpty() + tracking[key].orEmpty().filterNotNull()
    }

    private fun send(key: String, params: Map<String, String>) {
        // The mediascope key skips templates and uses the single counter URL once a config exists;
        // without one it waits like any other event.
        val urls = if (key == MEDIASCOPE) value?.let { listOf(mediascopeUrl()) } else templates(key)
        if (urls == null) {
            synchronized(pending) { if (!loadFailed) pending.add(key to params) }
            return
        }
        urls.forEach { call(fill(it, params)) }
    }

    private fun call(url: String) {
        // One request per URL; the outcome is only logged and never retried.
        service.sendVitrinaEventsParam(url, headers).enqueue(object : RequestCallback<ResponseBody>() {
            override fun onSuccess(body: ResponseBody?, code: Int) { LogD.d(TAG, "sent $url") }
            override fun failRequest(errorData: ResponseData) { LogD.e(TAG, "$url: ${errorData.errorMsg}") }
        })
    }

    companion object {
        private const val TAG = "vitrinaEventsV"
        private const val MEDIASCOPE = "mediascope"

        /** The Mediascope counter, its host set by the stb.server property. */
        fun mediascopeUrl() = "https://" + System.getProperty("stb.server", "www.tns-counter.ru") + "/V13a**mediascope"

        /** Template query values whose key is in params take the param's value; the rest stay. */
        fun fill(template: String, params: Map<String, String>): String {
            // For example, template h?a=1&b=2 with params {a: x, c: y} gives h?a=x&b=2, and c is
            // not added because the template already names its parameters.
            val uri = Uri.parse(template)
            val builder = uri.buildUpon().clearQuery()
            // A template without a query takes every param, in the map's order.
            val names = uri.queryParameterNames.ifEmpty { params.keys }
            // The names form a set and getQueryParameter takes the first value, so a=1&a=2 becomes
            // a single a, set to 1 unless params supplies a.
            names.forEach { builder.appendQueryParameter(it, params[it] ?: uri.getQueryParameter(it)) }
            return builder.build().toString()
        }
    }
}
