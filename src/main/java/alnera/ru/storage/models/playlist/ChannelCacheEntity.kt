package alnera.ru.storage.models.playlist

/**
 * When the playlist stored under index was requested and how long it stays valid.
 */
data class ChannelCacheEntity(
    val index: Int,
    val timeZone: Int,
    val region: Int,
    val timeOfLife: Long,
    val requestTime: Long
)
