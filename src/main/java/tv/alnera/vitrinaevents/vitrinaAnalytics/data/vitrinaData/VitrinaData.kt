package tv.alnera.vitrinaevents.vitrinaAnalytics.data.vitrinaData

import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData

/**
 * The values a vitrina event template is filled with.
 */
data class VitrinaData(
    var channelData: ChannelData,
    var sid: String = "",
    var uid: String = "",
    var applicationId: String = "",
    var deviceType: String = "",
    var product: String = "",
    var userRegionISO3166_2: String = "",
    var mode: String = "live",
    var eventTs: Long = 0,
    var streamTs: Long = 0,
    var clientTimeZoneOffset: Int = 0,
    var bitrate: Int = 0,
    var bufferingSec: Long = 0,
    var bufferingCount: Int = 0,
    var contentSec: Long = 0,
    var subtitlesMode: Int = 0,
    var fullscreenMode: Int = 0,
    var muted: Int = 0,
    var drm: Int = 0,
    var drmSystemName: String = "",
    var adPosition: String = "",
    var clientAdSec: Long = 0,
    var errorTitle: String = "",
    var errorAdv: String = "",
    var initBeforeStreamOrAdRequestMsec: Long = 0,
    var streamOrAdInitialBufferingMsec: Long = 0,
    var adParams: Map<String, String> = emptyMap(),
) {
    /** Query key to value, as the templates name them. */
    fun toParams(): Map<String, String> = linkedMapOf(
        "channel_id" to channelData.channelId, "sid" to sid, "uid" to uid, "application_id" to applicationId,
        "device" to deviceType, "product" to product, "user_region_iso3166_2" to userRegionISO3166_2,
        "mode" to mode, "event_ts" to eventTs.toString(), "stream_ts" to streamTs.toString(),
        "client_timezone_offset_sec" to clientTimeZoneOffset.toString(), "bitrate" to bitrate.toString(),
        "buffering_sec" to bufferingSec.toString(), "buffering_count" to bufferingCount.toString(),
        "content_sec" to contentSec.toString(), "is_subtitles_mode" to subtitlesMode.toString(),
        "is_fullscreen_mode" to fullscreenMode.toString(), "is_muted" to muted.toString(), "drm" to drm.toString(),
        "drm_system_name" to drmSystemName, "ad_position" to adPosition, "client_ad_sec" to clientAdSec.toString(),
        "error" to errorTitle, "error_adv" to errorAdv,
        "init_before_stream_or_ad_request_msec" to initBeforeStreamOrAdRequestMsec.toString(),
        "stream_or_ad_initial_buffering_msec" to streamOrAdInitialBufferingMsec.toString(),
    ) + adParams
}
