/*
 * Enum whose constants must each be given a value string.
 */
package tv.alnera.limemetrica.base

enum class RateAppSourceCall(val value: String)
