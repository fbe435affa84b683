package tv.alnera.limemetrica.ownMetrica

import android.util.Log
import tv.alnera.limemetrica.common.MetricaEvents
import tv.alnera.limemetrica.common.MetricaMethods
import tv.alnera.limemetrica.ownMetrica.models.OwnMetricaData

/**
 * The own metrica: takes the events for it, with the device and application data. Its collector
 * address is not part of this program, so the events are written to the log.
 */
class OwnMetricaLhd(private val ownMetricaData: OwnMetricaData, version: String, private val isTvMode: Boolean) : MetricaEvents {

    override val platform: String = MetricaMethods.getPlatform(isTvMode, version)

    override fun isTvMode(): Boolean = isTvMode

    override fun reportEvent(eventName: String, map: Map<String, Any>) = reportEventOwnMetricaOnly(eventName, map)

    override fun reportEventOwnMetricaOnly(eventName: String, map: Map<String, Any>) {
        Log.d(TAG, "$eventName $map session=${ownMetricaData.sessionId} device=${ownMetricaData.deviceId}")
    }

    override fun reportBadEvent(source: String?, errorMessage: String) {
        Log.e(TAG, "$source: $errorMessage")
    }

    private companion object {
        const val TAG = "OwnMetrica"
    }
}
