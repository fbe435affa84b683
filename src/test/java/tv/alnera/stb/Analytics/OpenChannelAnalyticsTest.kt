/*
 * Checks that opening a channel from the favourites reports exactly one event, carrying the
 * channel's id, its source and the fact that it has no programme. The SDK is activated first, then
 * a recording sink is added to LimeMetrica, and only then is sendOpenChannel called. The order
 * matters: the one event the sink records is the one asserted.
 */
package tv.alnera.stb.Analytics

import androidx.test.core.app.ApplicationProvider
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.alnera.limemetrica.LimeMetrica
import tv.alnera.limemetrica.RecordingMetrica

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OpenChannelAnalyticsTest {

    @Test
    fun openingAChannelReportsTheChannelEvent() {
        // The application's start activates the SDK; here the test does it.
        AppMetrica.activate(
            ApplicationProvider.getApplicationContext(),
            AppMetricaConfig.newConfigBuilder("01234567-89ab-cdef-0123-456789abcdef").build(),
        )
        val metrica = RecordingMetrica()
        LimeMetrica.addMetrica(metrica)

        OpenChannelAnalytics.sendOpenChannel("Первый", 1L, null, 0, true, OpenChannelSource.FAVORITES)

        // single() fails if the sink recorded no events of its own or more than one, so each
        // opening must report exactly once.
        val (name, summary) = metrica.ownEvents.single()
        assertEquals("Переход на канал", name)
        assertEquals("id 1", summary["id канала"])
        assertEquals("избранное", summary["источник"])
        assertEquals("epg отсутствует", summary["программа"])
    }
}
