/*
 * Top-level playlist response: a required JSON array of items under the playlist key.
 */
package alnera.ru.api.request.vod.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VodPlaylistParser(
    @Json(name = "playlist") val playlist: List<VodPlaylistItemParser>,
)
