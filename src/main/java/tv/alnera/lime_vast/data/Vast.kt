package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName

/**
 * The VAST root element. An empty VAST (no ad to show) has no "Ad" key, so ad is null.
 */
data class Vast(
    @SerializedName(value = "Ad")
    val ad: Ad?
)
