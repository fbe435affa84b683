/*
 * Value holder for one playlist channel: its flags, its three stream strings, a nullable image,
 * and a sort order that defaults to 0.
 */
package alnera.ru.storage.models.playlist

data class ChannelEntity(
    val channelId: Long,
    val channelName: String,
    val isPublic: Boolean,
    val image: String?,
    val sort: Int = 0,
    val dayArchive: Int,
    val packsId: String,
    val category: Long,
    val isDemo: Boolean,
    val isFavorite: Boolean,
    val timeZone: Long,
    val index: Long,
    val stream: String,
    val streamSound: String,
    val streamArchive: String
)
