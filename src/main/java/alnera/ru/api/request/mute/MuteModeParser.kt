/*
 * Moshi models of the mute-mode answer, whose data object carries the mute status, days and repeat
 * flag.
 */
package alnera.ru.api.request.mute

import com.squareup.moshi.Json

data class MuteModeParser(
    @Json(name = "data")
    val data: MuteModeDataParser
)

data class MuteModeDataParser(
    @Json(name = "mute_status")
    val muteStatus: Int,
    @Json(name = "days")
    val days: Int,
    @Json(name = "repeat")
    val repeat: Boolean
)
