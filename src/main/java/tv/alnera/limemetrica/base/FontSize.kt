/*
 * Each constant of this enum holds a value string.
 */
package tv.alnera.limemetrica.base

enum class FontSize(val value: String)
