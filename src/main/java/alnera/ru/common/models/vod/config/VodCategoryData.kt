/*
 * Immutable category record; attribute defaults to "categories" when the caller omits it.
 */
package alnera.ru.common.models.vod.config

data class VodCategoryData(
    val id: Int,
    val title: String,
    val path: String,
    val genresId: List<Int>,
    val contents: Int,
    val attribute: String = "categories",
    val imageUrl: String
)
