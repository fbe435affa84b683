/*
 * Immutable record of an id with title and code strings; equality compares all three fields.
 */
package alnera.ru.storage.models.vod

data class CountryFiltersEntity(
    val id: Int,
    val title: String,
    val code: String
)
