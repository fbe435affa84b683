/*
 * Coordinates requesting an ad through VastScanner and showing it with TvisManager in a fragment
 * container. The scanner reports back through ScannerListener, and vastDetected reads the
 * TVISNextRequestAt and TVISDisplayAt extensions to schedule the next request and post a delayed
 * show on a main-thread handler. isSearching gates those callbacks, and autoPlay decides whether a
 * result is stored at once for a manual show() or only when the display timer fires. stop resets
 * all of this state.
 */
package tv.alnera.hbb

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import androidx.fragment.app.FragmentManager
import tv.alnera.hbb.listeners.VpaidListener
import tv.alnera.hbb.player.HbbConfig
import tv.alnera.hbb.player.PlayerConfig
import tv.alnera.hbb.ui.TvisManager
import tv.alnera.hbb.utils.Logger
import tv.alnera.hbb.utils.Time
import tv.alnera.hbb.utils.TimeConverter
import tv.alnera.hbb.vast.ScannerListener
import tv.alnera.hbb.vast.VastScanner
import tv.alnera.lime_vast.data.VastResult

class Hbb(
    private var context: Context,
    private var frameLayoutId: Int?,
    private var fragmentManager: FragmentManager?,
    private var debugInterface: DebugInterface?,
    private val idfa: String,
    private var playerConfig: PlayerConfig,
    private val isTvis: Boolean,
    private val tvMode: Boolean,
    private val ftsHelper: FtsHelper?
): ScannerListener {
    /**
     * True only when a fragment manager, a container id and a non-empty page URL were supplied;
     * only start() checks it.
     */
    private var isInit = false;

    private var vastScanner: VastScanner? = null
    private var tvisManager: TvisManager? = null
    private var vpaidListener: VpaidListener? = null

    private var isSearching = false
    /**
     * Epoch millis parsed from the last TVISNextRequestAt, used by a delayed load() to time its
     * request and reset to 0 afterwards.
     */
    private var nextRequest = 0L

    private var tvisUrl: String? = null
    private var vastResult: VastResult? = null

    /**
     * Bound to the main looper, so delayed shows run on the UI thread and stop() can cancel them
     * all at once.
     */
    private val showHandler = Handler(Looper.getMainLooper())

    /**
     * True after construction, after stop and on the delayed path of start; load() sets it to
     * false.
     */
    private var autoPlay = true
    private var hbbConfig: HbbConfig? = null


    /**
     * Collects optional settings with chaining setters; playerConfig defaults to a freshly built
     * PlayerConfig and the flags default to false.
     */
    class Builder(
        val context: Context,
        val idfa: String
    ) {
        var frameLayout: Int? = null; private set
        var fragmentManager: FragmentManager? = null; private set
        var debugInterface: DebugInterface? = null; private set
        var playerConfig = PlayerConfig.Builder().build(); private set
        var isTvis = false; private set
        var tvMode = false; private set
        var ftsHelper: FtsHelper? = null; private set

        fun frameLayout(frameLayout: Int): Builder {
            this.frameLayout = frameLayout
            return this
        }

        fun setTvis(isTvis: Boolean): Builder {
            this.isTvis = isTvis
            return this
        }

        fun setTvMode(tvMode: Boolean): Builder {
            this.tvMode = tvMode
            return this
        }

        fun setFtsHelper(ftsHelper: FtsHelper?): Builder {
            this.ftsHelper = ftsHelper
            return this
        }

        fun fragmentManager(fragmentManager: FragmentManager): Builder {
            this.fragmentManager = fragmentManager
            return this
        }

        fun debugInterface(debugInterface: DebugInterface?): Builder {
            this.debugInterface = debugInterface
            return this
        }

        fun playerConfig(playerConfig: PlayerConfig): Builder {
            this.playerConfig = playerConfig
            return this
        }

        @Throws(ClassNotFoundException::class)
        fun build(): Hbb {
            return Hbb(this)
        }
    }

    @Throws(ClassNotFoundException::class)
    private constructor(builder: Builder): this(
        context = builder.context,
        frameLayoutId = builder.frameLayout,
        fragmentManager = builder.fragmentManager,
        debugInterface = builder.debugInterface,
        idfa = builder.idfa,
        playerConfig = builder.playerConfig,
        isTvis = builder.isTvis,
        tvMode = builder.tvMode,
        ftsHelper = builder.ftsHelper
    ) {
        // Asking for the default user agent requires a loadable WebView implementation, and any
        // failure is rethrown as the single checked ClassNotFoundException.
        try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            throw ClassNotFoundException("WebSettings is not available. Hbb unable to work properly.")
        }

        isInit = (fragmentManager != null && frameLayoutId != null && playerConfig.pageUrl.isNotEmpty())
        vastScanner = VastScanner(context, this, debugInterface, idfa)
    }

    override fun vastNoBanner() {
        // Results that arrive after stop() are ignored.
        if (!isSearching) return
        vpaidListener?.vpaidNoBanner()
    }

    override fun vastDetected(vast: VastResult?, isTvis: Boolean) {
        if (!isSearching) return

        if(vast == null) {
            vpaidListener?.vpaidLoadError("vast init error")
            return
        }

        // After load() the result is kept immediately, so isLoaded() turns true and show() can use
        // it; in auto mode it is stored only when the display timer fires.
        if (!autoPlay) vastResult = vast

        Logger.log("userMinutes ${Time.timeDiff}")

        // Both delays below are a target time minus this value, which comes from the FTS helper
        // when one is present and from Time otherwise.
        val playerTime: Long = getFts() ?: Time.getCurrent()

        var delay: Long
        val nextRequestAt = vast.getAd()?.getExtensions()?.get("TVISNextRequestAt")
        if (nextRequestAt != null) {
            // A result of 0 from the millisecond pattern counts as a parse failure, so the pattern
            // without milliseconds is tried. Example: 12:00:10.000 against a player time of
            // 12:00:00.000 gives a delay of 10000 ms.
            nextRequest = TimeConverter.convertFromString(nextRequestAt.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            if (nextRequest == 0L) nextRequest = TimeConverter.convertFromString(nextRequestAt.toString(), "yyyy-MM-dd'T'HH:mm:ssZ")

            delay = nextRequest - playerTime
            Logger.log("delay $delay = nextRequest $nextRequest playerTime $playerTime")

            if (delay > 0) {
                vastScanner?.scheduleTask(delay)
            } else {
                // A target already reached stops the scanner instead of rescheduling it.
                vastScanner?.stop(true)
            }
        }

        // Without a display time the ad is reported as loaded(false), and no show is scheduled.
        val displayAt = vast.getAd()?.getExtensions()?.get("TVISDisplayAt")
        if (displayAt != null) {
            var displayTime = TimeConverter.convertFromString(displayAt.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            if (displayTime == 0L) displayTime = TimeConverter.convertFromString(displayAt.toString(), "yyyy-MM-dd'T'HH:mm:ssZ")

            delay = displayTime - playerTime
            Logger.log("delay $delay = displayAt $displayTime playerTime $playerTime")

            // Example: a display time 10 s ahead posts show after 10000 ms and reports
            // loaded(true). A past time drops the stored result and the manager and asks the
            // scanner for a new request.
            if (delay > 0) {
                runShowTask(vast, delay, isTvis)
                vpaidListener?.vpaidLoaded(true)
            }
            else {
                debugInterface?.addRow("delayed tvis error, delay $delay ms")
                vastResult = null
                vastScanner?.scheduleTask()
                tvisManager = null
            }
        }
        else vpaidListener?.vpaidLoaded(false)
    }

    override fun getFts(): Long? {
        return ftsHelper?.getFts()
    }

    override fun onRequest() {
        vpaidListener?.vpaidRequested()
    }


    fun setVpaidListener(vpaidListener: VpaidListener?) {
        this.vpaidListener = vpaidListener
    }

    @Throws(IllegalArgumentException::class)
    fun setUrl(tvisUrl: String) {
        Logger.log("tvisUrl = $tvisUrl")

        // Blank URLs are rejected, and repeating the current URL leaves the state unchanged.
        if (tvisUrl.isBlank()) throw IllegalArgumentException("TVIS url should not be empty or blank")
        if (this.tvisUrl.equals(tvisUrl)) return

        this.tvisUrl = tvisUrl
    }

    fun setHbbConfig(hbbConfig: HbbConfig) {
        this.hbbConfig = hbbConfig
    }


    /**
     * When delayedRequest is false this delegates to load, which clears autoPlay again. Only the
     * delayed path keeps autoPlay true, so an ad it detects is shown by its own timer without a
     * call to show().
     */
    @Deprecated("Do not use this method, it's unstable")
    @Throws(NullPointerException::class, IllegalStateException::class)
    fun start(delayedRequest: Boolean) {
        if (!isInit) throw IllegalStateException("Hbb has not init")
        if (tvisUrl.isNullOrEmpty()) throw NullPointerException("TVIS url has not set")

        isSearching = true
        autoPlay = true

        if (!delayedRequest) {
            load(false, true)
        }
        else {
            vastScanner?.stop(true)
            vastScanner?.scheduleTask()
        }
    }

    /**
     * Stops any running scan, switches to manual mode, and then either requests at once, which
     * needs tvisUrl already set, or schedules a request from the saved nextRequest.
     */
    fun load(delayedRequest: Boolean, isTvis: Boolean) {
        if (isSearching) {
            vastScanner?.stop(true)
        }

        autoPlay = false
        isSearching = true
        vastScanner?.stop(true)

        if (!delayedRequest) {
            vastScanner?.start(tvisUrl!!, null, false, isTvis)
        }
        else {
            val playerTime: Long = getFts() ?: Time.getCurrent()

            // Example: a nextRequest 5000 ms ahead schedules in 5000 ms. A past or zero
            // nextRequest gives a negative delay and falls back to the scanner's default schedule.
            val delay = nextRequest - playerTime
            if (delay < 0) vastScanner?.scheduleTask()
            else vastScanner?.scheduleTask(delay)

        }

        // Cleared so that a later delayed load without a fresh TVISNextRequestAt uses the default
        // schedule.
        nextRequest = 0
    }

    /**
     * Takes the URL from the delegate now and hands the delegate to the scanner for the requests
     * that follow.
     */
    fun load(delayedRequest: Boolean, isTvis: Boolean, params: (Unit) -> String) {
        this.tvisUrl = params.invoke(Unit);
        vastScanner?.setUrlDelegate(params)

        load(delayedRequest, isTvis)
    }

    /**
     * Does nothing unless a result is stored. The existing manager is stopped but reused by
     * initTvisManager, and the result is consumed, so a second call does nothing.
     */
    fun show(isTvis: Boolean = false) {
        if (vastResult != null) {
            tvisManager?.stop()
            initTvisManager(isTvis)
            debugInterface?.addRow("tvis start for delayerVast")
            tvisManager?.start(vastResult!!, ftsHelper, hbbConfig)
            vastResult = null
        }
    }

    fun setHbbLayoutParams(): Unit? {
        return tvisManager?.setHbbLayoutParams()
    }

    /**
     * Clears searching, the pending result and the manager, returns to auto mode, and removes
     * pending show posts so a scheduled display cannot fire afterwards.
     */
    fun stop(force: Boolean) {
        isSearching = false
        vastScanner?.stop(force)

        tvisManager?.stop()
        tvisManager = null

        vastResult = null
        autoPlay = true
        showHandler.removeCallbacksAndMessages(null)
    }

    fun stopRequest() {
        vastScanner?.stop(true)
    }

    fun reloadPage() {
        tvisManager?.reloadPage()
    }


    fun isSearching(): Boolean {
        return isSearching
    }

    /**
     * True from detection in manual mode, or from the timer firing, until show() or stop()
     * consumes the result.
     */
    fun isLoaded(): Boolean {
        return vastResult != null
    }

    fun isShowing(): Boolean {
        return tvisManager?.isShowing() == true
    }

    fun isExpanded(): Boolean {
        return isShowing() && tvisManager?.isExpanded() == true
    }

    /**
     * Mutates the shared PlayerConfig, so a manager created later also receives the new page.
     */
    fun setTvisPage(url: String) {
        playerConfig.pageUrl = url
        tvisManager?.setPlayerConfig(playerConfig)
    }


    /**
     * In auto mode the result is stored only when this fires, and show() then displays it at once.
     */
    private fun runShowTask(vast: VastResult, delay: Long, isTvis: Boolean) {
        debugInterface?.addRow("delayed tvis start after $delay ms")

        showHandler.postDelayed({
            if (autoPlay) vastResult = vast
            show(isTvis)
        }, delay)
    }

    /**
     * Creates the manager only once, requiring a non-null container id and fragment manager. Later
     * calls keep the existing manager, so isTvis and the listener take effect only the first time.
     */
    private fun initTvisManager(isTvis: Boolean) {
        if (tvisManager == null) {
            tvisManager = TvisManager(
                frameLayoutId!!,
                fragmentManager!!,
                vpaidListener,
                playerConfig,
                isTvis,
                tvMode
            )
            tvisManager?.setPlayerConfig(playerConfig)
        }
    }
}
