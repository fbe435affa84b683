package tv.alnera.androidbillingmodule

import android.app.Activity
import android.content.Intent
import tv.alnera.androidbillingmodule.interfaces.IPayServicesStrategy
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener
import tv.alnera.androidbillingmodule.service.BaseInitBillingData
import tv.alnera.androidbillingmodule.service.BuySubscriptionData
import tv.alnera.androidbillingmodule.service.DisableSubscriptionData
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.RequestPurchaseData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.SetupBillingInterfaces
import tv.alnera.androidbillingmodule.service.strategy.google.ServiceGoogleStrategy
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.YooMoneyWebPaymentStrategy
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack

/**
 * Entry point of the billing module: keeps one strategy per payment service, made on first use,
 * and hands every call to the strategy of the service it names.
 */
class LimeBillingServices(private val activity: Activity) {

    private val strategies = HashMap<EnumPaymentService, IPayServicesStrategy>()

    val controllerInitial = ControllerInitial()

    /**
     * Starts each service whose setup callbacks are given; the result arrives through them.
     */
    inner class ControllerInitial {
        fun initService(setupBillingInterfaces: SetupBillingInterfaces, initData: BaseInitBillingData, mainDomain: String) {
            for ((service, setupCallBack) in setupBillingInterfaces.setupCallBacks) {
                strategy(service).init(activity, setupCallBack, initData)
            }
        }
    }

    private fun strategy(service: EnumPaymentService): IPayServicesStrategy = strategies.getOrPut(service) {
        when (service) {
            EnumPaymentService.google -> ServiceGoogleStrategy()
            EnumPaymentService.yooMoneyWebView -> YooMoneyWebPaymentStrategy()
        }
    }

    fun disableConnection(service: EnumPaymentService) = strategies[service]?.disableConnection()

    fun requestInventoryFrom(service: EnumPaymentService, skuList: List<String>, listener: RequestInventoryListener) =
        strategy(service).requestInventory(listener, skuList)

    fun requestPurchases(service: EnumPaymentService, requestPurchaseData: RequestPurchaseData?, mainDomain: String, listener: RequestPurchasesListener) =
        strategy(service).requestPurchases(requestPurchaseData, listener)

    fun requestPurchasesToken(service: EnumPaymentService, buySubscriptionData: BuySubscriptionData, listener: RequestPurchasesTokenListener) =
        strategy(service).requestPurchasesToken(buySubscriptionData, listener)

    fun setPurchaseCallBack(service: EnumPaymentService, callBack: PurchaseCallBack) =
        strategy(service).setPurchaseCallBacks(callBack)

    fun setDisableSubscriptionCallBack(service: EnumPaymentService, callBack: YooMoneyDisableSubscriptionCallBack) =
        strategy(service).setDisableCallBacks(callBack)

    fun launchBuySubscription(service: EnumPaymentService, buySubscriptionData: BuySubscriptionData) =
        strategy(service).buySubscription(buySubscriptionData)

    fun launchDisableSubscription(service: EnumPaymentService, disableSubscriptionData: DisableSubscriptionData) =
        strategy(service).disableSubscription(disableSubscriptionData)

    /** Activity results go to every started strategy; each keeps only its own request codes. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (strategy in strategies.values) strategy.onActivityResult(requestCode, resultCode, data)
    }

    fun getPurchaseDataBySku(service: EnumPaymentService, sku: String): PurchaseData? =
        strategies[service]?.getPurchaseDataBySku(sku)
}
