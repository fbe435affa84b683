/*
 * Immutable data class holding a collection's id, title, type and prettyUrl, compared by value.
 */
package alnera.ru.storage.models.vod

data class CollectionsEntity(
    val id: Int,
    val title: String,
    val type: String,
    val prettyUrl: String
)
