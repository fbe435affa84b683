/*
 * Enum whose constants each carry a value string.
 */
package tv.alnera.limemetrica.base

enum class OpenChannelPlace(val value: String)
