/*
 * Implements MetricaEvents by forwarding reports straight to AppMetrica's static calls; it keeps
 * only the platform string and the TV flag.
 */
package tv.alnera.limemetrica.yandexMetrica

import io.appmetrica.analytics.AppMetrica
import tv.alnera.limemetrica.common.MetricaEvents
import tv.alnera.limemetrica.common.MetricaMethods

/**
 * The metrica that reports through the AppMetrica SDK.
 */
class YandexMetricaLhd(version: String, private val isTvMode: Boolean) : MetricaEvents {

    /**
     * Computed once at construction from isTvMode and version.
     */
    override val platform: String = MetricaMethods.getPlatform(isTvMode, version)

    override fun isTvMode(): Boolean = isTvMode

    override fun reportEvent(eventName: String, value: String) = AppMetrica.reportEvent(eventName, value)

    override fun reportEvent(eventName: String, map: Map<String, Any>) = AppMetrica.reportEvent(eventName, map)

    /**
     * A null source is reported as unknown, with no throwable attached.
     */
    override fun reportBadEvent(source: String?, errorMessage: String) =
        AppMetrica.reportError("${source ?: "unknown"}: $errorMessage", null as Throwable?)
}
