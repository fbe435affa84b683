/*
 * Gson model of NonLinearAds that keeps only its TrackingEvents element.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName

data class NonLinearAds(
    @SerializedName(value = "TrackingEvents")
    val trackingEvents: TrackingEvents?
)
