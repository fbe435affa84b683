/*
 * Holds the search text, force flag and page for one search load.
 */
package alnera.ru.common.models.vod.search

data class VodSearchLoadData(
    val searchText: String,
    val isForce: Boolean,
    val page: Int
)
