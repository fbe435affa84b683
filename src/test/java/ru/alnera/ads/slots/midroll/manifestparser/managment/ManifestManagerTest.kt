/*
 * Writes HLS media playlists as text, parses them with ExoPlayer's HlsPlaylistParser, wraps each
 * in an HlsManifest and asks ManifestManager for the coming ad cue. The tests cover several cue
 * styles: EXT-X-DATERANGE with SCTE35-OUT, EXT-OATCLS-SCTE35 followed by EXT-X-CUE-OUT,
 * EXT-X-SCTE35, a playlist served by StubServer at a fixed clock, and playlists with no cue or an
 * undecodable one. Each test checks the cue's type, its duration and delay in ms, and its id.
 */
package ru.alnera.ads.slots.midroll.manifestparser.managment

import android.app.Application
import android.net.Uri
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType
import stubs.server.StubServer
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset

/**
 * The midroll's cue search through ManifestManager, as MidRollManager calls it, over HLS media
 * playlists parsed by ExoPlayer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestManagerTest {

    /**
     * position travels to the parser inside ManifestData together with the manifest. Only the
     * daterange test sets it to something other than 0.
     */
    private fun cue(playlist: String, position: Long = 0L): Cue? {
        // The URI is only the playlist's base address. The text is read from the string's stream,
        // so nothing is fetched.
        val media = HlsPlaylistParser().parse(Uri.parse("https://host/live.m3u8"), playlist.byteInputStream()) as HlsMediaPlaylist
        // HlsManifest's two-playlist constructor is not public, so reflection opens it. The
        // multivariant playlist is passed as null because these playlists are media playlists
        // only.
        val constructor = HlsManifest::class.java.getDeclaredConstructor(HlsMultivariantPlaylist::class.java, HlsMediaPlaylist::class.java)
        constructor.isAccessible = true
        val manifest = constructor.newInstance(null, media)
        // build() returns the manager that the same manifest is then parsed with. parseManifest is
        // called inside runBlocking.
        return runBlocking { ManifestManager.ManifestFactory(manifest).build().parseManifest(ManifestData(manifest, position)) }
    }

    /**
     * Each date becomes one 2 s segment named after that date. For example, segments(a, b) covers
     * 4 s of playlist starting at a.
     */
    private fun segments(vararg dates: String) = dates.joinToString("") { "#EXT-X-PROGRAM-DATE-TIME:$it\n#EXTINF:2.000,\nseg-$it.ts\n" }

    /**
     * MEDIA-SEQUENCE 100 numbers the first segment. TARGETDURATION 2 matches each segment's
     * EXTINF.
     */
    private val head = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:100\n"

    @Test
    fun daterangeWithHexScte35OutGivesTheComingBreak() {
        // splice_insert: unique_program_id 3, break_duration 30 s
        val playlist = head + segments("2026-12-15T12:00:00Z", "2026-12-15T12:00:02Z") +
            "#EXT-X-DATERANGE:ID=\"splice-1\",START-DATE=\"2026-12-15T12:00:10Z\",SCTE35-OUT=" +
            "0xFC302500000000000000FFF01405000003E97FEFFE00895440FE002932E000030000000004031134\n"

        // START-DATE lies 10 s after the first segment's date and 6 s after the playlist ends.
        // With position 1_000, the expected delay is 7_000.
        val cue = cue(playlist, position = 1_000L)!!

        assertEquals(CueType.Federal, cue.cueType)
        assertEquals(30_000L, cue.cueDuration)
        assertEquals(7_000L, cue.delayToStart)
        // The id keeps the quotes of the ID attribute as written.
        assertEquals("\"splice-1\"", cue.cueId)
    }

    @Test
    fun oatclsAndScte35TagsGiveTheBreakFromTheirSegment() {
        // splice_insert: unique_program_id 1, break_duration 60 s
        val payload = "/DAlAAAAAAAAAP/wFAUAAAPqf+/+ARKogP4AUmXAAAEAAAAAdldjUQ=="
        // The same payload is tried in two tag styles. Only the EXT-X-SCTE35 form keeps the quotes
        // around its CUE value in the id.
        for ((tag, id) in listOf(
            "#EXT-OATCLS-SCTE35:$payload\n#EXT-X-CUE-OUT:60\n" to payload,
            "#EXT-X-SCTE35:CUE=\"$payload\",CUE-OUT=YES\n" to "\"$payload\"",
        )) {
            val playlist = head + segments("2026-12-15T12:00:00Z", "2026-12-15T12:00:02Z") + tag +
                segments("2026-12-15T12:00:04Z")

            val cue = cue(playlist)!!

            // Both tag styles give the same type and duration, since both carry the same payload.
            assertEquals(CueType.Regional, cue.cueType)
            assertEquals(60_000L, cue.cueDuration)
            // 6 s of playlist, the break starts before its last 2 s segment
            assertEquals(4_000L, cue.delayToStart)
            assertEquals(id, cue.cueId)
        }
    }

    @Test
    fun standInCueChannelWithCueOutGivesTheRunningBreak() {
        // use closes the server when the block ends, even if an assertion fails. The clock is
        // 1_800_000_000 rounded down to a multiple of 300 (it already is one: 6_000_000 × 300),
        // plus 10.
        StubServer.start(0).use { server ->
            server.trustInThisJvm()
            // 10 s into the break that starts every 300 s
            server.state().setClock(Clock.fixed(Instant.ofEpochSecond(1_800_000_000L / 300 * 300 + 10), ZoneOffset.UTC))
            // OkHttp reads the trust store anew for each client; HttpsURLConnection keeps the first.
            val playlist = OkHttpClient().newCall(Request.Builder().url(server.url("/hls/live/1/-/index.m3u8")).build())
                .execute().use { it.body!!.string() }

            // The served playlist marks the break that is already running, so the expected delay
            // to start is 0.
            val cue = cue(playlist)!!

            assertTrue(playlist.contains("#EXT-X-CUE-OUT:30"))
            assertEquals(CueType.Federal, cue.cueType)
            assertEquals(30_000L, cue.cueDuration)
            assertEquals(0L, cue.delayToStart)
        }
    }

    @Test
    fun playlistWithoutCuesOrOtherManifestsGiveNone() {
        assertNull(cue(head + segments("2026-12-15T12:00:00Z", "2026-12-15T12:00:02Z")))
        // A plain string is not a manifest object. build() still returns a manager, but parsing
        // gives no cue.
        assertNull(runBlocking { ManifestManager.ManifestFactory("not a manifest").build().parseManifest(ManifestData("not a manifest", 0L)) })
    }

    @Test
    fun undecodableScte35FallsBackToPlannedDurationWithUndefinedProgram() {
        // As the test name says, this SCTE35-OUT value cannot be decoded, so the duration comes
        // from PLANNED-DURATION: 20.000 s, or 20_000 ms.
        val playlist = head + segments("2026-12-15T12:00:00Z") +
            "#EXT-X-DATERANGE:ID=\"x\",START-DATE=\"2026-12-15T12:00:10Z\",PLANNED-DURATION=20.000,SCTE35-OUT=AAAA\n"

        val cue = cue(playlist)
        assertNotNull(cue)
        assertEquals(CueType.Undefined(-1), cue!!.cueType)
        assertEquals(20_000L, cue.cueDuration)
    }
}
