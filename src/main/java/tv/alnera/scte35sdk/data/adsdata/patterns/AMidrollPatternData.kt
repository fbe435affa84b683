/*
 * Holds midroll pattern settings for Gson, where each SerializedName binds a snake_case JSON key
 * to its property.
 */
package tv.alnera.scte35sdk.data.adsdata.patterns

import com.google.gson.annotations.SerializedName

data class AMidrollPatternData(
    @SerializedName("type_finish")
    var typeFinish: Long = 0,

    @SerializedName("return_to_channel_if_noads")
    var returnToChannelIfNoAds: Boolean = true,

    @SerializedName("ads_lg_type")
    var adsLgType: Int = 0,
)
