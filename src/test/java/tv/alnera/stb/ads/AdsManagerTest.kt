/*
 * Runs AdsManager in a bare AppCompatActivity, with a FrameLayout as ad container and a StubServer
 * answering the ad configuration, VAST and tracking requests. setUp wires an ad interface whose
 * callbacks record slot events and playing flags, initializes the manager and TVIS, and waits
 * until the configuration is fetched and has had time to be stored. Each test then opens a slot or
 * TVIS and waits, in one-second virtual steps, until the slot events, the URLs the ad loader logs
 * and the server's request log match.
 */
package tv.alnera.stb.ads

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import kotlinx.coroutines.flow.flowOf
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.usecases.epg.CurrentVitrinaEpgIdUseCase
import ru.alnera.ads.AdsNetworkChangeReceiver
import ru.alnera.ads.TvisListener
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.tvisData.TvisSlotData
import stubs.server.StubServer
import tv.alnera.stb.Data.Channel
import tv.alnera.stb.Preferences.SubscriptionsPreferences
import tv.alnera.stb.ads.tvis.TvisEnabledChannel
import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData
import java.lang.reflect.Proxy
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ads through the app's door, AdsManager, called as MainActivity (initialize, initTvis, the
 * subscription status) and VideoViewFragment (its StandaloneAdInterface, openRoll, the pause roll
 * data, provideManifest, runTvis) call it, with the ad config and VAST from the stand-in server.
 * IMA runs its SDK in a WebView that never answers under Robolectric, so each IMA ad ends by its
 * load timeout: the app's own failure path, which closes the slot and lets playback go on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class AdsManagerTest {

    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    private lateinit var ads: AdsManager
    /**
     * Both lists are appended to by the ad callbacks and read inside waitFor conditions;
     * CopyOnWriteArrayList lets them be iterated while entries are being added.
     */
    private val events = CopyOnWriteArrayList<StandaloneEvent>()
    private val playing = CopyOnWriteArrayList<Boolean>()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.trustInThisJvm()
        System.setProperty("stb.server", server.hostPort())
        // Clears captured logs, so loaderUrls only sees loads started in this test.
        ShadowLog.clear()
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme when
        // its views are created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        activity = controller.setup().get()
        val adContainer = FrameLayout(activity)
        activity.setContentView(adContainer)
        // AdsManager keeps the use case but never calls it
        val epg = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EpgRepository::class.java)) { _, _, _ -> null } as EpgRepository
        ads = AdsManager("Реклама", "Отключить рекламу", "ru", 3, true, false, "x-lhd-agent", "ua", CurrentVitrinaEpgIdUseCase(epg))
        ads.addAdInterface(object : StandaloneAdInterface {
            override fun adReadyToPlay() = Unit
            override fun isPlayingAds(isPlayingAds: Boolean, isMidRoll: Boolean) { playing += isPlayingAds }
            override fun onStandaloneEvent(event: StandaloneEvent) { events += event }
            // The ad container is attached only when the manager reports that it has initialized.
            override fun onAdsInitialized() = ads.setAdContainerParent(adContainer)
        })
        ads.initialize(activity, false, { 1_700_000_000L }, true, { true }, flowOf(0L))
        ads.initTvis(activity, false)
        ads.setSubscription(SubscriptionsPreferences(activity).getIsHavePaidPacks())
        waitFor("ad config loaded") { server.requests().any { it.startsWith("GET /ads/v1/config?") } }
        // the config is stored in the ads database on IO before the patterns can be read
        repeat(20) { step() }
    }

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun destroyingTheActivityUnregistersTheAdsConnectivityReceiver() {
        // Counts the application's registered receivers that are AdsNetworkChangeReceiver
        // instances; after setUp exactly one is expected.
        fun adsReceivers() = shadowOf(activity.application).registeredReceivers.count { it.broadcastReceiver is AdsNetworkChangeReceiver }
        assertEquals(1, adsReceivers())
        // Destroy is reached through pause and stop, the order the activity lifecycle requires.
        controller.pause().stop().destroy()
        assertEquals(0, adsReceivers())
    }

    @Test
    fun openingAChannelRequestsItsPrerollWhoseTimeoutClosesTheSlot() {
        // TechAnalytics is built and activated with a channel whose events URL points at the
        // server, so the ad request tracking awaited below lands in its request log.
        TechAnalytics.build(activity, "gaid", "hard", "device", "RU-MOW", "ua", "x-lhd", "0", true, false, true, false)
        TechAnalytics.setVitrinaActivate(true)
        TechAnalytics.startSendEvents(ChannelData("Канал 1", "1", true, server.url("/vitrina/1/events"), false), null, HashMap())

        ads.openRoll(TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT, null), channel(1))

        waitFor("the channel's VAST requested") { loaderUrls().any { it.contains("/ads/v1/vast?block=") && it.contains("channel_id=1&") } }
        // No loaded URL may still hold a brace, so no {…} placeholder reaches the loader unfilled.
        assertFalse(loaderUrls().toString(), loaderUrls().any { it.contains("{") })
        waitFor("the ad request tracked at the channel's vitrina url") {
            server.requests().any { it.contains("/track/vitrina/ad_request_no_wrapper?channel_id=1&") }
        }
        // Stops metrics sending before the test waits out the IMA load timeout.
        TechAnalytics.denySendMetrics()
        waitFor("the preroll slot closed") { closed<TypeSlotEvent.PreRoll>() }
        // the app is told no ad plays, so VideoViewFragment shows and unmutes the player
        waitFor("the app told") { playing.isNotEmpty() }
        // The last flag must be false: whatever came before, the app ends up told that no ad is
        // playing.
        assertEquals(false, playing.last())
    }

    @Test
    fun withPaidPacksNoPrerollIsRequested() {
        SubscriptionsPreferences(activity).setIsHavePaidPacks(true)
        // The manager takes the paid state as a value, so it is passed again after the preference
        // changes.
        ads.setSubscription(SubscriptionsPreferences(activity).getIsHavePaidPacks())
        step()

        ads.openRoll(TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT, null), channel(1))

        waitFor("the preroll slot closed") { closed<TypeSlotEvent.PreRoll>() }
        // With paid packs the slot still closes, but no VAST load for channel 1 is logged and the
        // app is never told that an ad plays.
        assertEquals(emptyList<String>(), loaderUrls().filter { it.contains("channel_id=1&") })
        assertFalse(playing.contains(true))
    }

    @Test
    fun unpausingAfterMoreThan30sOpensThePauseroll() {
        // the pause roll is due for an archive at once, for a live channel after more than 30 s
        ads.setPauseRollData(PauseRollData(false, System.currentTimeMillis()))
        assertFalse(ads.checkIfPauseRollAvailable())
        ads.setPauseRollData(PauseRollData(true, System.currentTimeMillis()))
        assertTrue(ads.checkIfPauseRollAvailable())
        ads.setPauseRollData(PauseRollData(false, System.currentTimeMillis() - 31_000))
        assertTrue(ads.checkIfPauseRollAvailable())

        // The last data set, a live pause 31 s old, makes the roll due; the slot then closes
        // through the load timeout.
        ads.openRoll(TypeSlotEvent.PauseRoll(PropertySlotEvent.DEFAULT_SLOT), channel(1))

        waitFor("the pauseroll slot closed") { closed<TypeSlotEvent.PauseRoll>() }
    }

    @Test
    fun firstBackOpensThePostrollWhoseClosingTheAppTakesAsBack() {
        // The preroll is opened and closed first, as it would be when the channel was opened.
        ads.openRoll(TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT, null), channel(1))
        waitFor("the preroll slot closed") { closed<TypeSlotEvent.PreRoll>() }

        ads.openRoll(TypeSlotEvent.PostRoll(PropertySlotEvent.DEFAULT_SLOT), channel(1))

        // on this event VideoViewFragment sends the BACK on
        waitFor("the postroll slot closed") { closed<TypeSlotEvent.PostRoll>() }
    }

    @Test
    fun theCueChannelsManifestOpensAndClosesTheMidroll() {
        val manifest = liveManifestBeforeBreak(1)
        ads.openRoll(TypeSlotEvent.MidRoll(PropertySlotEvent.DEFAULT_SLOT), channel(1))
        // Twenty virtual seconds let the midroll slot set up before the manifest arrives.
        repeat(20) { step() }

        // The upcoming break in this manifest is what opens the slot, and the block 201 VAST is
        // then requested for channel 1.
        ads.provideManifest(manifest, 0L)

        waitFor("the midroll slot opened") { events.any { it is StandaloneEvent.SlotHasOpened && it.typeSlotEvent is TypeSlotEvent.MidRoll } }
        waitFor("the midroll slot closed") { closed<TypeSlotEvent.MidRoll>() }
        waitFor("midrolls told available") { events.any { it is StandaloneEvent.MidRollHasEnable && it.hasAdBlocks } }
        assertTrue(loaderUrls().toString(), loaderUrls().any { it.contains("/ads/v1/vast?block=201&channel_id=1&") })
    }

    @Test
    fun aChannelOutsideTheMidrollChannelsGetsNoMidroll() {
        // channel 2 is a target of the midroll block 201 but not among the config's midroll_channels
        val manifest = liveManifestBeforeBreak(1)
        ads.openRoll(TypeSlotEvent.MidRoll(PropertySlotEvent.DEFAULT_SLOT), channel(2))
        repeat(20) { step() }

        ads.provideManifest(manifest, 0L)

        waitFor("the midroll slot closed") { closed<TypeSlotEvent.MidRoll>() }
        // Channel 2 gets neither an opened slot nor an announcement that ad blocks are available.
        assertFalse(events.any { it is StandaloneEvent.SlotHasOpened })
        assertFalse(events.any { it is StandaloneEvent.MidRollHasEnable && it.hasAdBlocks })
        assertFalse(loaderUrls().any { it.contains("block=201") })
    }

    @Test
    fun tvisShowsOnlyOnTheChannelsOfTvisEnabledChannels() {
        // TVIS is given a frame with a generated id, added over the content, to show into.
        val frame = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.addContentView(frame, FrameLayout.LayoutParams(-1, -1))
        var shown = false
        val listener = object : TvisListener {
            override fun onShow() { shown = true }
            override fun onClose() = Unit
            override fun onExpanded() = Unit
            override fun onError() = Unit
        }
        // Counts VAST requests for TVIS block 301 on channel 1 in the server's log.
        val tvisVast = { server.requests().count { it.contains("/ads/v1/vast?block=301&channel_id=1&") } }
        TvisEnabledChannel.storeChannels(activity, JSONArray("[1]"))

        ads.runTvis(listener, frame, TvisSlotData(1, "Первый", 3), activity.supportFragmentManager, server.url("/web/vpaid")) { null }

        waitFor("the TVIS VAST requested") { tvisVast() > 0 }
        // The count after the first TVIS run, compared again after the channel list changes.
        val requested = tvisVast()
        // the stand-in's VAST displays the overlay 5 s on
        waitFor("the overlay shown") { shown }
        assertTrue(ads.isTvisShowing())
        ads.disposeTvis()
        assertFalse(ads.isTvisShowing())
        // Disposing leaves the frame with no child views.
        assertEquals(0, frame.childCount)
        // Now only channel 2 is enabled, so running TVIS for channel 1 must send no further VAST
        // request.
        TvisEnabledChannel.storeChannels(activity, JSONArray("[2]"))
        ads.runTvis(listener, frame, TvisSlotData(1, "Первый", 3), activity.supportFragmentManager, server.url("/web/vpaid")) { null }
        repeat(20) { step() }
        assertEquals(requested, tvisVast())
    }

    private fun channel(id: Long) = Channel(0, id, "Канал $id", "", true, false, "", "", "", "", "", "", false, false,
        1.78f, arrayListOf(), arrayListOf(), 1, "", false, 0, false, arrayListOf(), 0, 0, 3, "$id", false)

    /** The live playlist of a cue channel 20 s before its next ad break, as ExoPlayer hands it on. */
    private fun liveManifestBeforeBreak(channelId: Int): HlsManifest {
        // This is the next multiple of 300 s strictly after now. For now = 1,700,000,250, the
        // division gives 5,666,667, plus 1 is 5,666,668, so breakAt = 1,700,000,400 and the
        // server's clock is fixed at 1,700,000,380.
        val breakAt = (System.currentTimeMillis() / 1000 / 300 + 1) * 300
        server.state().setClock(Clock.fixed(Instant.ofEpochSecond(breakAt - 20), ZoneOffset.UTC))
        val url = server.url("/hls/live/$channelId/-/index.m3u8")
        // The playlist is fetched after the clock is fixed, so it describes the moment 20 s before
        // the break.
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        val playlist = HlsPlaylistParser().parse(Uri.parse(url), body.inputStream()) as HlsMediaPlaylist
        // The two-playlist constructor is reached through reflection and setAccessible, and the
        // multivariant playlist is passed as null.
        val constructor = HlsManifest::class.java.getDeclaredConstructor(HlsMultivariantPlaylist::class.java, HlsMediaPlaylist::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(null, playlist)
    }

    /**
     * True once any SlotHasClosed event for slot type T has been recorded; the reified T allows
     * the is T check.
     */
    private inline fun <reified T : TypeSlotEvent> closed() =
        events.any { it is StandaloneEvent.SlotHasClosed && it.typeSlotEvent is T }

    /**
     * Reads Robolectric's captured logs under the ads_loader tag, keeps the "loading started: "
     * messages and strips that prefix to leave the URLs.
     */
    private fun loaderUrls(): List<String> = ShadowLog.getLogsForTag("ads_loader")
        .map { it.msg }.filter { it.startsWith("loading started: ") }.map { it.removePrefix("loading started: ") }

    private fun step() {
        // Advances the main looper's clock by one second and runs the tasks that fall due, which
        // drives timeouts such as the IMA load timeout; the short real sleep gives background
        // threads time to progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(50)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Allows at most 600 steps, about ten virtual minutes and 30 s of real sleep, before
        // failing with the recorded events.
        repeat(600) {
            if (condition()) return
            step()
        }
        throw AssertionError("timed out waiting for $what; events $events")
    }
}
