/*
 * Every constant of this enum carries its own value text.
 */
package tv.alnera.limemetrica.base

enum class BuyPurchaseStbPlace(val value: String)
