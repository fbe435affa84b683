/*
 * Immutable genre record; the show flag takes part in equals and hashCode like the other fields.
 */
package alnera.ru.storage.models.vod

data class GenresEntity(
    val id: Int,
    val title: String,
    val path: String,
    val icon: String,
    val show: Boolean
)
