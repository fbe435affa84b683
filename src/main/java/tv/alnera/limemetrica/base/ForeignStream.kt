/*
 * Enum with value strings; WatchingTimeData holds one, possibly null.
 */
package tv.alnera.limemetrica.base

enum class ForeignStream(val value: String)
