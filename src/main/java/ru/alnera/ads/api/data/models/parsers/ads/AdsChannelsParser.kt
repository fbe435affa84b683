/*
 * Holds the ad-channel settings read from one JSON object, one property per key, and Moshi
 * generates its adapter at build time. Some properties take a different name from their key:
 * preroll_counter_timer fills videoAdTimeoutSec, and the two count_switch keys fill the
 * slot-number properties.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the two lists and the two nullable Long values have defaults, so a missing key there gives
 * an empty list or null. Any other missing key, or a JSON null for a non-nullable property, makes
 * the generated adapter throw JsonDataException.
 */
@JsonClass(generateAdapter = true)
data class AdsChannelsParser(
    @Json(name = "allow_first_start") val allowFirstStart: Boolean,
    @Json(name = "ads_count") val adsCount: Int,
    @Json(name = "allow_not_target_ads") val allowNotTargetAds: Boolean,
    @Json(name = "show_button_and_text") val showButtonAndText: Boolean,
    @Json(name = "show_interstitial_target") val showInterstitialTarget: Boolean,
    @Json(name = "ads_lg_type") val adsLgType: Int,
    @Json(name = "ads_amount_pre") val adsAmountPre: Int,
    @Json(name = "ads_sequence_pre") val adsSequencePre: List<Int> = emptyList(),
    @Json(name = "ads_wait_type") val adsWaitType: Int,
    @Json(name = "exit_fs_enabled") val exitFsEnabled: Boolean,
    @Json(name = "pause_roll_enabled") val pauseRollEnabled: Boolean,
    @Json(name = "post_roll_enabled") val postRollEnabled: Boolean,
    @Json(name = "ads_sdk_list") val adsSdkList: List<Int> = emptyList(),
    @Json(name = "is_send_to_monitoring") val isSendToMonitoring: Boolean,
    @Json(name = "preroll_counter_timer") val videoAdTimeoutSec: Int,
    @Json(name = "count_switch_interstitial") val slotNumberToStartInterstitialAd: Int,
    @Json(name = "count_switch_instream") val slotNumberToStartInstreamAd: Int,
    @Json(name = "max_preroll_length_sec") val maxPrerollLengthSec: Long? = null,
    @Json(name = "preroll_implementation") val prerollImplementation: Boolean,
    @Json(name = "show_before_stream") val showBeforeStream: Boolean,
    @Json(name = "slot_length_pre_sec") val slotLengthPreSec: Long? = null

)
