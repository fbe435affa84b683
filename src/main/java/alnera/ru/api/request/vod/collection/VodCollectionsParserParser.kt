/*
 * Holds one VOD collection with its packs, TV channels and playlist items. The three list
 * properties have no @Json annotation, so their JSON keys are the property names.
 */
package alnera.ru.api.request.vod.collection

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.api.request.vod.playlist.VodPlaylistItemParser

@JsonClass(generateAdapter = true)
data class VodCollectionsParserParser(
    @Json(name = "id")
    val id: Int,
    @Json(name = "title")
    val title: String,
    @Json(name = "collection_type")
    val collectionType: String,
    val packs: List<PackCollectionsParser>,
    val channels: List<TvChannelCollectionParser>,
    val playlist : List<VodPlaylistItemParser>
)
