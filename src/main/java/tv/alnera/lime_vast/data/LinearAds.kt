/*
 * Gson model of a linear creative; tracking is read from either the TrackingEvents or the Tracking
 * key, and media files land in Gson's insertion-ordered map of MediaFile values keyed by name.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import tv.alnera.lime_vast.data.jsonWrapper.adParameters.AdParametersWrapper
import tv.alnera.lime_vast.data.jsonWrapper.tracking.TrackingWrapper

data class LinearAds(
    @SerializedName(value = "skipoffset")
    val skipOffset: String?,

    @SerializedName(value = "TrackingEvents", alternate = ["Tracking"])
    val tracking: TrackingWrapper,

    @SerializedName(value = "AdParameters")
    val adParameters: AdParametersWrapper?,

    @SerializedName(value = "Duration")
    val duration: String?,

    @SerializedName(value = "VideoClicks")
    val videoClicks: Any?,

    @SerializedName(value = "MediaFiles")
    val mediaFile: LinkedTreeMap<String, MediaFile>?
)
