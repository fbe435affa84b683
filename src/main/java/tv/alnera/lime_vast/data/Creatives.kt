/*
 * Gson model holding the ad's Creative element as a CreativeWrapper.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import tv.alnera.lime_vast.data.jsonWrapper.creative.CreativeWrapper

data class Creatives(
    @SerializedName(value = "Creative")
    val creative: CreativeWrapper?
)
