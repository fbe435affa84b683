/*
 * Plain immutable record pairing an id and a title with a code string.
 */
package alnera.ru.api.request.vod.config

data class CountryFiltersParser(
    val id: Int,
    val title: String,
    val code: String
)
