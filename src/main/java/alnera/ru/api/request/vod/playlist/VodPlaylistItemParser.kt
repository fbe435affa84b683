/*
 * Describes one playlist entry decoded from JSON, mapping snake_case keys to Kotlin properties
 * through @Json names. Identifiers, title, the series flag, both ratings, the category, genre and
 * country lists, year, age limit, duration and story are non-nullable, so the generated adapter
 * rejects an entry that lacks any of them. Poster and background variants, logotype, season count,
 * view status and quote may be absent or null.
 */
package alnera.ru.api.request.vod.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.api.request.vod.item.ViewStatusParser

/**
 * Ratings arrive as strings, and duration holds seconds from the duration_sec key. Because this is
 * a data class, equality and copy cover every one of these fields.
 */
@JsonClass(generateAdapter = true)
data class VodPlaylistItemParser(
    @Json(name = "foreign_id") val foreignId: Long,
    @Json(name = "film_id") val filmId: Long,
    @Json(name = "service_id") val serviceId: Int,
    @Json(name = "title") val title: String,
    @Json(name = "poster") val poster: String?,
    @Json(name = "poster_mid") val posterMid: String?,
    @Json(name = "poster_thumb") val posterThumb: String?,
    @Json(name = "poster_horiz") val posterHorizontal: String?,
    @Json(name = "poster_horiz_mid") val posterHorizontalMid: String?,
    @Json(name = "background_horiz") val backgroundHorizontal: String?,
    @Json(name = "background_horiz_mid") val backgroundHorizontalMid: String?,
    @Json(name = "logotype") val logotype: String?,
    @Json(name = "is_series") val isSerials: Boolean,
    @Json(name = "rating_kinopoisk") val ratingKinopoisk: String,
    @Json(name = "rating_imdb") val ratingImdb: String,
    @Json(name = "categories") val categories: List<Int>,
    @Json(name = "genres") val genres: List<String>,
    @Json(name = "countries") val countries: List<String>,
    @Json(name = "year") val year: Int,
    @Json(name = "age_limit") val ageLimit: Int,
    @Json(name = "duration_sec") val duration: Long,
    @Json(name = "seasons_total") val seasonsTotal: Int?,
    @Json(name = "view_status") val viewStatusParser: ViewStatusParser?,
    @Json(name = "story") val story: String,
    @Json(name = "quote") val quote: String?,
)
