/*
 * Holds a date as separate day, month and year strings, without validation.
 */
package alnera.ru.common.models.billing

data class CalendarDate(
    val day: String,
    val month: String,
    val year: String
)
