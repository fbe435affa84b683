/*
 * Full channel record: ids, name, livePath, nullable imageUrl, demo and public flags, time zone
 * and favorite state.
 */
package alnera.ru.common.models.playlist

data class ChannelData(
    val channelId: Long,
    val name: String,
    val categoryId: Long,
    val livePath: String,
    val imageUrl: String?,
    val isDemo: Boolean,
    val isPublic: Boolean,
    val channelTimeZone: Int,
    val isFavorite: Boolean
)
