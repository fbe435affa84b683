package ru.alnera.ads.api.data.models.parsers.vitrina

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The midroll pattern of the body primitives, applied to the midroll channels. ads_sequence holds
 * AdsPatterns codes; delay is in milliseconds. Every field is required.
 */
@JsonClass(generateAdapter = true)
data class ForAdsMidrollPatternParser(
    @Json(name = "ads_sequence") val adsSequence: List<Int>,
    @Json(name = "wait_to_ads") val waitToAds: Boolean,
    @Json(name = "finish_on_timer") val finishOnTimer: Boolean,
    @Json(name = "ads_lg_type") val adsLgType: Int,
    @Json(name = "ads_after_vitrina") val adsAfterVitrina: Boolean,
    @Json(name = "delay") val delay: Long,
    @Json(name = "mid_to_end_scte") val midToEndScte: Boolean,
    @Json(name = "scte35_actions") val scte35Actions: List<Int>,
    @Json(name = "disallowed_upid") val disallowedUpid: List<Int>
)
