/*
 * Holds one catalogue item as read from a JSON response, with its text, poster and background
 * image links, flags, ratings, genre and country ids, and nested season, people, trailer and
 * screenshot objects. Moshi's generated adapter maps each snake_case key to the property it
 * annotates.
 */
package alnera.ru.api.request.vod.item

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter throws a JsonDataException when any non-nullable property without a
 * default, such as title, year, genres or view_status, is missing or null. Nullable properties
 * accept both an absent key and null. Paid becomes false only when its key is absent; an explicit
 * null still fails.
 */
@JsonClass(generateAdapter = true)
data class VodItemParser(
    @Json(name = "foreign_id") val foreignId: Long,
    @Json(name = "service_id") val serviceId: Int,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "quote") val quote: String?,
    @Json(name = "year") val year: String,
    @Json(name = "poster") val poster: String?,
    @Json(name = "poster_mid") val posterMid: String?,
    @Json(name = "poster_thumb") val posterThumb: String?,
    @Json(name = "poster_horiz") val posterHorizontal: String?,
    @Json(name = "poster_horiz_mid") val posterHorizontalMid: String?,
    @Json(name = "background_horiz") val backgroundHorizontal: String?,
    @Json(name = "background_horiz_mid") val backgroundHorizontalMid: String?,
    @Json(name = "logotype") val logotype: String?,
    @Json(name = "is_series") val isSerials: Boolean,
    @Json(name = "is_free") val isFree: Boolean,
    @Json(name = "age_limit") val ageLimit: String,
    @Json(name = "season_list") val seasonList: List<SeasonParser>?,
    @Json(name = "people") val people: List<PeopleParser>?,
    @Json(name = "packs") val packsId: List<Long>?,
    @Json(name = "rating_kinopoisk") val ratingKinopoisk: String,
    @Json(name = "rating_imdb") val ratingImdb: String,
    @Json(name = "paid") val isPaid: Boolean = false,
    @Json(name = "genres") val genres: List<Int>,
    @Json(name = "countries") val countries: List<Int>,
    @Json(name = "view_status") val viewStatusParser: ViewStatusParser,
    @Json(name = "duration") val duration: Long?,
    @Json(name = "trailers") val trailers: List<VodTrailersParser>,
    @Json(name = "screenshots") val screenshots: List<ScreenshotParser>
)
