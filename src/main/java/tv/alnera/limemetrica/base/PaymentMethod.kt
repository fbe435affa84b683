/*
 * Enum whose constants carry a title string rather than a value.
 */
package tv.alnera.limemetrica.base

enum class PaymentMethod(val title: String)
