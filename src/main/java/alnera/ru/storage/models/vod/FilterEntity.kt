/*
 * Pairs a filterName with a title; two instances are equal only when both strings match.
 */
package alnera.ru.storage.models.vod

data class FilterEntity(
    val filterName: String,
    val title: String
)
