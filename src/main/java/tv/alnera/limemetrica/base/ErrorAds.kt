/*
 * Enum whose constants each must supply value text.
 */
package tv.alnera.limemetrica.base

enum class ErrorAds(val value: String)
