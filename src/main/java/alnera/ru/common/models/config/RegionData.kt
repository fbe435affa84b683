/*
 * Describes a region by id, name, numeric code and ISO 3166-2 string.
 */
package alnera.ru.common.models.config

data class RegionData(
    val id: Int,
    val name: String,
    val code: Int,
    val regionIso3166_2: String,
)
