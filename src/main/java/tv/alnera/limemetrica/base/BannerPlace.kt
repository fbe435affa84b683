/*
 * Enum type; every constant passes a value string to its constructor.
 */
package tv.alnera.limemetrica.base

enum class BannerPlace(val value: String)
