/*
 * Holds one VOD category as an immutable value, compared by all its fields.
 */
package alnera.ru.storage.models.vod

data class VodCategoryEntity(
    val id: Int,
    val title: String,
    val path: String,
    val genresId: String,
    val contents: Int,
    val imageUrl: String
)
