/*
 * Immutable pair of a Long foreignId and an Int serviceId, compared by value as a data class.
 */
package alnera.ru.common.models.vod.item

data class VodItemLoadData(
    val foreignId: Long,
    val serviceId: Int,
)
