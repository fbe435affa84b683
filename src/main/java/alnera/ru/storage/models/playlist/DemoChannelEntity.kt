package alnera.ru.storage.models.playlist

/**
 * A channel open for a demo; accessTimeEnd and nextAccessTime bound the demo access.
 */
data class DemoChannelEntity(
    val channelId: Long,
    val channelName: String,
    val isPublic: Boolean,
    val image: String,
    val dayArchive: Int,
    val packsId: String,
    val category: Long,
    val isDemo: Boolean,
    val isFavorite: Boolean,
    val timeZone: Long,
    val index: Long,
    val stream: String,
    val streamSound: String,
    val streamArchive: String,
    val accessTimeEnd: Long,
    val nextAccessTime: Long
)
