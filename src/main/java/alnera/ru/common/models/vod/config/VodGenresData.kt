/*
 * Immutable genre record; attribute defaults to "genres" when omitted.
 */
package alnera.ru.common.models.vod.config

data class VodGenresData(
    val id: Int,
    val title: String,
    val path: String,
    val attribute: String = "genres",
    val icon: String
)
