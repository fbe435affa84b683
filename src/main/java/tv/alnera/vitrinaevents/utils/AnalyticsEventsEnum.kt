/*
 * Lists analytics event kinds as plain constants carrying no values.
 */
package tv.alnera.vitrinaevents.utils

enum class AnalyticsEventsEnum {
    TVIS_CREATIVE_END,
    TVIS_CREATIVE_START,
    TVIS_CREATIVE_EXPANDED,
    TVIS_REQUEST_NO_WRAPPER,
    TVIS_ERROR,
    CONTENT_END,
    PAUSE_START,
    PAUSE_END
}
