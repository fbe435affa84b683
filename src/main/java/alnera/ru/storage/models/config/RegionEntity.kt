/*
 * Region record holding a numeric id and code, a name and an ISO 3166-2 code.
 */
package alnera.ru.storage.models.config

data class RegionEntity(
    val id: Int,
    val name: String,
    val code: Int,
    val regionIso3166_2: String
)
