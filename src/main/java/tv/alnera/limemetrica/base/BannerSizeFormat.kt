/*
 * Each constant here is declared with a value string argument.
 */
package tv.alnera.limemetrica.base

enum class BannerSizeFormat(val value: String)
