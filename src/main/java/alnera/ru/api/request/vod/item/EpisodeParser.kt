package alnera.ru.api.request.vod.item

import com.squareup.moshi.Json

/**
 * One episode of a season (EpisodeModel's fields).
 */
data class EpisodeParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "foreign_id")
    val foreignId: Long,
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "image")
    val image: String,
    @Json(name = "is_free")
    val isFree: Boolean,
    @Json(name = "duration")
    val duration: Long
)
