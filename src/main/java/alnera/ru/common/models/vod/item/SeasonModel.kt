/*
 * Immutable season value that nests its episodes as a List of EpisodeModel, while its own duration
 * stays a plain Long.
 */
package alnera.ru.common.models.vod.item

data class SeasonModel(
    val id: Long,
    val title: String,
    val ordinal: Int,
    val duration: Long,
    val episodeList: List<EpisodeModel>
)
