package tv.alnera.vitrinaevents.rumAnalytics.data

/**
 * The RUM events; value is the event's key in the RUM tracking config.
 */
enum class RumEventsEnum(val value: String) {
    FIRST_PLAY("first_play"),
    HEARTBEAT("heartbeat"),
    CONTENT_END("content_end"),
}
