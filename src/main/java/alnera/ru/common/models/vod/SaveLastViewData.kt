/*
 * Groups two Long ids with an Int serviceId and an Int timestamp.
 */
package alnera.ru.common.models.vod

data class SaveLastViewData(
    val foreignId: Long,
    val serviceId: Int,
    val episodeId: Long,
    val timestamp: Int
)
