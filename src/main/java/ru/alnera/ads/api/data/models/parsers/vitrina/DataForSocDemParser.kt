package ru.alnera.ads.api.data.models.parsers.vitrina

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One social-demography source of the body primitives: the URL its data is requested from.
 */
@JsonClass(generateAdapter = true)
data class DataForSocDemParser(
    @Json(name = "url") val url: String
)
