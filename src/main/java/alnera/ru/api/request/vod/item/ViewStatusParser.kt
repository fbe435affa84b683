/*
 * Carries a viewing status: a timestamp, the episode and season it refers to, a duration and
 * optional screenshots.
 */
package alnera.ru.api.request.vod.item

import com.squareup.moshi.Json

data class ViewStatusParser (
    @Json(name = "timestamp")
    val timeStamp: Long,
    @Json(name = "episode_id")
    val episodeId: Long,
    @Json(name = "episode_title")
    val episodeTitle: String,
    @Json(name = "season_title")
    val seasonTitle: String,
    @Json(name = "duration")
    val duration: Long,
    @Json(name = "screenshots")
    val screenshots: ScreenshotParser?
)
