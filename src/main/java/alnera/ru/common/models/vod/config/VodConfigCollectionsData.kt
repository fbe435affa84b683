/*
 * Immutable collection record; generated equality compares all four properties.
 */
package alnera.ru.common.models.vod.config

data class VodConfigCollectionsData(
    val id: Int,
    val title: String,
    val type: String,
    val prettyUrl: String,
)
