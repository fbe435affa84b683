/*
 * Pairs a favourite channel's id with its position among the favourites.
 */
package alnera.ru.storage.models.playlist

data class FavouriteChannelEntity(
    val favChannelId: Long,
    val position: Int
)
