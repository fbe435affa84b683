/*
 * Holds the ad display flags and the ad count read from JSON. Only post_roll_enabled has a
 * default, true, which the generated adapter uses when that key is absent.
 */
package ru.alnera.ads.api.data.models.parsers.vitrina

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VitrinaAdsPatternParser(
    @Json(name = "allow_first_start")
    val allowFirstStart: Boolean,
    @Json(name = "ads_count")
    val adsCount: Int,
    @Json(name = "shuffle_all")
    val shuffleAll: Boolean,
    @Json(name = "allow_not_target_ads")
    val allowNotTargetAds: Boolean,
    @Json(name = "show_button_and_text")
    val showButtonAndText: Boolean,
    @Json(name = "show_interstitial_target")
    val showInterstitialTarget: Boolean,
    @Json(name = "show_timeout")
    val showTimeout: Boolean,
    @Json(name = "post_roll_enabled")
    val postRollEnabled: Boolean = true
)
