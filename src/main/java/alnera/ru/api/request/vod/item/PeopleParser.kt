package alnera.ru.api.request.vod.item

import com.squareup.moshi.Json

/**
 * A person of a film's cast or crew (PeopleModel's fields).
 */
data class PeopleParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "avatar")
    val avatar: String?,
    @Json(name = "type")
    val type: String
)
