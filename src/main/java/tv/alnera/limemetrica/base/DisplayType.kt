/*
 * Enum whose constants each pass a value string.
 */
package tv.alnera.limemetrica.base

enum class DisplayType(val value: String)
