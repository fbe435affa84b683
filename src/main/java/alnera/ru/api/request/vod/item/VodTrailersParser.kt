/*
 * Holds one trailer entry, mapping the JSON keys age_limit, src and embed to its properties.
 */
package alnera.ru.api.request.vod.item

import com.squareup.moshi.Json

data class VodTrailersParser(
    @Json(name = "age_limit") val ageLimit: Int,
    @Json(name = "src") val videoSrc: String,
    @Json(name = "embed") val embed: String
)
