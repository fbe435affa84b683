/*
 * Identifies one episode to load by its foreign and service ids.
 */
package alnera.ru.common.models.vod.stream

data class LoadStreamData(
    val foreignId: Long,
    val serviceId: Int,
    val episodeId: Long
)
