/*
 * Holds the title, stream source URL and optional trial expiration time from a stream response's
 * "data" object.
 */
package alnera.ru.api.request.vod.stream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataStreamParser(
    @Json(name = "title")
    val title: String,
    @Json(name = "src")
    val streamUrl: String,
    @Json(name = "trial_expiration_time")
    val accessTimeEnd: Long?
)
