package alnera.ru.common.models.vod.config

/** Фильтр по годам. */
data class YearFiltersData(
    val id: Int,
    val title: String,
    val yearFrom: String,
    val yearTo: String,
    val attribute: String = "video_year_filters"
)
