/*
 * Each constant of this enum must be given value text.
 */
package tv.alnera.limemetrica.base

enum class BannerCloseReason(val value: String)
