package alnera.ru.api.request.vod.item

import com.squareup.moshi.Json

/**
 * A screenshot in two sizes (ViewHistoryEntity's vsScreenshotSmall and vsScreenshotBigSize).
 */
data class ScreenshotParser(
    @Json(name = "small")
    val small: String?,
    @Json(name = "big_size")
    val bigSize: String?
)
