/*
 * Every constant of this enum must supply a value string.
 */
package tv.alnera.limemetrica.base

enum class AdsAvailable(val value: String)
