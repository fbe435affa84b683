/*
 * One Tracking element: the event attribute and the text, either of which may be null.
 */
package tv.alnera.lime_vast.data.jsonWrapper.tracking

import com.google.gson.annotations.SerializedName

data class MappedTracking(
    @SerializedName(value = "event")
    val event: String?,

    @SerializedName(value = "content")
    val content: String?
)
