/*
 * Immutable viewing-status value that ties an episodeId and its titles to an Int progress and two
 * TimeDurationData values, duration and leftTime.
 */
package alnera.ru.common.models.vod.item

data class ViewStatusModel(
    val timeStamp: Long,
    val episodeId: Long,
    val duration: TimeDurationData,
    val progress: Int,
    val episodeTitle: String,
    val seasonTitle: String,
    val leftTime: TimeDurationData,
)
