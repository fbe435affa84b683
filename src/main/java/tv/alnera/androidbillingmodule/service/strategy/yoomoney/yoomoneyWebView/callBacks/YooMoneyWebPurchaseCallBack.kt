/*
 * Callback contract for the YooMoney web purchase flow, extending PurchaseCallBack with start,
 * success, generic error with message and state, and bank error notifications.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks

import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack

interface YooMoneyWebPurchaseCallBack: PurchaseCallBack {

    fun onYMWebPurchaseError(message: String, state: EnumPurchaseState)

    fun onYMWebPurchaseBankError(state: EnumPurchaseState)

    fun onYMWebPurchaseSuccess()

    fun onYMWebPurchaseStart()
}
