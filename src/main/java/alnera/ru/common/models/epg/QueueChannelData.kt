package alnera.ru.common.models.epg

/**
 * A channel whose EPG is asked for: tz is the channel's time zone in hours from UTC.
 */
data class QueueChannelData(
    val id: Long,
    val tz: Int,
    val name: String,
    val dayArchive: Int,
    val hasEpg: Boolean,
    val hasArchive: Boolean
)
