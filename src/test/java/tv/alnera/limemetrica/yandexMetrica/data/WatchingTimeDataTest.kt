/*
 * Checks WatchingTimeData's per-minute reports through a RecordingMetrica added to LimeMetrica,
 * reading only the events named Время просмотра. Watching starts with a block that sets the data,
 * and then the main looper's clock is advanced with idleFor. Each report is a map keyed by its
 * minute number, whose value holds a summary list of one-entry maps. stopWatching runs after each
 * test so its timer cannot add minutes to the next one.
 */
package tv.alnera.limemetrica.yandexMetrica.data

import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import tv.alnera.limemetrica.LimeMetrica
import tv.alnera.limemetrica.RecordingMetrica
import tv.alnera.limemetrica.base.PlayerType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WatchingTimeDataTest {

    /**
     * A new recorder is added for each test instance, and minutes() reads only this one.
     */
    private val metrica = RecordingMetrica().also { LimeMetrica.addMetrica(it) }

    /**
     * isOnline is the twelfth argument. False makes the summary mark the stream as archive, as the
     * second test checks.
     */
    private fun data(isOnline: Boolean) = WatchingTimeData(
        7L, "Первый", PlayerType.ExoPlayer, null, false, false, false, "3", "5", "2500", false, isOnline,
        false, true, null, false,
    )

    private fun minutes() = metrica.events.filter { it.first == "Время просмотра" }.map { it.second }

    @After
    fun stop() = WatchingTimeData.stopWatching()

    @Test
    fun watchingTimeIsReportedEachMinute() {
        WatchingTimeData.onStartWatching { WatchingTimeData.setData(data(isOnline = true)) }
        // 125 s covers two full minutes, so reports keyed 1 and 2 are expected and no third one
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125))

        val sent = minutes()
        assertEquals(listOf("1", "2"), sent.map { it.keys.single() })
        @Suppress("UNCHECKED_CAST")
        val summary = (sent[0]["1"] as Map<String, List<Map<String, String>>>)["summary"]!!
        assertTrue(summary.contains(mapOf("id канала" to "7")))
        assertTrue(summary.contains(mapOf("таймзона польз" to "5")))
        assertTrue(summary.contains(mapOf("режим" to "онлайн")))
        assertTrue(summary.contains(mapOf("подписка" to "да")))
    }

    @Test
    fun pausedMinutesAreNotReportedAndArchiveIsMarked() {
        WatchingTimeData.onStartWatching { WatchingTimeData.setData(data(isOnline = false)) }
        WatchingTimeData.pauseWatching()
        // 61 s passes a minute mark while paused, yet nothing is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(minutes().isEmpty())

        WatchingTimeData.unpauseWatching()
        // Another 60 s after unpausing gives a single report keyed 1, so the paused time was not
        // counted as a minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        @Suppress("UNCHECKED_CAST")
        val summary = (minutes().single()["1"] as Map<String, List<Map<String, String>>>)["summary"]!!
        assertTrue(summary.contains(mapOf("поток" to "архив наш cdn")))
    }
}
