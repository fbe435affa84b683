/*
 * Holds one pack entry read from JSON, mapping the key name_ru onto the name property.
 */
package alnera.ru.api.request.vod.collection

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackCollectionsParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name_ru")
    val name: String
)
