package alnera.ru.storage.models.epg

/**
 * The time zone and region a channel's stored EPG was loaded for.
 */
data class EpgCacheEntity(
    val channelId: Long,
    val tz: Int,
    val region: Int
)
