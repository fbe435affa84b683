package tv.alnera.androidbillingmodule.callBacks.google

import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack

interface GooglePurchaseCallBacks : PurchaseCallBack {
    fun onAcknowledgePurchaseStart()
    fun onPurchaseAcknowledgeSuccess(purchaseData: PurchaseData, purchaseDataMap: Map<String, PurchaseData>)
    fun onAcknowledgePurchaseError(error: String, enumPurchaseState: EnumPurchaseState)
    fun onGoogleServicesAuthError(enumPurchaseState: EnumPurchaseState)
    fun onPurchaseUpdateError(error: String, enumPurchaseState: EnumPurchaseState)
}
