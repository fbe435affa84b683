/*
 * Calls three MetricaEvents members on a RecordingMetrica and checks the exact name and map each
 * one passes to reportEvent. The comparison is in call order, so events must hold exactly these
 * three pairs.
 */
package tv.alnera.limemetrica.common

import org.junit.Assert.assertEquals
import org.junit.Test
import tv.alnera.limemetrica.RecordingMetrica
import tv.alnera.limemetrica.base.AuthorizationStatus

class MetricaEventsTest {

    @Test
    fun membersTakenFromTheOtherVersionReportTheirEvents() {
        val metrica = RecordingMetrica()
        metrica.sendActivationTTABC(true)
        metrica.authorizeAfter(AuthorizationStatus.Email)
        metrica.inputCodeError("bad code")

        assertEquals(
            listOf(
                "ТТАВС" to mapOf("активация" to "да"),
                "Авторизация" to mapOf("успешно" to "email"),
                "Авторизация" to mapOf("ошибка" to "bad code"),
            ),
            metrica.events,
        )
    }
}
