/*
 * Three-way position of an item relative to now: past, current or future.
 */
package alnera.ru.common.models.epg

enum class TimeStatus {
    Past,
    Current,
    Future
}
