/*
 * Lists ad positions in playback, plus UNKNOWN.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.data.data

enum class AdTypeEnum { PREROLL, MIDROLL, POSTROLL, PAUSEROLL, UNKNOWN }
