/*
 * Pairs filterName with title, with attribute defaulting to "filters" unless given explicitly.
 */
package alnera.ru.common.models.vod.config

data class FilterData(
    val filterName: String,
    val title: String,
    val attribute: String = "filters"
)
