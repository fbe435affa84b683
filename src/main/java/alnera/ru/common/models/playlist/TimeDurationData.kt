/*
 * Immutable pair of minute and second counts, with neither range-checked here.
 */
package alnera.ru.common.models.playlist

data class TimeDurationData(
    val minutes: Int,
    val seconds: Int
)
