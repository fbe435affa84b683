/*
 * Holds a category id and page number, with an optional limit and optional integer filters keyed
 * by name.
 */
package alnera.ru.common.models.vod.playlist

data class LoadVodPlaylistData(
    val categoryId: Int,
    val page: Int,
    val limit: Int? = null,
    val filter: Map<String, List<Int>>? = null
)
