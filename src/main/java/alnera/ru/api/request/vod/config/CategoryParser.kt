/*
 * Category record whose genres and image_url JSON keys map onto genresId and imageUrl through
 * Moshi's Json annotation.
 */
package alnera.ru.api.request.vod.config

import com.squareup.moshi.Json

data class CategoryParser(
    val id: Int,
    val title: String,
    val path: String,
    @Json(name = "genres") val genresId: List<Long>,
    val contents: Int,
    @Json(name = "image_url") val imageUrl: String
)
