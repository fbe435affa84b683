/*
 * Holds the display and metadata fields of one playlist entry. The poster variants, logotype,
 * seasonsTotal and serviceData may be null, while the ratings and year are kept as strings.
 */
package alnera.ru.common.models.vod.playlist

import alnera.ru.common.models.vod.config.ServiceData
import alnera.ru.common.models.vod.item.TimeDurationData

/**
 * isSerials and seasonsTotal are separate fields, so nothing here ties a null seasonsTotal to
 * isSerials being false.
 */
data class VodPlaylistData(
    val foreignId: Long,
    val filmId: Long, // Это id фильма
    val serviceId: Int,
    val title: String,
    val poster: String?,
    val posterMid: String?,
    val posterThumb: String?,
    val posterHorizontal: String?,
    val posterHorizontalMid: String?,
    val logotype: String?,
    val isSerials: Boolean,
    val ratingKinopoisk: String,
    val ratingImdb: String,
    val categories: List<Int>,
    val genres: List<String>,
    val countries: List<String>,
    val year: String,
    val ageLimit: Int,
    val durationData: TimeDurationData,
    val seasonsTotal: Int?,
    val serviceData: ServiceData?
)
