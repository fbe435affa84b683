/*
 * Every constant of this enum carries a value string.
 */
package tv.alnera.limemetrica.base

enum class ShareAppScreen(val value: String)
