/*
 * Collection record in which Moshi's Json annotation maps the pretty_url JSON key onto prettyUrl.
 */
package alnera.ru.api.request.vod.config

import com.squareup.moshi.Json

data class CollectionsParser(
    val id: Int,
    val title: String,
    val type: String,
    @Json(name = "pretty_url") val prettyUrl: String
)
