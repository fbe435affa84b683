/*
 * Hosts the ad overlay for one VAST result at a time. start swaps in a new PageFragment whose
 * WebView loads the page URL with the HbbConfig parameters appended, sends the impression and
 * creativeView trackers, and reports vpaidStarted. After that the page drives the show through
 * PageBridge, and each of its calls is posted to the main thread before it touches views. stop
 * removes the page without telling the listener. A close from the page sends the close trackers
 * first and then reports vpaidStopped. stop clears fragment and expanded, while vast and ftsHelper
 * keep their values until the next start.
 */
package tv.alnera.hbb.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import tv.alnera.hbb.FtsHelper
import tv.alnera.hbb.listeners.VpaidListener
import tv.alnera.hbb.player.HbbConfig
import tv.alnera.hbb.player.PlayerConfig
import tv.alnera.hbb.utils.Logger
import tv.alnera.hbb.utils.Time
import tv.alnera.lime_vast.data.VastResult
import tv.alnera.lime_vast.okhttp.Client
import java.io.IOException

/**
 * Shows the overlay page (playerConfig.pageUrl) for a VAST result in a WebView fragment put in the
 * frame frameLayoutId. The page reads the ad through the "tvis" JavaScript object and calls back
 * expand, collapse and close on it. On show the VAST impressions and creativeView trackers are
 * called, on the page's close its close trackers.
 */
class TvisManager(
    private val frameLayoutId: Int,
    private val fragmentManager: FragmentManager,
    private val vpaidListener: VpaidListener?,
    private var playerConfig: PlayerConfig,
    private val isTvis: Boolean,
    private val tvMode: Boolean
) {
    /**
     * A null value means no page is shown, and close and stop then return at once.
     */
    private var fragment: PageFragment? = null
    private var vast: VastResult? = null
    private var ftsHelper: FtsHelper? = null
    private var expanded = false
    /**
     * Bridge calls arrive on a WebView thread, and this handler moves them to the main thread,
     * where fragments and views may be touched.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setPlayerConfig(playerConfig: PlayerConfig) {
        this.playerConfig = playerConfig
    }

    fun start(vast: VastResult, ftsHelper: FtsHelper?, hbbConfig: HbbConfig?) {
        // Any earlier page is removed silently, without close trackers or vpaidStopped, so at most
        // one page exists at a time.
        stop()
        if (playerConfig.pageUrl.isEmpty()) {
            vpaidListener?.vpaidShowError("TVIS page url is empty")
            return
        }
        this.vast = vast
        this.ftsHelper = ftsHelper
        // Example: pageUrl page?a=1 with pageParams {b=2} becomes page?a=1&b=2. An existing key is
        // added again rather than replaced.
        val page = Uri.parse(playerConfig.pageUrl).buildUpon().apply {
            hbbConfig?.pageParams?.forEach { (key, value) -> appendQueryParameter(key, value) }
        }.build().toString()
        Logger.log("tvis page $page, tvis $isTvis")
        val newFragment = PageFragment().also { it.manager = this; it.pageUrl = page }
        try {
            // commitNow runs at once, so onCreateView has already built the WebView before the
            // trackers below need the fragment's context.
            fragmentManager.beginTransaction().replace(frameLayoutId, newFragment).commitNowAllowingStateLoss()
        } catch (e: Exception) {
            vpaidListener?.vpaidShowError("TVIS page can't be shown: ${e.message}")
            return
        }
        // Set only after the commit succeeds, so a failed show leaves nothing for stop to remove.
        fragment = newFragment
        track(vast.getImpressions() + creativeTrackers("creativeView"))
        vpaidListener?.vpaidStarted()
    }

    /** Removes the page; the listener is not told (the caller asked for it). */
    fun stop() {
        // Clearing fragment before the removal makes a repeated stop, or a close after stop, do
        // nothing.
        val shown = fragment ?: return
        fragment = null
        expanded = false
        // A destroyed FragmentManager can't run transactions, so in that case the fragment is only
        // forgotten.
        if (!fragmentManager.isDestroyed) fragmentManager.beginTransaction().remove(shown).commitNowAllowingStateLoss()
    }

    fun isShowing(): Boolean = fragment?.isAdded == true

    fun isExpanded(): Boolean = isShowing() && expanded

    fun reloadPage() {
        fragment?.webView?.reload()
    }

    /** Fits the page to its frame again, e.g. after the frame's size changed. */
    fun setHbbLayoutParams() {
        fragment?.webView?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /** Expanded, the page takes the focus so the remote's keys go to it; collapsed, it gives it back. */
    private fun setExpanded(isExpanded: Boolean) {
        val webView = fragment?.webView ?: return
        expanded = isExpanded
        // In tvMode a collapsed page can't take focus, so the remote's keys stay outside it.
        // Outside tvMode the page stays focusable either way.
        webView.isFocusable = isExpanded || !tvMode
        webView.isFocusableInTouchMode = webView.isFocusable
        if (isExpanded) webView.requestFocus() else webView.clearFocus()
        vpaidListener?.vpaidExpanded(isExpanded)
    }

    private fun close() {
        if (fragment == null) return
        // The trackers go out before stop, because track needs the fragment's context.
        track(creativeTrackers("close"))
        stop()
        vpaidListener?.vpaidStopped()
    }

    private fun creativeTrackers(event: String): List<String> {
        // A null vast, a missing ad or no URLs for the event all give an empty list, and then
        // nothing is sent.
        val result = vast ?: return emptyList()
        return result.getAd()?.getTrackingEventUrls(event, result.getCreativeType()) ?: emptyList()
    }

    private fun track(urls: List<String>) {
        val context = fragment?.context ?: return
        val client = Client(context)
        val okHttpClient = client.getClient()
        urls.forEach { url ->
            try {
                // Fire-and-forget: a failure is only logged, and each response is closed unread so
                // its connection is released.
                okHttpClient.newCall(client.getRequest(url)).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) = Logger.log("tracking failed $url: $e")
                    override fun onResponse(call: Call, response: Response) = response.close()
                })
            } catch (e: IllegalArgumentException) {
                // An IllegalArgumentException skips only this URL, and the remaining URLs are
                // still sent.
                Logger.log("bad tracking url $url")
            }
        }
    }

    /** What the page calls as window.tvis; calls arrive off the main thread. */
    inner class PageBridge {
        @JavascriptInterface
        fun getVast(): String = Gson().toJson(vast)

        @JavascriptInterface
        fun getFts(): Long = ftsHelper?.getFts() ?: Time.getCurrent()

        @JavascriptInterface
        fun expand() {
            mainHandler.post { setExpanded(true) }
        }

        @JavascriptInterface
        fun collapse() {
            mainHandler.post { setExpanded(false) }
        }

        @JavascriptInterface
        fun close() {
            // Calls the outer close, which sends the close trackers and reports vpaidStopped,
            // unlike stop.
            mainHandler.post { this@TvisManager.close() }
        }
    }

    class PageFragment : Fragment() {
        internal var manager: TvisManager? = null
        internal var pageUrl: String = ""
        internal var webView: WebView? = null

        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Without a manager there is no bridge to add, so an empty View is returned.
            val owner = manager ?: return View(inflater.context)
            return WebView(inflater.context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundColor(Color.TRANSPARENT)
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                isFocusable = !owner.tvMode
                // The bridge is added before loadUrl, so the page's scripts find window.tvis from
                // the first load.
                addJavascriptInterface(owner.PageBridge(), "tvis")
                loadUrl(pageUrl)
                webView = this
            }
        }

        override fun onDestroyView() {
            // Clearing the field after destroy keeps reloadPage and setExpanded from reaching a
            // destroyed WebView.
            webView?.destroy()
            webView = null
            super.onDestroyView()
        }
    }
}
