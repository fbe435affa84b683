/*
 * Pairs a channel id with an Int position.
 */
package alnera.ru.common.models.playlist

data class FavouriteChannelData(
    val favChannelId: Long,
    val position: Int
)
