/*
 * One MediaFile element: the type attribute and the element's text, read from content.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName

data class MediaFile(
    @SerializedName(value = "type")
    val type: String?,

    @SerializedName(value = "content")
    val content: String?
)
