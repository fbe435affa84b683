package tv.alnera.androidbillingmodule.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener
import tv.alnera.androidbillingmodule.service.BaseInitBillingData
import tv.alnera.androidbillingmodule.service.BuySubscriptionData
import tv.alnera.androidbillingmodule.service.DisableSubscriptionData
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.RequestPurchaseData
import tv.alnera.androidbillingmodule.service.SkuDetailData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack

/**
 * One payment service as LimeBillingServices drives it.
 */
interface IPayServicesStrategy {
    fun init(activity: Activity, serviceSetupCallBack: ServiceSetupCallBack, initData: BaseInitBillingData)
    fun setPurchaseCallBacks(callBack: PurchaseCallBack)
    fun setDisableCallBacks(callBack: YooMoneyDisableSubscriptionCallBack)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun getPurchaseDataBySku(sku: String): PurchaseData?
    fun getSkuDetailDataBySku(sku: String): SkuDetailData?
    fun requestInventory(requestInventoryListener: RequestInventoryListener, skuList: List<String>)
    fun requestPurchases(requestPurchaseData: RequestPurchaseData?, requestPurchasesListener: RequestPurchasesListener)
    fun requestPurchasesToken(buySubscriptionData: BuySubscriptionData, requestPurchasesTokenListener: RequestPurchasesTokenListener)
    fun buySubscription(buySubscriptionData: BuySubscriptionData)
    fun disableSubscription(disableSubscriptionData: DisableSubscriptionData)
    fun disableConnection()
    fun isVerifyExistenceService(context: Context): Boolean
}
