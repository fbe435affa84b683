/*
 * Immutable duration value holding a Long total in seconds beside separate Int hours, minutes and
 * seconds fields.
 */
package alnera.ru.common.models.vod.item

data class TimeDurationData(
    val durationInSeconds: Long,
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
)
