/*
 * Channel queue entry that also carries the start time of its next EPG item.
 */
package alnera.ru.common.models.epg

data class QueueNextEpgData(
    val id: Long,
    val tz: Int,
    val name: String,
    val dayArchive: Int,
    val hasEpg: Boolean,
    val timeStartNextEpg: Long,
    val hasArchive: Boolean
) {
    /**
     * Passes every field except timeStartNextEpg to QueueChannelData, so the next-item start time
     * is dropped.
     */
    fun toQueueData(): QueueChannelData {
        return QueueChannelData(
            id = id,
            tz = tz,
            name = name,
            dayArchive = dayArchive,
            hasEpg = hasEpg,
            hasArchive = hasArchive
        )
    }
}
