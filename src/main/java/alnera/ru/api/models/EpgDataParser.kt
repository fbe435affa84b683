package alnera.ru.api.models

import com.squareup.moshi.Json

/**
 * One programme of the v4 EPG; times in Unix seconds.
 */
data class EpgDataParser(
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
    @Json(name = "sub_title")
    val subTitle: String?,
    @Json(name = "description")
    val description: String,
    @Json(name = "rating")
    val rating: Int?,
    @Json(name = "video_url")
    val videoUrl: String,
    @Json(name = "ad_category_code")
    val adCategoryCode: String?,
    @Json(name = "preview")
    val preview: String?,
    @Json(name = "day_diff")
    val dayDiff: Int,
    @Json(name = "msk_date_time_start")
    val mskDateTimeStart: String?
)
