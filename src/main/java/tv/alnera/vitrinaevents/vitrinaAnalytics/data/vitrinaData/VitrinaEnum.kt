/*
 * Names the vitrina events the player reports. Each value is the same string EventsDto.byKey uses
 * as the key for that event's URL template list, so a constant and its templates are matched by
 * that string.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.data.vitrinaData

/**
 * The vitrina events; value is the event's key in the tracking config.
 */
enum class VitrinaEnum(val value: String) {
    FIRST_PLAY_OR_AD("first_play_or_ad"),
    HEARTBEAT("heartbeat"),
    CONTENT_END("content_end"),
    ERROR("error"),
    AD_CREATIVE_CLICK("ad_creative_click"),
    AD_CREATIVE_END("ad_creative_end"),
    AD_CREATIVE_SKIP("ad_creative_skip"),
    AD_CREATIVE_START("ad_creative_start"),
    AD_CREATIVE_LOADED("ad_creative_loaded"),
    AD_CREATIVE_VAST_LOADED("ad_creative_vast_loaded"),
    AD_ERROR("ad_error"),
    AD_REQUEST_NO_WRAPPER("ad_request_no_wrapper"),
    AD_SLOT_END("ad_slot_end"),
    /**
     * The config also has keys with no constant here, such as heartbeat_tns, pause_start,
     * pause_end and the socdem ones.
     */
    TVIS_CREATIVE_END("tvis_creative_end"),
    TVIS_CREATIVE_START("tvis_creative_start"),
    TVIS_CREATIVE_EXPANDED("tvis_creative_expanded"),
    TVIS_ERROR("tvis_error"),
    TVIS_REQUEST_NO_WRAPPER("tvis_request_no_wrapper"),
}
