/*
 * Holds one season's id, title, ordinal, duration and episode list, with each JSON key mapped to
 * its property by @Json.
 */
package alnera.ru.api.request.vod.item

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SeasonParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "title")
    val title: String,
    @Json(name = "ordinal")
    val ordinal: Int,
    @Json(name = "duration")
    val duration: Long,
    @Json(name = "episode_list")
    val episodeList: List<EpisodeParser>
)
