/*
 * Holds an optional "playlist" list of VodItemParser entries, decoded through a Moshi adapter.
 */
package alnera.ru.api.request.vod.manyItems

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.api.request.vod.item.VodItemParser

@JsonClass(generateAdapter = true)
class CollectionsItemsParser(
    @Json(name = "playlist") val playlist: List<VodItemParser>?,
)
