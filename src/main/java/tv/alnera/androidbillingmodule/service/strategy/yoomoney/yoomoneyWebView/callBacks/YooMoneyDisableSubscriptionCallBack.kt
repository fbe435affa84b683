/*
 * Reports how disabling a YooMoney subscription ended: success, or an error message with a
 * purchase state.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks

import tv.alnera.androidbillingmodule.service.EnumPurchaseState

interface YooMoneyDisableSubscriptionCallBack {
    fun onDisableSubscriptionSuccess()
    fun onDisableSubscriptionError(message: String, purchaseState: EnumPurchaseState)
}
