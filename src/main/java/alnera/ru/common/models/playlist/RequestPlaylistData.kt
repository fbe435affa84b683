/*
 * Carries tz, limit and region, with isForcedLoad false unless set explicitly.
 */
package alnera.ru.common.models.playlist

data class RequestPlaylistData(
    val tz: Int,
    val limit: Int,
    val region: Int,
    val isForcedLoad: Boolean = false
)
