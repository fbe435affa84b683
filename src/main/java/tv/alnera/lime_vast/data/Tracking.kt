package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName

/**
 * One "Tracking" element: its event attribute and its URL text.
 */
data class Tracking(
    @SerializedName(value = "event")
    val event: String,

    @SerializedName(value = "content")
    val content: String
)
