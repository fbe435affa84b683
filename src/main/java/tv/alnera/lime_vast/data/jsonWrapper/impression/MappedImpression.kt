package tv.alnera.lime_vast.data.jsonWrapper.impression

import com.google.gson.annotations.SerializedName

/**
 * An "Impression" element with attributes: its URL text is under "content".
 */
data class MappedImpression(
    @SerializedName(value = "content")
    val content: String
)
