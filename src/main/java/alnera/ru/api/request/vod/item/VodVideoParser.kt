/*
 * Wraps the VodItemParser read from the JSON object's "data" key.
 */
package alnera.ru.api.request.vod.item

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VodVideoParser(
    @Json(name = "data") val data: VodItemParser
)
