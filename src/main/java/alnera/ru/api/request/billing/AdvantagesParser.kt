package alnera.ru.api.request.billing

import com.squareup.moshi.Json

/**
 * One advantage of a pack, as PackAdvantagesEntity stores it.
 */
data class AdvantagesParser(
    @Json(name = "name")
    val name: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "image_file")
    val imageFile: String
)
