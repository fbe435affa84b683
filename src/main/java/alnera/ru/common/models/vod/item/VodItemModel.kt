/*
 * Holds one catalogue item as an immutable data class, so equality compares every field and copy()
 * yields altered variants. Posters, seasons, people, packs, duration and service data may be null;
 * genre, country and trailer lists never are.
 */
package alnera.ru.common.models.vod.item

import alnera.ru.common.models.vod.config.CountryFiltersData
import alnera.ru.common.models.vod.config.ServiceData
import alnera.ru.common.models.vod.config.VodGenresData

/**
 * Year, age limit and both ratings are kept as strings, so no numeric parsing happens here.
 */
data class VodItemModel(
    val foreignId: Long,
    val serviceId: Int,
    val title: String,
    val description: String,
    val year: String,
    val poster: String?,
    val posterMid: String?,
    val posterThumb: String?,
    val posterHorizontal: String?,
    val posterHorizontalMid: String?,
    val logotype: String?,
    val isSerials: Boolean,
    val isFree: Boolean,
    val ageLimit: String,
    val seasonList: List<SeasonModel>?,
    val people: List<PeopleModel>?,
    val packsId: List<Long>?,
    val ratingKinopoisk: String,
    val ratingImdb: String,
    val isPaid: Boolean,
    val genresList: List<VodGenresData>,
    val countryList: List<CountryFiltersData>,
    val viewStatusModel: ViewStatusModel,
    val duration: TimeDurationData?,
    val trailersList: List<VodTrailersData>,
    val serviceData: ServiceData?,
)
