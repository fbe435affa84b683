/*
 * Constants of this enum each hold a value string.
 */
package tv.alnera.limemetrica.base

enum class Source(val value: String)
