/*
 * Adds an onSuccess hook to the shared setup callback for the YooMoney web strategy.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks

import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack

interface IYooMoneyWebSetup : ServiceSetupCallBack {
    fun onSuccess()
}
