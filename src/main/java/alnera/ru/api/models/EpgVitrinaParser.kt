package alnera.ru.api.models

import com.squareup.moshi.Json

/**
 * One programme of the EPG that AdsModule loads with the ads; times in Unix seconds.
 */
data class EpgVitrinaParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "epg_id")
    val epgId: Long,
    @Json(name = "time_start")
    val timeStart: Long,
    @Json(name = "time_stop")
    val timeStop: Long,
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "rating")
    val rating: Int?
)
