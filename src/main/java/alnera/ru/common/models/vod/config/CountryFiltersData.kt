/*
 * Holds id, title and code, with attribute defaulting to "video_country_filters" when omitted.
 */
package alnera.ru.common.models.vod.config

data class CountryFiltersData(
    val id: Int,
    val title: String,
    val code: String,
    val attribute: String = "video_country_filters"
)
