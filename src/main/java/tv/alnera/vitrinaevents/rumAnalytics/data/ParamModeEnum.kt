/*
 * Playback mode stored in RumData; each constant carries its lowercase string value.
 */
package tv.alnera.vitrinaevents.rumAnalytics.data

enum class ParamModeEnum(val value: String) {
    MODE_LIVE("live"),
    MODE_DVR("dvr"),
    MODE_VOD("vod"),
}
