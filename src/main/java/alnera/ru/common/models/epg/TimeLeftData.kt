/*
 * Remaining time as separate whole hours and minutes, with no range checks.
 */
package alnera.ru.common.models.epg

data class TimeLeftData(
    val hours: Int,
    val minutes: Int
)
