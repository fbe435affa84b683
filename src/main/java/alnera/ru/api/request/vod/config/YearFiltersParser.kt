/*
 * One year-range filter entry, whose bounds year_from and year_to are read as strings, not
 * numbers.
 */
package alnera.ru.api.request.vod.config

import com.squareup.moshi.Json

data class YearFiltersParser(
	val id: Int,
	val title: String,
	@Json(name = "year_from") val yearFrom: String,
	@Json(name = "year_to") val yearTo: String
)
