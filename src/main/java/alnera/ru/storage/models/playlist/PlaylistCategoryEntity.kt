/*
 * Playlist category record; nameRu may be null and sort defaults to 0.
 */
package alnera.ru.storage.models.playlist

data class PlaylistCategoryEntity(
    val id: Long,
    val nameRu: String?,
    val identifier: String,
    val icon: String,
    val sort: Int = 0
)
