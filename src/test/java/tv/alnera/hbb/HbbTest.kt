/*
 * Exercises the overlay ad flow of Hbb and VastScanner against one StubServer shared by the class.
 * Each test fixes the server's clock at NOW, so the VAST display and next-request times are known
 * in advance. The hbb helper builds an Hbb with a given player time, a page URL on the server and
 * a listener that records callbacks in events, then starts loading the VAST for one channel. Tests
 * move the main looper's clock with idleFor to reach a display or retry time, and use await to run
 * pending work in real time while network answers arrive. The server's request log confirms
 * tracking calls and repeated VAST requests.
 */
package tv.alnera.hbb

import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import tv.alnera.hbb.listeners.VpaidListener
import tv.alnera.hbb.player.PlayerConfig
import tv.alnera.hbb.ui.TvisManager
import tv.alnera.hbb.utils.TimeConverter
import tv.alnera.hbb.vast.ScannerListener
import tv.alnera.hbb.vast.VastScanner
import tv.alnera.lime_vast.data.VastResult
import tv.alnera.lime_vast.utils.CreativeType
import java.io.File
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

/**
 * The TVIS flow against the stand-in server: its VAST for block 301 targets channel 1 with the
 * TVISDisplayAt (now + 5 s) and TVISNextRequestAt (now + 300 s) extensions; for channel 2 it is
 * empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HbbTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private val events = mutableListOf<String>()
    /**
     * Rows passed to the DebugInterface. One test waits for a row starting with delayed tvis
     * error.
     */
    private val debugRows = mutableListOf<String>()
    private lateinit var activity: FragmentActivity
    private lateinit var frame: FrameLayout

    /**
     * vpaidStartedWithAdText records the same tag as vpaidStarted, so the assertions cannot tell
     * the two apart.
     */
    private val listener = object : VpaidListener {
        override fun vpaidRequested() { events += "requested" }
        override fun vpaidLoaded(successfully: Boolean) { events += "loaded $successfully" }
        override fun vpaidNoBanner() { events += "noBanner" }
        override fun vpaidLoadError(errorMessage: String) { events += "loadError" }
        override fun vpaidStarted() { events += "started" }
        override fun vpaidStartedWithAdText(adText: String) { events += "started" }
        override fun vpaidStopped() { events += "stopped" }
        override fun vpaidSkipped() { events += "skipped" }
        override fun vpaidClicked() { events += "clicked" }
        override fun vpaidExpanded(isExpanded: Boolean) { events += "expanded $isExpanded" }
        override fun vpaidShowError(errorMessage: String) { events += "showError" }
        override fun vpaidOpenUrl() { events += "openUrl" }
    }

    @Before
    fun setUp() {
        // The server computes the VAST's display and next-request times from this clock, so it is
        // set again before each test.
        server.state().setClock(Clock.fixed(Instant.ofEpochSecond(NOW), ZoneOffset.UTC))
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The frame gets a generated id because the builder takes the frame by id.
        frame = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(frame)
    }

    /**
     * playerTimeSec is handed to setFtsHelper in ms. For example, NOW + 10 gives
     * 1_800_000_010_000, which is 5 s past the display time.
     */
    private fun hbb(playerTimeSec: Long, channel: Int): Hbb =
        Hbb.Builder(activity, "gaid-1")
            .frameLayout(frame.id)
            .fragmentManager(activity.supportFragmentManager)
            .setTvis(true)
            .setTvMode(true)
            .setFtsHelper { playerTimeSec * 1000 }
            .debugInterface(object : DebugInterface {
                override fun addRow(row: String) { debugRows += row }
            })
            .playerConfig(PlayerConfig.Builder().pageUrl(server.url("/web/vpaid")).build())
            .build().apply {
                setVpaidListener(listener)
                // The VAST URL, with its block and channel, is supplied through this lambda.
                load(false, true) { server.url("/ads/v1/vast?block=301&channel_id=$channel") }
            }

    /** Runs the main looper (without moving its clock) until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // The 10 s limit runs on wall-clock time, because idle() leaves the looper's clock where
        // it is.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out, events $events", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep lets network threads deliver their answers between idles.
            Thread.sleep(10)
        }
    }

    /**
     * The server and its log are shared by the whole class, including the warm-up request. Tests
     * therefore compare against a count taken at their start.
     */
    private fun vastRequests() = server.requests().count { it.startsWith("GET /ads/v1/vast") }

    /**
     * The overlay page is expected as the frame's first child. The cast fails if anything else is
     * there.
     */
    private fun page(): WebView = frame.getChildAt(0) as WebView

    @Test
    fun standInVastIsReadWithItsDisplayAndNextRequestTimes() {
        var result: VastResult? = null
        // VastScanner is used on its own here, without Hbb. Only vastDetected records anything.
        val scanner = VastScanner(activity, object : ScannerListener {
            override fun vastNoBanner() = Unit
            override fun vastDetected(vast: VastResult?, isTvis: Boolean) { result = vast }
            override fun getFts(): Long? = null
            override fun onRequest() = Unit
        }, null, "gaid-1")

        scanner.start(server.url("/ads/v1/vast?block=301&channel_id=1"), null, false, true)
        await { result != null }

        val vast = result!!
        val extensions = vast.getAd()!!.getExtensions()!!
        // Both times are parsed with a numeric zone-offset pattern and compared in ms. For
        // example, NOW + 5 gives 1_800_000_005_000.
        assertEquals((NOW + 5) * 1000, TimeConverter.convertFromString(extensions["TVISDisplayAt"].toString(), "yyyy-MM-dd'T'HH:mm:ssZ"))
        assertEquals((NOW + 300) * 1000, TimeConverter.convertFromString(extensions["TVISNextRequestAt"].toString(), "yyyy-MM-dd'T'HH:mm:ssZ"))
        assertEquals(CreativeType.NONLINEAR, vast.getCreativeType())
        assertTrue(vast.getImpressions().single().contains("/track/ad/impression?block=301"))
        assertTrue(vast.getAd()!!.getTrackingEventUrls("close", CreativeType.NONLINEAR).single().contains("/track/ad/close"))

        // An external entity in an answer reads no local file.
        val file = File.createTempFile("vast", ".txt").apply { writeText("local") }
        // The DOCTYPE declares entity x as the temp file's URI. If parse resolved it, the
        // impression would contain the text local.
        val withEntity = "<!DOCTYPE VAST [<!ENTITY x SYSTEM \"${file.toURI()}\">]><VAST version=\"3.0\"><Ad><InLine><Impression>&x;</Impression></InLine></Ad></VAST>"
        // The !! requires parse to still return a result. The check is only that the file's text
        // is absent.
        assertFalse("local" in VastScanner.parse(withEntity)!!.getImpressions())
    }

    @Test
    fun overlayShowsAtDisplayTimeAndStopRemovesIt() {
        // The player time equals the server clock here, so the display time is 5 s ahead.
        val hbb = hbb(NOW, channel = 1)
        await { "loaded true" in events }
        // Loaded but not shown yet, because the display time is still 5 s away.
        assertFalse(hbb.isShowing())

        // Moves the looper clock exactly to the display time, which runs the delayed show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertTrue(hbb.isShowing())
        assertEquals(listOf("requested", "loaded true", "started"), events)
        assertEquals(server.url("/web/vpaid"), shadowOf(page()).lastLoadedUrl)
        // Tracking requests reach the server asynchronously, so they are awaited rather than
        // checked at once.
        await { server.requests().any { it.startsWith("GET /track/ad/impression") } && server.requests().any { it.startsWith("GET /track/ad/creativeView") } }

        // stop(true) clears the frame without a stopped callback, unlike the page's own close in
        // the next test.
        hbb.stop(true)

        assertFalse(hbb.isShowing())
        assertEquals(0, frame.childCount)
        assertFalse("stopped" in events)
    }

    @Test
    fun pageExpandsAndClosesTheOverlay() {
        val hbb = hbb(NOW, channel = 1)
        await { "loaded true" in events }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Fetches the object the WebView exposes to page script under the name tvis and calls it
        // as the page would.
        val bridge = shadowOf(page()).getJavascriptInterface("tvis") as TvisManager.PageBridge

        bridge.expand()
        // Runs the pending main-looper work before checking the result.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(hbb.isExpanded())

        bridge.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(hbb.isShowing())
        // takeLast(2) skips the earlier requested, loaded and started tags.
        assertEquals(listOf("expanded true", "stopped"), events.takeLast(2))
        await { server.requests().any { it.startsWith("GET /track/ad/close") } }
    }

    @Test
    fun vastWithoutAdSchedulesTheNextRequest() {
        val before = vastRequests()
        // The server's VAST for channel 2 holds no ad, so noBanner is expected after one request.
        val hbb = hbb(NOW, channel = 2)
        await { "noBanner" in events }
        assertEquals(before + 1, vastRequests())

        // Moving the looper clock by DEFAULT_DELAY_MS reaches the scheduled retry, which makes a
        // second VAST request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VastScanner.DEFAULT_DELAY_MS))

        await { vastRequests() == before + 2 }
        assertFalse(hbb.isShowing())
    }

    @Test
    fun passedDisplayTimeDropsTheAdAndRequestsAgain() {
        val before = vastRequests()
        // A player time 10 s past NOW lies 5 s beyond the display time, which is what triggers the
        // debug row awaited below.
        val hbb = hbb(NOW + 10, channel = 1)
        await { debugRows.any { it.startsWith("delayed tvis error") } }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VastScanner.DEFAULT_DELAY_MS))

        await { vastRequests() == before + 2 }
        assertFalse(hbb.isShowing())
        // Neither a loaded nor a started tag may have been recorded for the dropped ad.
        assertFalse(events.any { it.startsWith("loaded") || it == "started" })
    }

    /**
     * The server starts once before all tests and closes after all of them. NOW is the epoch
     * second that every test's clock is fixed at.
     */
    companion object {
        private const val NOW = 1_800_000_000L
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            server.trustInThisJvm()
            // The first answer loads the server's classes, slowly under Robolectric: not within
            // the VAST client's 5 s read timeout on a busy machine. (OkHttp reads the trust store
            // anew for each client; HttpsURLConnection keeps the first server's.)
            OkHttpClient().newCall(Request.Builder().url(server.url("/ads/v1/vast?block=301&channel_id=1")).build()).execute().close()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.close()
    }
}
