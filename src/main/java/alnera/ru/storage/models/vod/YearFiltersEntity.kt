/*
 * Describes one year filter whose range bounds are stored as strings, not numbers.
 */
package alnera.ru.storage.models.vod

data class YearFiltersEntity(
    val id: Int,
    val title: String,
    val yearFrom: String,
    val yearTo: String
)
