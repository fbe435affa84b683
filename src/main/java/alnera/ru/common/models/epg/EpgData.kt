package alnera.ru.common.models.epg

/**
 * A programme as the screens show it; times in milliseconds.
 */
data class EpgData(
    val id: Long,
    val timeStart: Long,
    val timeStop: Long,
    val title: String,
    val description: String,
    val rating: Int?,
    val adsCode: String?,
    val previewUrl: String?,
    val channelId: Long,
    val timeStatus: TimeStatus,
    val videoUrl: String,
    val timeLeftData: TimeLeftData?,
    val programStartFormat: String,
    val programStopFormat: String,
    val percentForProgram: Int?,
    val mskDateTimeStart: String?
)
