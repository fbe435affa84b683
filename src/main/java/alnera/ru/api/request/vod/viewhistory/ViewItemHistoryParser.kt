/*
 * Describes one watched title in the view history: its identifiers, title, duration in seconds,
 * series flag, viewing status and age limit, each mapped from a snake_case JSON key.
 */
package alnera.ru.api.request.vod.viewhistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.api.request.vod.item.ViewStatusParser

@JsonClass(generateAdapter = true)
data class ViewItemHistoryParser(
    @Json(name = "foreign_id")
    val foreignId: Long,
    @Json(name = "service_id")
    val serviceId: Int,
    @Json(name = "film_id")
    val filmId: Int,
    @Json(name = "title")
    val title: String,
    @Json(name = "duration_sec")
    val duration: Long,
    @Json(name = "is_series")
    val isSeries: Boolean,
    @Json(name = "view_status")
    val viewStatusParser: ViewStatusParser,
    @Json(name = "age_limit")
    val ageLimit: Int
)
