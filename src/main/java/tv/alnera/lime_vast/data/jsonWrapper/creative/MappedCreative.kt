/*
 * Gson model of one Creative, with a lookup of a tracking URL by event name that reads the linear
 * or the non-linear branch by creative type.
 */
package tv.alnera.lime_vast.data.jsonWrapper.creative

import com.google.gson.annotations.SerializedName
import tv.alnera.lime_vast.data.LinearAds
import tv.alnera.lime_vast.data.NonLinearAds
import tv.alnera.lime_vast.utils.CreativeType

/**
 * One "Creative" element, holding a linear ad or non-linear ads.
 */
data class MappedCreative(
    @SerializedName(value = "Linear")
    val linearAds: LinearAds?,

    @SerializedName(value = "NonLinearAds")
    val nonLinearAds: NonLinearAds?
) {
    /**
     * Returns null when the branch that creativeType picks is absent, even if the other branch
     * holds the event. Example: LINEAR with only nonLinearAds gives null.
     */
    fun getTrackingEventUrl(eventName: String, creativeType: CreativeType): String? =
        when (creativeType) {
            CreativeType.NONLINEAR -> nonLinearAds?.trackingEvents?.getTrackingUrl(eventName)
            CreativeType.LINEAR -> linearAds?.tracking?.getTrackingValue(eventName)
        }
}
