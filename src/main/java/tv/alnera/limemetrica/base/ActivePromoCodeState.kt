/*
 * Promo code result: the shared Success object, or a Failure carrying error text.
 */
package tv.alnera.limemetrica.base

sealed class ActivePromoCodeState {
    object Success : ActivePromoCodeState()
    class Failure(val error: String) : ActivePromoCodeState()
}
