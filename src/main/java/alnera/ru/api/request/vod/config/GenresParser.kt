/*
 * Immutable genre record holding an id, title, path, icon and a show flag, with no renamed keys.
 */
package alnera.ru.api.request.vod.config

data class GenresParser(
    val id: Int,
    val title: String,
    val path: String,
    val icon: String,
    val show: Boolean
)
