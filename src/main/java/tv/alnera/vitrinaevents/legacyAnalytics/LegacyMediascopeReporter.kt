/*
 * Turns heartbeat data into counter request URLs and sends them as HTTP GET requests on the IO
 * dispatcher. Each sendHeartbeat appends a URL to a shared queue and then takes over everything
 * queued so far, so URLs that failed earlier are sent again alongside the new one. Sending runs in
 * a fresh coroutine for each heartbeat, one URL at a time, with a one-second pause between
 * requests.
 */
package tv.alnera.vitrinaevents.legacyAnalytics

import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.utils.closeAll
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsEvent
import tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.okhttp.VitrinaOkHttpClient
import java.io.IOException

internal class LegacyMediascopeReporter {

    companion object {
        private const val LEGACY_MEDIASCOPE_REPORTER = "vitrinaEventsLMR"
        // The counter host is set by the stb.server property.
        private val URL = "https://" + System.getProperty("stb.server", "www.tns-counter.ru") + "/V13a**catid:67:vcid:12427:vcver:0:fts:{{TNS_FTS}}" +
                ":vts:{{TNS_VTS}}:evtp:1:dvtp:{{TNS_DVTP}}:advid:{{TNS_ADVID}}" +
                ":idfa:{{TNS_IDFA}}:dvid:{{TNS_DVID}}:mac:{{TNS_MAC}}:app:{{TNS_APP}}**tnt_tv/ru/UTF-8/" +
                "tmsec=tnt_tnt-hb30-alnera/"
    }

    /**
     * Collections.synchronizedList locks on the list itself, so the explicit
     * synchronized(eventsQueue) blocks share one lock with the list's own methods.
     */
    private val eventsQueue: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
    private var okHttpClient: OkHttpClient = VitrinaOkHttpClient.get()

    fun sendHeartbeat(tnsData: TnsData) {
        val tnsEvent = TnsEvent(tnsData)
        // The URL template goes to TnsEvent, which produces the request URL from this tnsData.
        addToQueue(tnsEvent.generateUrl(URL))
    }

    private fun addToQueue(url: String) {
        synchronized(eventsQueue) {
            eventsQueue.add(url)
        }
        // Sending follows straight after queuing, so requeued URLs are only retried when the next
        // heartbeat arrives.
        executeFromQueue()
    }

    private fun executeFromQueue() {
        // The queue is taken over under the lock, so network calls run without holding it and an
        // overlapping heartbeat's copy does not send the same URLs again.
        val events = synchronized(eventsQueue) {
            ArrayList(eventsQueue).also { eventsQueue.clear() }
        }
        // A new scope per call ties batches to no lifecycle; stopping the heartbeat in
        // LegacyMediascope does not cancel a batch already sending.
        CoroutineScope(Dispatchers.IO).launch {
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val url = iterator.next()
                try {
                    val request: Request = getRequest(url)
                    val call = okHttpClient.newCall(request)
                    // A response that is not successful is only logged; unlike an exception, it
                    // does not put the URL back in the queue.
                    call.execute().use { response ->
                        if (response.isSuccessful) {
                            LogD.d(LEGACY_MEDIASCOPE_REPORTER, "sendEvent -> Success; url: $url")
                        } else {
                            LogD.d(LEGACY_MEDIASCOPE_REPORTER, "sendEvent -> isNotSuccessful; url: $url")
                        }
                        call.closeAll(response)
                    }
                } catch (ioException: IOException) {
                    // On an exception the URL goes back to the queue and is sent again from the
                    // next heartbeat's copy.
                    synchronized(eventsQueue) {
                        eventsQueue.add(url)
                    }
                    LogD.d(
                        LEGACY_MEDIASCOPE_REPORTER, "sendEvent -> IOException = ${ioException.message}" +
                                ", повторно добавлен в очередь url: $url"
                    )
                } catch (exception: Exception) {
                    synchronized(eventsQueue) {
                        eventsQueue.add(url)
                    }
                    LogD.d(LEGACY_MEDIASCOPE_REPORTER, "sendEvent -> Exception = ${exception.message}; url: $url")
                }
                // This removes the URL from the local copy only; the shared queue was already
                // cleared when the copy was taken.
                iterator.remove()
                // The pause spaces out requests within one batch. Batches from later heartbeats
                // run in their own coroutines and may overlap with this one.
                delay(1000L)
            }
        }
    }

    /**
     * Request.Builder defaults to GET, so each counter hit is a plain GET of the URL.
     */
    fun getRequest(urlTns: String): Request {
        return Request.Builder()
            .url(urlTns)
            .build()
    }
}
