/*
 * Immutable view-history record; every field except id must be supplied when constructing it.
 */
package alnera.ru.storage.models.vod

data class ViewHistoryEntity(
    val id: Int = 0,
    val foreignId: Long,
    val serviceId: Int,
    val filmId: Int,
    val title: String,
    val duration: Long,
    val isSeries: Boolean,
    val vsTimeStamp: Long,
    val vsEpisodeId: Long,
    val vsEpisodeTitle: String,
    val vsSeasonTitle: String,
    val vsDuration: Long,
    val vsScreenshotSmall: String?,
    val vsScreenshotBigSize: String?
)
