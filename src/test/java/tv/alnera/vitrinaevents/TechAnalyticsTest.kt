/*
 * Tests TechAnalytics and LegacyMediascopeReporter under Robolectric against one StubServer shared
 * by every test of the class. The server is started before the first test and closed after the
 * last. Its host and port go into the stb.server system property, and the config URLs handed to
 * the code point at it. Each test triggers events and then inspects server.requests(), the request
 * lines the server recorded, either by polling with awaitRequest or after a fixed sleep.
 */
package tv.alnera.vitrinaevents

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.ExoPlayer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import stubs.server.StubServer
import tv.alnera.vitrinaevents.legacyAnalytics.LegacyMediascopeReporter
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsData

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// The JDK's TLS serves the stand-in; Robolectric's Conscrypt provider cannot.
@ConscryptMode(ConscryptMode.Mode.OFF)
class TechAnalyticsTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            server.trustInThisJvm()
            System.setProperty("stb.server", server.hostPort())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.close()
    }

    /**
     * Each of up to 200 rounds idles the main looper and sleeps 25 ms, about five seconds or more
     * in all, so main-thread callbacks keep running while the test waits. It returns the first
     * recorded request that starts with the prefix. Nothing in the class clears the recorded list,
     * so a match may come from an earlier test.
     */
    private fun awaitRequest(prefix: String): String {
        repeat(200) {
            server.requests().firstOrNull { it.startsWith(prefix) }?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        fail("no $prefix in ${server.requests()}")
        // This line is never reached, since fail throws. JUnit declares fail as void, so Kotlin
        // still needs a value to return here.
        return ""
    }

    /**
     * Splits the text after '?' at each '&', and each pair at its first '=', with no decoding. For
     * example, "GET /t?channel_id=1&sid=ab" gives {channel_id=1, sid=ab}. A repeated key keeps its
     * last value.
     */
    private fun query(request: String) =
        request.substringAfter('?').split('&').associate { it.substringBefore('=') to it.substringAfter('=') }

    @Test
    fun sendsVitrinaTrackingAndRumEventsForTheChannel() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        TechAnalytics.build(context, "gaid", "hard", "device", "RU-MOW", "ua", "x-lhd", "0", true, false, true, true)
        TechAnalytics.setRumEventsUrl(server.url("/rum/events"))
        TechAnalytics.setVitrinaActivate(true)
        // This only proves that the RUM config was requested. The 500 ms pause below gives its
        // answer time to be applied before the channel starts.
        awaitRequest("GET /rum/events")
        Thread.sleep(500)

        val player = ExoPlayer.Builder(context).build()
        val channel = ChannelData("Первый тестовый", "1", true, server.url("/vitrina/1/events"), false)
        TechAnalytics.startSendEvents(channel, player, HashMap(), false, emptyList())
        TechAnalytics.sendEvents(AnalyticsEventsEnum.TVIS_CREATIVE_START, null)

        awaitRequest("GET /vitrina/1/events")
        val vitrina = query(awaitRequest("GET /track/vitrina/tvis_creative_start"))
        assertEquals("1", vitrina["channel_id"])
        // sid must be lowercase hex and event_ts must be positive, so the empty slots of the URL
        // template were filled in.
        assertTrue(vitrina["sid"]!!.matches(Regex("[0-9a-f]+")))
        assertTrue(vitrina["event_ts"]!!.toLong() > 0)

        val rum = query(awaitRequest("GET /track/rum/first_play"))
        assertEquals("1", rum["channel_id"])
        assertEquals("live", rum["mode"])
        assertTrue(rum["uid"]!!.isNotEmpty())
        player.release()
    }

    @Test
    fun nothingIsTrackedWhileVitrinaIsNotActivated() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        TechAnalytics.build(context, "gaid", "hard", "device", "RU-MOW", "ua", "x-lhd", "0", true, false, true, false)
        TechAnalytics.setVitrinaActivate(false)

        TechAnalytics.startSendEvents(ChannelData("Второй", "2", false, server.url("/vitrina/2/events"), false), null, HashMap())
        TechAnalytics.sendEvents(AnalyticsEventsEnum.TVIS_CREATIVE_START, null)
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()

        // The check matches on channel 2's id and path, so requests left over from the other test,
        // which used channel 1, cannot make it fail. It only covers what arrived during the
        // one-second wait above.
        assertTrue(server.requests().none { it.contains("/vitrina/2/") || it.contains("channel_id=2") })
    }

    /** Heartbeats that come while earlier ones are still queued are each sent once. */
    @Test
    fun eachQueuedHeartbeatIsSentOnce() {
        // Three heartbeats with tnsFTS 1, 2 and 3 are sent back to back, so later ones come while
        // earlier ones may still be pending.
        val reporter = LegacyMediascopeReporter()
        (1L..3L).forEach { reporter.sendHeartbeat(TnsData(tnsFTS = it)) }
        // There is no polling here; the test waits a fixed four seconds for the sends to finish.
        Thread.sleep(4000)
        val beats = server.requests().filter { it.startsWith("GET /V13a") }
        // A set size of 3 means three different request lines were recorded. Together with the
        // count of 3 below, this rules out a duplicate taking the place of a lost heartbeat.
        assertEquals(3, beats.toSet().size)
        assertEquals(3, beats.size)
    }
}
