package alnera.ru.storage.models.epg

/**
 * A row of the epg table; times in milliseconds. The key is (id, channelId, epgId).
 */
data class EpgEntity(
    val id: Long,
    val channelId: Long,
    val epgId: Long,
    val timeStart: Long,
    val timeStop: Long,
    val date: String,
    val dateTitle: String,
    val title: String,
    val subTitle: String = "",
    val description: String,
    val rating: Int?,
    val videoUrl: String,
    val adsCode: String?,
    val previewUrl: String?,
    val dayDiff: Int,
    val mskDateTimeStart: String?
)
