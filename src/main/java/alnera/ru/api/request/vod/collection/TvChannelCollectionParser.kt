/*
 * Holds one TV channel entry from JSON: a Long id plus three required strings.
 */
package alnera.ru.api.request.vod.collection

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TvChannelCollectionParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name_ru")
    val name: String,
    @Json(name = "address")
    val address: String,
    @Json(name = "image")
    val image: String
)
