/*
 * Enum whose constants carry their text in type, not value.
 */
package tv.alnera.limemetrica.base

enum class TypeOfBroadcast(val type: String)
