/*
 * Wraps the single DataStreamParser found under a response's "data" key.
 */
package alnera.ru.api.request.vod.stream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamParser(
    @Json(name = "data")
    val data: DataStreamParser
)
