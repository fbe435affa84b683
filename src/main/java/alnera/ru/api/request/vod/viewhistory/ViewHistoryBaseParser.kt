/*
 * Holds the message text and integer code returned by a view-history request.
 */
package alnera.ru.api.request.vod.viewhistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ViewHistoryBaseParser(
    @Json(name = "message")
    val message: String,
    @Json(name = "code")
    val code: Int
)
