/*
 * Names ad creative start, pause, stop and heartbeat for Mediascope.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData

enum class MediascopeEnum { AD_CREATIVE_START, AD_CREATIVE_PAUSE, AD_CREATIVE_STOP, AD_CREATIVE_HEARTBEAT }
