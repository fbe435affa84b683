/*
 * Enum carrying one value string per constant.
 */
package tv.alnera.limemetrica.base

enum class PurchaseStbState(val value: String)
