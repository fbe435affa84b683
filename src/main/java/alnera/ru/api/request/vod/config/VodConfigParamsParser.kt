/*
 * Holds the data payload of the VOD config response as eight lists, each read from the JSON key
 * named in its @Json annotation, for example video_year_filters into videoYearFilters.
 */
package alnera.ru.api.request.vod.config

import com.squareup.moshi.Json

data class VodConfigParamsParser(
	@Json(name = "services")val services: List<ServiceParser>,
	@Json(name = "filters")val filters: List<FilterParser>,
	@Json(name = "collections")val collections: List<CollectionsParser>,
	@Json(name = "categories")val categories: List<CategoryParser>,
	@Json(name = "genres")val genres: List<GenresParser>,
	@Json(name = "video_country_filters")val videoCountryFilters: List<CountryFiltersParser>,
	@Json(name = "video_year_filters")val videoYearFilters: List<YearFiltersParser>,
	@Json(name = "member_types")val memberTypes: List<MemberTypeParser>
)
