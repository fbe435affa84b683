package tv.alnera.hbb.vast

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource
import tv.alnera.hbb.DebugInterface
import tv.alnera.hbb.utils.Logger
import tv.alnera.hbb.utils.Time
import tv.alnera.lime_vast.data.VastResult
import tv.alnera.lime_vast.okhttp.Client
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Requests the VAST URL, reads the answer into VastResult and reports it on the main thread. A
 * VAST without an ad, or an answer that can't be read, schedules the next request by itself; after
 * an ad the listener schedules it (from TVISNextRequestAt), or the scanner when started to repeat.
 * The URL's {fts} and {gaid} macros get the player time and idfa at each request.
 */
class VastScanner(
    context: Context,
    private val listener: ScannerListener,
    private val debugInterface: DebugInterface?,
    private val idfa: String
) {
    private val client = Client(context)
    private val okHttpClient = client.getClient()
    private val handler = Handler(Looper.getMainLooper())
    private val requestTask = Runnable { request() }

    private var url: String? = null
    private var urlDelegate: ((Unit) -> String)? = null
    private var isTvis = false
    private var repeat = false
    private var call: Call? = null

    /**
     * Requests url after delay (at once when null); with repeat, requests again every
     * DEFAULT_DELAY_MS after each ad as well.
     */
    fun start(url: String, delay: Long?, repeat: Boolean, isTvis: Boolean) {
        this.url = url
        this.repeat = repeat
        this.isTvis = isTvis
        if (delay == null) request() else scheduleTask(delay)
    }

    /** Later requests take their URL from this delegate, so its parameters are fresh. */
    fun setUrlDelegate(delegate: (Unit) -> String) {
        urlDelegate = delegate
    }

    /** Replaces any pending request by one after delay ms (DEFAULT_DELAY_MS when null). */
    fun scheduleTask(delay: Long? = null) {
        handler.removeCallbacks(requestTask)
        handler.postDelayed(requestTask, delay ?: DEFAULT_DELAY_MS)
        debugInterface?.addRow("next VAST request in ${delay ?: DEFAULT_DELAY_MS} ms")
    }

    /** Drops the pending request; force also cancels the one in flight. */
    fun stop(force: Boolean) {
        handler.removeCallbacks(requestTask)
        if (force) {
            call?.cancel()
            call = null
        }
    }

    private fun request() {
        val target = (urlDelegate?.invoke(Unit) ?: url ?: return)
            .replace("{fts}", (listener.getFts() ?: Time.getCurrent()).toString())
            .replace("{gaid}", idfa)
        Logger.log("VAST request $target")
        debugInterface?.addRow("VAST request $target")
        listener.onRequest()
        call?.cancel()
        val newCall = okHttpClient.newCall(client.getRequest(target))
        call = newCall
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.log("VAST request failed $e")
                if (!call.isCanceled()) handler.post { if (this@VastScanner.call === call) onAnswer(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val vast = try {
                    response.use { if (it.isSuccessful) parse(it.body?.string().orEmpty()) else null }
                } catch (e: IOException) {
                    Logger.log("VAST read failed $e")
                    null
                }
                handler.post { if (this@VastScanner.call === call) onAnswer(vast) }
            }
        })
    }

    private fun onAnswer(vast: VastResult?) {
        call = null
        when {
            vast == null -> {
                listener.vastDetected(null, isTvis)
                scheduleTask()
            }
            vast.getAd() == null -> {
                listener.vastNoBanner()
                scheduleTask()
            }
            else -> {
                if (repeat) scheduleTask()
                listener.vastDetected(vast, isTvis)
            }
        }
    }

    companion object {
        const val DEFAULT_DELAY_MS = 60_000L

        /** The VAST XML as VastResult, or null when it is no VAST. */
        fun parse(xml: String): VastResult? =
            try {
                // External entities and DTDs in the answer resolve to nothing, so no file or URL is read.
                val root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .apply { setEntityResolver { _, _ -> InputSource(StringReader("")) } }
                    .parse(xml.byteInputStream()).documentElement
                if (root.tagName != "VAST") null
                else Gson().fromJson(JsonObject().apply { add("VAST", toJson(root)) }, VastResult::class.java)
            } catch (e: Exception) {
                Logger.log("VAST parse error $e")
                null
            }

        /**
         * An element as JSON: attributes and child elements by name (a repeated child as a list);
         * its text under "content", or the text alone (null when empty) when it has neither
         * attributes nor children.
         */
        private fun toJson(element: Element): JsonElement {
            val obj = JsonObject()
            for (i in 0 until element.attributes.length) {
                val attr = element.attributes.item(i)
                obj.addProperty(attr.nodeName, attr.nodeValue)
            }
            val text = StringBuilder()
            var child = element.firstChild
            while (child != null) {
                when (child.nodeType) {
                    Node.ELEMENT_NODE -> {
                        val name = (child as Element).tagName
                        val value = toJson(child)
                        when (val present = obj.get(name)) {
                            null -> obj.add(name, value)
                            is JsonArray -> present.add(value)
                            else -> obj.add(name, JsonArray().apply { add(present); add(value) })
                        }
                    }
                    Node.TEXT_NODE, Node.CDATA_SECTION_NODE -> text.append(child.nodeValue)
                }
                child = child.nextSibling
            }
            val content = text.toString().trim()
            if (obj.size() == 0) return if (content.isEmpty()) JsonNull.INSTANCE else JsonPrimitive(content)
            if (content.isNotEmpty()) obj.addProperty("content", content)
            return obj
        }
    }
}
