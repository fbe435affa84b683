/*
 * Immutable episode value, compared field by field as a data class; its duration is a nested
 * TimeDurationData rather than a plain number.
 */
package alnera.ru.common.models.vod.item

data class EpisodeModel(
    val id: Long,
    val foreignId: Long,
    val seasonTitle: String,
    val title: String,
    val description: String,
    val image: String,
    val isFree: Boolean,
    val timeStamp: Long,
    val viewedTime: Int,
    val duration: TimeDurationData,
)
