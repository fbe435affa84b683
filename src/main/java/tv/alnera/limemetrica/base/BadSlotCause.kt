/*
 * Enum whose constants are each built with a value string.
 */
package tv.alnera.limemetrica.base

enum class BadSlotCause(val value: String)
