/*
 * Holds the socio-demographic entries and the midroll pattern read from JSON, and both keys are
 * required and must be non-null.
 */
package ru.alnera.ads.api.data.models.parsers.vitrina

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VitrinaAdsBodyPrimitivesParser(
    @Json(name = "social_demography")
    val socialDemography: List<DataForSocDemParser>,
    @Json(name = "for_ads_midroll_pattern")
    val forAdsMidrollPatternParser: ForAdsMidrollPatternParser
)
