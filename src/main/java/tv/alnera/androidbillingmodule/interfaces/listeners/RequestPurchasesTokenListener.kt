package tv.alnera.androidbillingmodule.interfaces.listeners

import tv.alnera.androidbillingmodule.service.EnumPurchaseState

/**
 * Answer to a payment-token request: the confirmation token of the opened order, or why none came.
 */
interface RequestPurchasesTokenListener {
    fun onSuccessRequestPurchases(token: String)
    fun onErrorRequestPurchases(error: String, purchaseState: EnumPurchaseState)
}
