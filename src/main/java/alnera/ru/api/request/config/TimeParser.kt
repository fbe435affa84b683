package alnera.ru.api.request.config

import com.squareup.moshi.Json

/**
 * The server's current time in Unix seconds.
 */
data class TimeParser(
    @Json(name = "time")
    val time: Long
)
