package tv.alnera.vitrinaevents.rumAnalytics.data

import com.squareup.moshi.Json

/**
 * The RUM tracking config: {result: {tracking: {event: {name: [url templates]}, heartbeat_period_sec}}}.
 */
data class RumParser(val result: Result) {
    data class Result(val tracking: Tracking)

    data class Tracking(
        val event: Map<String, List<String>>,
        @Json(name = "heartbeat_period_sec") val heartbeatPeriodSec: Long = 30,
    )
}
