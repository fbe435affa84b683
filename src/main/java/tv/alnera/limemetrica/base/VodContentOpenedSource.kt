/*
 * Enum whose constants each hold a value string.
 */
package tv.alnera.limemetrica.base

enum class VodContentOpenedSource(val value: String)
