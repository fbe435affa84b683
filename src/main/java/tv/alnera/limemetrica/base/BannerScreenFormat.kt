/*
 * Enum whose constants each carry a fixed value string.
 */
package tv.alnera.limemetrica.base

enum class BannerScreenFormat(val value: String)
