/*
 * Immutable value holder pairing a Long id with Int tz and region.
 */
package alnera.ru.common.models.playlist

data class RequestDemoChannelData(
    val id: Long,
    val tz: Int,
    val region: Int
)
