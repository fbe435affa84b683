package alnera.ru.common.models.epg

/**
 * A day of the EPG guide: [timeStart, timeEnd) in milliseconds.
 */
data class DayData(
    val dateTitle: String,
    val timeStart: Long,
    val timeEnd: Long,
    val isCurrent: Boolean,
    val dayDiff: Int
)
