/*
 * Pairs a title with a filter name, which Moshi's Json annotation reads from the filter_name key.
 */
package alnera.ru.api.request.vod.config

import com.squareup.moshi.Json

data class FilterParser(
    val title: String,
    @Json(name = "filter_name") val filterName: String
)
