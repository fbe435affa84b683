/*
 * Region block of the config: numeric id and code, plus name and subdivision-code strings.
 */
package alnera.ru.api.request.config

import com.squareup.moshi.Json

data class RegionParser(
    @Json(name = "id")
    val id: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "code")
    val code: Int,
    @Json(name = "region_iso3166_2")
    val regionIso3166_2: String
)
