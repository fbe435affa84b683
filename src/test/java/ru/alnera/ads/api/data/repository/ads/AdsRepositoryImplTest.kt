/*
 * Checks AdsRepositoryImpl end to end against a StubServer started for each test. Each repository
 * gets a fresh in-memory Room database that both AdsRemoteSource and AdsLocalSource use, so the
 * config the remote source fetches is read back through the local one. Building the repository
 * starts the config request, so the first two tests poll until the midroll pattern appears before
 * asserting. The server's address reaches repository() through the stb.server system property,
 * which startServer sets first.
 */
package ru.alnera.ads.api.data.repository.ads

import androidx.room.Room
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.alnera.ads.AdsNetworkChangeReceiver
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsRepositoryImplTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // The address this server listens on comes back from hostPort(), which is published below
        // for repository() to read.
        server = StubServer.start(0)
        server.trustInThisJvm()
        System.setProperty("stb.server", server.hostPort())
    }

    @After
    fun stopServer() = server.close()

    /**
     * Every call builds a new in-memory database, so no stored ads carry over between tests. The
     * !! fails at once if startServer has not set the property.
     */
    private fun repository(host: String = System.getProperty("stb.server")!!): AdsRepositoryImpl {
        val context = RuntimeEnvironment.getApplication()
        val db = Room.inMemoryDatabaseBuilder(context, AdsDatabase::class.java).build()
        // The asserted request shows where some arguments go: 3 appears as tz=3, 0 as region=0,
        // and the clock lambda's 1_700_000_000 as installts.
        val remote = AdsRemoteSource(mapOf("X-LHD-Agent" to "test"), 3, 0, { 1_700_000_000L }, db, host, true, { true })
        return AdsRepositoryImpl(remote, AdsLocalSource(db), AdsNetworkChangeReceiver(context))
    }

    @Test
    fun configFromServerIsStoredAndReadBackAsRollPatterns() = runBlocking {
        // The config request is already under way here. The loop below polls every 100 ms and
        // throws after 20 s, so a config that does not arrive fails the test instead of hanging
        // it.
        val repo = repository()
        // the repository asks for the config when it is built; the midroll pattern is stored last
        withTimeout(20_000) { while (repo.getMidRollPattern(1, true).adsPatterns.isEmpty()) delay(100) }

        assertTrue(server.requests().any { it.startsWith("GET /ads/v1/config?region=0&tz=3&installts=1700000000&active=1") })
        assertEquals(listOf("101"), repo.getNotTargetAdsOneTime().map { it.id })
        assertEquals(listOf("102", "301"), repo.getAdsForChannelOneTime(1, false).map { it.id })
        // Passing true adds 101 to channel 1's list. 101 is the id that getNotTargetAdsOneTime
        // returns on its own.
        assertEquals(listOf("101", "102", "301"), repo.getAdsForChannelOneTime(1, true).map { it.id })
        assertEquals(listOf("201"), repo.getAdsMidrollForChannelOneTime(1).map { it.id })

        // Channel 1 has no pattern of its own, so these values come from the default pattern.
        val preRoll = repo.getPreRollPattern(1, true)
        assertEquals(listOf(AdsPatterns.VIDEO), preRoll.adsPatterns)
        assertEquals(2, preRoll.adsAmount)
        assertEquals(60_000L, preRoll.maxPrerollLengthMs)
        assertEquals(10_000, preRoll.videoAdTimeoutMill)
        assertTrue(repo.getPostRollPattern(1).postRollEnabled)

        // midrolls only where the channel carries SCTE-35 cues and has midroll blocks
        assertTrue(repo.getMidRollsAvailable(1))
        // Channel 2 lacks the condition stated above, so it reports no midrolls and gets an empty
        // midroll pattern.
        assertFalse(repo.getMidRollsAvailable(2))
        assertTrue(repo.allowShowMidrollOnThisChannel(1))
        assertEquals(listOf(AdsPatterns.VIDEO), repo.getMidRollPattern(1, true).adsPatterns)
        assertTrue(repo.getMidRollPattern(2, true).adsPatterns.isEmpty())
    }

    @Test
    fun channelPatternWinsOverTheDefaultOne() = runBlocking {
        val repo = repository()
        withTimeout(20_000) { while (repo.getMidRollPattern(1, true).adsPatterns.isEmpty()) delay(100) }

        // channel 3 has its own pattern (without the optional keys); channel 1 takes the default one
        val own = repo.getPreRollPattern(3, false)
        assertEquals(listOf(AdsPatterns.INTERSTITIAL, AdsPatterns.VIDEO), own.adsPatterns)
        assertEquals(1, own.adsAmount)
        assertEquals(15_000, own.videoAdTimeoutMill)
        // The channel pattern leaves this key out, so it stays null. The default pattern's 60_000
        // is not filled in.
        assertEquals(null, own.maxPrerollLengthMs)
        // With true, channel 3 gets only VIDEO, so the flag changes the preroll pattern even for a
        // channel with its own pattern.
        assertEquals(listOf(AdsPatterns.VIDEO), repo.getPreRollPattern(3, true).adsPatterns)
        assertFalse(repo.getPostRollPattern(3).postRollEnabled)
        assertEquals(listOf(AdsPatterns.INTERSTITIAL, AdsPatterns.VIDEO), repo.getAdsChannelPatternById(3)?.adsPatterns)
        assertEquals(listOf(AdsPatterns.VIDEO), repo.getAdsChannelPatternById(1)?.adsPatterns)
    }

    @Test
    fun unreachableServerLeavesEmptyDefaultPatterns() = runBlocking {
        // Port 1 on loopback is expected to refuse the connection, so the config request fails.
        val repo = repository("127.0.0.1:1")
        // Nothing will be stored, so there is nothing to poll for. A fixed 500 ms gives the failed
        // request time to finish.
        delay(500)

        assertTrue(repo.getAdsForChannelOneTime(1, true).isEmpty())
        // Compared by equality with a freshly built PreRollDataPattern, so every field must keep
        // its default.
        assertEquals(PreRollDataPattern(), repo.getPreRollPattern(1, false))
        assertTrue(repo.getMidRollPattern(1, false).adsPatterns.isEmpty())
        assertFalse(repo.getMidRollsAvailable(1))
    }
}
