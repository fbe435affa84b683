package ru.alnera.ads

import android.app.Application
import android.net.Uri
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.tvisData.TvisSlotData
import ru.alnera.ads.slots.base.standalonestate.StandaloneState
import stubs.server.StubServer
import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad library as AdsManager drives it: StandaloneFactory builds the StandaloneAd against the
 * stand-in server's ad config, and rolls open through openRollEvent. IMA runs its SDK in a WebView
 * that never answers under Robolectric, so an IMA ad ends through the loader's timeout, which
 * closes the slot as any failing ad does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class StandaloneAdTest {

    private lateinit var server: StubServer
    private lateinit var activity: AppCompatActivity
    private lateinit var ad: StandaloneAd
    private val states = CopyOnWriteArrayList<StandaloneState>()
    private val events = CopyOnWriteArrayList<StandaloneEvent>()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.trustInThisJvm()
        System.setProperty("stb.server", server.hostPort())
        ShadowLog.clear()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        activity = controller.setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        ad = StandaloneFactory(
            activity, container, mapOf("X-LHD-Agent" to "test"), "Реклама", "Отключить",
            server.hostPort(), { 0L }, false, false, { true }, flowOf(0L)
        ).setShowDisableAdsButton(false).build()
        val stateFlow = ad.standaloneStateFlow
        val eventFlow = ad.eventSharedFlow
        CoroutineScope(Dispatchers.IO).launch { stateFlow.collect { states.add(it) } }
        CoroutineScope(Dispatchers.IO).launch { eventFlow.collect { events.add(it) } }
        waitFor("ad config loaded") { server.requests().any { it.contains("/ads/v1/config") } }
        // the config is stored in the ads database on IO before the patterns can be read
        repeat(20) { step() }
    }

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun prerollRequestsTheVastOfTheChannelThroughImaAndTheSlotCloses() {
        var streamStarted = false
        ad.openRollEvent(TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT) { streamStarted = true }, 1, 3, "Первый")

        // the not-target ads cached for any channel are requested too, with no channel
        waitFor("the channel's VAST requested") { loaderUrls().any { it.contains("/ads/v1/vast?block=") && it.contains("channel_id=1&") } }
        assertFalse(loaderUrls().toString(), loaderUrls().any { it.contains("{") })
        waitFor("the preroll slot closed") { closed<TypeSlotEvent.PreRoll>() }
        assertTrue(states.any { it is StandaloneState.AdNotPlayingState && it.typeSlotEvent is TypeSlotEvent.PreRoll })
        // the pattern shows the preroll before the stream: the stream starts when the slot ends
        waitFor("the stream started") { streamStarted }
    }

    @Test
    fun withSubscriptionNoPrerollIsRequested() {
        ad.setSubscription(true)
        ad.openRollEvent(TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT), 1, 3, "Первый")

        waitFor("the preroll slot closed") { closed<TypeSlotEvent.PreRoll>() }
        assertEquals(emptyList<String>(), loaderUrls().filter { it.contains("channel_id=1&") })
        assertFalse(states.any { it is StandaloneState.AdPlayingState })
    }

    @Test
    fun postrollOpensAfterThePrerollOnTheSameChannel() {
        ad.openRollEvent(TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT), 1, 3, "Первый")
        waitFor("the preroll slot closed") { closed<TypeSlotEvent.PreRoll>() }
        ShadowLog.clear()

        ad.openRollEvent(TypeSlotEvent.PostRoll(PropertySlotEvent.DEFAULT_SLOT), 1, 3, "Первый")

        waitFor("the postroll slot closed") { closed<TypeSlotEvent.PostRoll>() }
    }

    @Test
    fun pauserollOpensAndClosesWhenItsCachedAdFails() {
        ad.openRollEvent(TypeSlotEvent.PauseRoll(PropertySlotEvent.DEFAULT_SLOT), 1, 3, "Первый")

        waitFor("the pauseroll slot closed") { closed<TypeSlotEvent.PauseRoll>() }
    }

    @Test
    fun midrollOpensOnTheCueOfTheCueChannelAndCloses() {
        val manifest = liveManifestBeforeBreak(1)
        ad.openRollEvent(TypeSlotEvent.MidRoll(PropertySlotEvent.DEFAULT_SLOT), 1, 3, "Первый")
        repeat(20) { step() }

        ad.setManifest(manifest, 0L)

        waitFor("the midroll slot opened") {
            events.any { it is StandaloneEvent.SlotHasOpened && it.typeSlotEvent is TypeSlotEvent.MidRoll }
        }
        waitFor("the midroll slot closed") { closed<TypeSlotEvent.MidRoll>() }
        waitFor("midrolls told available") { events.any { it is StandaloneEvent.MidRollHasEnable && it.hasAdBlocks } }
        // the midroll pattern's VIDEO step requested the midroll block's VAST through IMA
        assertTrue(loaderUrls().toString(), loaderUrls().any { it.contains("/ads/v1/vast?block=201&channel_id=1&") })
    }

    @Test
    fun aChannelOutsideTheMidrollChannelsGetsNoMidroll() {
        val manifest = liveManifestBeforeBreak(1)
        ad.openRollEvent(TypeSlotEvent.MidRoll(PropertySlotEvent.DEFAULT_SLOT), 2, 3, "Второй")
        repeat(20) { step() }

        ad.setManifest(manifest, 0L)

        waitFor("the midroll slot closed") { closed<TypeSlotEvent.MidRoll>() }
        assertFalse(events.any { it is StandaloneEvent.SlotHasOpened })
        assertFalse(events.any { it is StandaloneEvent.MidRollHasEnable && it.hasAdBlocks })
        assertFalse(loaderUrls().any { it.contains("block=201") })
    }

    @Test
    fun tvisRequestsTheVastOfTheChannelsTvisBlockFromTheStoredConfig() {
        val frame = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.addContentView(frame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val listener = object : TvisListener {
            override fun onShow() = Unit
            override fun onClose() = Unit
            override fun onExpanded() = Unit
            override fun onError() = Unit
        }

        TvisManager(activity, "gaid-1", ad).start(listener, frame, TvisSlotData(1, "Первый", 3),
            activity.supportFragmentManager, server.url("/web/vpaid")) { null }

        waitFor("the TVIS VAST requested") { server.requests().any { it.contains("/ads/v1/vast?block=301&channel_id=1&") } }
    }

    @Test
    fun aRequestedAdIsTrackedAtTheChannelsVitrinaUrl() {
        TechAnalytics.build(activity, "gaid", "hard", "device", "RU-MOW", "ua", "x-lhd", "0", true, false, true, false)
        TechAnalytics.setVitrinaActivate(true)
        TechAnalytics.startSendEvents(ChannelData("Первый", "1", true, server.url("/vitrina/1/events"), false), null, HashMap())

        ad.openRollEvent(TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT), 1, 3, "Первый")

        waitFor("the ad request tracked") { server.requests().any { it.contains("/track/vitrina/ad_request_no_wrapper?channel_id=1&") } }
        TechAnalytics.denySendMetrics()
    }

    /** The live playlist of a cue channel 20 s before its next ad break, as ExoPlayer hands it on. */
    private fun liveManifestBeforeBreak(channelId: Int): HlsManifest {
        val breakAt = (System.currentTimeMillis() / 1000 / 300 + 1) * 300
        server.state().setClock(Clock.fixed(Instant.ofEpochSecond(breakAt - 20), ZoneOffset.UTC))
        val url = server.url("/hls/live/$channelId/-/index.m3u8")
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        val playlist = HlsPlaylistParser().parse(Uri.parse(url), body.inputStream()) as HlsMediaPlaylist
        val constructor = HlsManifest::class.java.getDeclaredConstructor(
            HlsMultivariantPlaylist::class.java, HlsMediaPlaylist::class.java
        )
        constructor.isAccessible = true
        return constructor.newInstance(null, playlist)
    }

    private inline fun <reified T : TypeSlotEvent> closed() =
        events.any { it is StandaloneEvent.SlotHasClosed && it.typeSlotEvent is T }

    private fun loaderUrls(): List<String> = ShadowLog.getLogsForTag("ads_loader")
        .map { it.msg }.filter { it.startsWith("loading started: ") }.map { it.removePrefix("loading started: ") }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(50)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(600) {
            if (condition()) return
            step()
        }
        throw AssertionError("timed out waiting for $what; events $events, states $states")
    }
}
