/*
 * Lists the EPG time spans: one day, current plus next day, or dynamic.
 */
package alnera.ru.epg.repository.sources

enum class EpgDuration {
    Daily,
    CurrentAndNextDaily,
    Dynamic
}
