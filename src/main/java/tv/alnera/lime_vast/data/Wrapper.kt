/*
 * Gson model of a VAST Wrapper element: its impressions and creatives, each null when absent.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import tv.alnera.lime_vast.data.jsonWrapper.impression.ImpressionWrapper

data class Wrapper(
    @SerializedName(value = "Impression")
    val impression: ImpressionWrapper?,

    @SerializedName(value = "Creatives")
    val creatives: Creatives?
)
