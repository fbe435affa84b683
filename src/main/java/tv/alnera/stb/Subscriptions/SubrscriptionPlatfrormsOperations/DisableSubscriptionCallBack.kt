/*
 * Reports the result of cancelling a subscription: success carries the matching purchase, or null,
 * and failure carries an error message.
 */
package tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations

import tv.alnera.androidbillingmodule.service.PurchaseData

interface DisableSubscriptionCallBack {
    fun onDisableSubSuccess(purchaseData: PurchaseData?)
    fun onDisableSubError(error: String)
}
