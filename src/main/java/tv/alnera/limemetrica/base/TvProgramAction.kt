/*
 * Every constant of this enum must supply a value string.
 */
package tv.alnera.limemetrica.base

enum class TvProgramAction(val value: String)
