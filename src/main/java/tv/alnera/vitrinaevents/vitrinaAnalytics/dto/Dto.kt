/*
 * Describes the vitrina tracking config for Moshi codegen, which generates one adapter per
 * annotated class. TrackingDto carries the heartbeat period, an optional failed-sending frequency
 * and the events. EventsDto holds one URL template list per event, and byKey turns these into a
 * map. That map's keys match the VitrinaEnum values and the TNS heartbeat key, so callers look
 * templates up by string.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.dto

import com.squareup.moshi.JsonClass

// The vitrina tracking config, {result: {tracking: {heartbeat_period_sec, events: {name: [url templates]}}}};
// read by the adapters beside this file.
@JsonClass(generateAdapter = true)
data class VitrinaEventsDto(val result: ResultDto)

/**
 * Neither property has a default, so a config missing result or tracking fails the Moshi parse
 * instead of yielding an empty object.
 */
@JsonClass(generateAdapter = true)
data class ResultDto(val tracking: TrackingDto)

/**
 * heartbeatPeriod has no default, so it must be present. adTrackingFailedSendingFrequency becomes
 * 60 only when its key is absent; an explicit JSON null still gives null.
 */
@JsonClass(generateAdapter = true)
data class TrackingDto(
    val heartbeatPeriod: Long,
    val adTrackingFailedSendingFrequency: Long? = 60,
    val events: EventsDto,
)

/**
 * Every list defaults to empty, so a config naming only a few events still parses and byKey
 * returns an empty list for the rest. byKey has 25 entries, one per property; adding an event
 * needs both a property and a key there.
 */
@JsonClass(generateAdapter = true)
data class EventsDto(
    val adCreativeClick: List<String> = emptyList(),
    val adCreativeEnd: List<String> = emptyList(),
    val adCreativeSkip: List<String> = emptyList(),
    val adCreativeStart: List<String> = emptyList(),
    val adError: List<String> = emptyList(),
    val adRequestNoWrapper: List<String> = emptyList(),
    val adSlotEnd: List<String> = emptyList(),
    val contentEnd: List<String> = emptyList(),
    val error: List<String> = emptyList(),
    val firstPlayOrAd: List<String> = emptyList(),
    val heartbeat: List<String> = emptyList(),
    val heartbeatTns: List<String> = emptyList(),
    val pauseStart: List<String> = emptyList(),
    val pauseEnd: List<String> = emptyList(),
    val tvisCreativeEnd: List<String> = emptyList(),
    val tvisCreativeStart: List<String> = emptyList(),
    val tvisCreativeExpanded: List<String> = emptyList(),
    val tvisError: List<String> = emptyList(),
    val tvisRequestNoWrapper: List<String> = emptyList(),
    val adCreativeLoaded: List<String> = emptyList(),
    val adCreativeVastLoaded: List<String> = emptyList(),
    val socdemError: List<String> = emptyList(),
    val socdemLoad: List<String> = emptyList(),
    val socdemRequest: List<String> = emptyList(),
    val adTrackingFailed: List<String> = emptyList(),
) {
    /** The templates by event key, as the config names them. */
    fun byKey(): Map<String, List<String>> = mapOf(
        "ad_creative_click" to adCreativeClick, "ad_creative_end" to adCreativeEnd,
        "ad_creative_skip" to adCreativeSkip, "ad_creative_start" to adCreativeStart, "ad_error" to adError,
        "ad_request_no_wrapper" to adRequestNoWrapper, "ad_slot_end" to adSlotEnd, "content_end" to contentEnd,
        "error" to error, "first_play_or_ad" to firstPlayOrAd, "heartbeat" to heartbeat,
        "heartbeat_tns" to heartbeatTns, "pause_start" to pauseStart, "pause_end" to pauseEnd,
        "tvis_creative_end" to tvisCreativeEnd, "tvis_creative_start" to tvisCreativeStart,
        "tvis_creative_expanded" to tvisCreativeExpanded, "tvis_error" to tvisError,
        "tvis_request_no_wrapper" to tvisRequestNoWrapper, "ad_creative_loaded" to adCreativeLoaded,
        "ad_creative_vast_loaded" to adCreativeVastLoaded, "socdem_error" to socdemError,
        "socdem_load" to socdemLoad, "socdem_request" to socdemRequest, "ad_tracking_failed" to adTrackingFailed,
    )
}
