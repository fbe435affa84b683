/*
 * Implements MetricaEvents by storing each event as a name and map pair: reportEvent fills events
 * and reportEventOwnMetricaOnly fills ownEvents, so tests can compare exactly what was sent.
 */
package tv.alnera.limemetrica

import tv.alnera.limemetrica.common.MetricaEvents

/** A metrica that keeps what it is given, for the tests. */
class RecordingMetrica : MetricaEvents {
    val events = mutableListOf<Pair<String, Map<String, Any>>>()
    val ownEvents = mutableListOf<Pair<String, Map<String, Any>>>()

    override val platform = "android.tv"

    override fun isTvMode() = true

    override fun reportEvent(eventName: String, map: Map<String, Any>) { events.add(eventName to map) }

    override fun reportEventOwnMetricaOnly(eventName: String, map: Map<String, Any>) { ownEvents.add(eventName to map) }
}
