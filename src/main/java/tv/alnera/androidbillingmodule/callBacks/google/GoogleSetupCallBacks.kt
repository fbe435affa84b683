package tv.alnera.androidbillingmodule.callBacks.google

import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack

interface GoogleSetupCallBacks : ServiceSetupCallBack {
    fun onBillingSetupFinishedSuccess()
    fun onBillingSetupFinishedError(error: String)
    fun onBillingServiceDisconnected()
}
