/*
 * Plain value holder for one category: id, nameRu, identifier, icon and sort.
 */
package alnera.ru.common.models.playlist

data class CategoryData(
    val id: Long,
    val nameRu: String,
    val identifier: String,
    val icon: String,
    val sort: Int,
)
