package alnera.ru.api.models

import com.squareup.moshi.Json

/**
 * The plain answer of a POST: whether it succeeded and the server's message.
 */
data class RequestResponseParser(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String?
)
