/*
 * Payment controller that routes subscription listing, purchase and cancellation through the
 * billing module's YooMoney web-view service. initSubs starts the service and, once setup
 * succeeds, calls getInventory; the fetched purchases are stored and then passed to
 * purchaseCallbacks. buySub and disableSub record the subscription in the shared Subscriptions
 * singleton's lastBoughtSubscription. The purchase and cancel handlers read it for analytics and
 * clear it on error. Purchase events reach payCallBacks only after setPayCallBacks registers this
 * object as the module's purchase listener.
 */
package tv.alnera.stb.Subscriptions.YandexPayments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener
import tv.alnera.androidbillingmodule.service.BaseInitBillingData
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.strategy.SetupBillingInterfaces
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.IYooMoneyWebSetup
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyWebPurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyDisableSubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyRequestPurchaseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyWebBuySubscriptionData
import tv.alnera.stb.Analytics.subscriptions.BuyCancelSubscriptionsAnalytics
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuyAction
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuyMarket
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource
import tv.alnera.stb.Analytics.subscriptions.preferences.SubscriptionsStoragePreference
import tv.alnera.stb.ComponentFiles.AppContext
import tv.alnera.stb.Data.Subscription
import tv.alnera.stb.HttpsConnects.HttpHeader
import tv.alnera.stb.Preferences.SharedPrefManager
import tv.alnera.stb.Subscriptions.GooglePayments.PurchaseDataCallbacks
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.BasePaymentController
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.DisableSubscriptionCallBack
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PayCallBacks
import tv.alnera.stb.Subscriptions.Subscriptions

class YooMoneyIAP(activity: Activity) : BasePaymentController(activity), YooMoneyWebPurchaseCallBack {
    /**
     * Set by buySub and passed to purchase-success analytics. It is null until the first buy.
     */
    var source: SubscriptionBuySource? = null
    /**
     * Computed once from the constructing activity and sent alongside the default user agent on
     * each module request.
     */
    var userAgent: String = HttpHeader().getUserAgent(activity)
    /**
     * SKU of the latest buySub call, reported by onYMWebPurchaseSuccess. It stays empty until a
     * buy starts.
     */
    var sku: String = ""

    init {
        // Selects the YooMoney web-view strategy for every billing-module call made with payment.
        payment = EnumPaymentService.yooMoneyWebView
    }

    override fun getInventory(languageIso: String, mainDomain: String) {
        // Sends the default and app user agents, the session token and the language code. The
        // result arrives asynchronously through the listener below.
        limeBillingServices.requestPurchases(
            payment,
            YooMoneyRequestPurchaseData(
                HttpHeader.getDefaultUserAgent(),
                userAgent,
                getToken(),
                false,
                languageIso
            ),
            mainDomain,
            object : RequestPurchasesListener {
                override fun onSuccessRequestPurchases(purchaseDetailsMap: Map<String, PurchaseData>) {
                    // Persists the purchase map to preferences before forwarding it tagged with
                    // the YooMoney service.
                    SubscriptionsStoragePreference.saveSubscriptions(activity, purchaseDetailsMap)
                    purchaseCallbacks.onSuccessPurchaseData(EnumPaymentService.yooMoneyWebView, purchaseDetailsMap)
                }

                override fun onErrorRequestPurchases(message: String?) {
                    // The module's error message is dropped; listeners learn only which service
                    // failed.
                    purchaseCallbacks.onErrorPurchaseData(EnumPaymentService.yooMoneyWebView)
                }
            })
    }

    override fun initSubs(languageIso: String, mainDomain: String) {
        // Only the YooMoney web setup callback is registered on this builder.
        val interfaces = SetupBillingInterfaces.Builder()
            .setYooMoneyWebCallBacks(object : IYooMoneyWebSetup {
                override fun onSuccess() {
                    // getInventory runs only from this success callback, so the inventory is never
                    // requested before the service is set up.
                    getInventory(languageIso, mainDomain)
                    Log.e("lhd_billing", "onBillingSetupFinishedSuccess")
                }
            })
            .build()
        limeBillingServices.controllerInitial.initService(interfaces, BaseInitBillingData(), mainDomain)
    }

    override fun buySub(activity: Activity, subscription: Subscription, source: SubscriptionBuySource) {
        // Source, SKU and lastBoughtSubscription are stored before launching, because the purchase
        // callbacks read them later.
        this.source = source
        sku = subscription.sku
        Subscriptions.getInstance().lastBoughtSubscription = subscription
        limeBillingServices.launchBuySubscription(
            payment,
            YooMoneyWebBuySubscriptionData(
                subscription.sku,
                subscription.name,
                getToken(),
                HttpHeader.getDefaultUserAgent(),
                userAgent
            )
        )
    }

    override fun requestPurchaseToken(
        context: Context,
        subscription: Subscription,
        requestPurchasesTokenListener: RequestPurchasesTokenListener
    ) {
        // Unlike buySub, this builds the user agent from the given context and leaves sku, source
        // and lastBoughtSubscription untouched.
        limeBillingServices.requestPurchasesToken(
            payment,
            YooMoneyWebBuySubscriptionData(
                subscription.sku,
                subscription.name,
                getToken(),
                HttpHeader.getDefaultUserAgent(),
                HttpHeader().getUserAgent(context)
            ),
            requestPurchasesTokenListener
        )
    }

    override fun setDisableSubCallBack(disableSubscriptionCallBack: DisableSubscriptionCallBack) {
        // Wraps the module's cancellation callback so analytics and the purchase lookup happen
        // before the caller is told.
        limeBillingServices.setDisableSubscriptionCallBack(payment, object : YooMoneyDisableSubscriptionCallBack {
            override fun onDisableSubscriptionSuccess() {
                // Reads lastBoughtSubscription, which disableSub set, before it is cleared a few
                // lines below.
                BuyCancelSubscriptionsAnalytics.sendCancellation(
                    Subscriptions.getInstance().lastBoughtSubscription,
                    SubscriptionBuyMarket.YOOMONEY
                )
                val lastBoughtSubscription = Subscriptions.getInstance().lastBoughtSubscription
                // Finds the stored purchase by the SKU of the cancelled subscription. The result
                // is null if no subscription was recorded or no purchase matches.
                val purchase: PurchaseData? = if(lastBoughtSubscription != null)
                    getPurchaseBySku(lastBoughtSubscription.sku)
                else
                    null
                // Cleared after both success and error so a later event cannot reuse a stale
                // subscription.
                Subscriptions.getInstance().lastBoughtSubscription = null
                disableSubscriptionCallBack.onDisableSubSuccess(purchase)
            }

            override fun onDisableSubscriptionError(message: String, purchaseState: EnumPurchaseState) {
                Subscriptions.getInstance().lastBoughtSubscription = null
                disableSubscriptionCallBack.onDisableSubError(message)
            }
        })
    }

    override fun disableSub(sub: Subscription) {
        // Recorded so the cancellation callback can send analytics and find the matching purchase.
        Subscriptions.getInstance().lastBoughtSubscription = sub
        // Cancellation identifies the subscription by sub.id, whereas purchase calls use the SKU.
        limeBillingServices.launchDisableSubscription(
            payment,
            YooMoneyDisableSubscriptionData(
                sub.id,
                sub.name,
                getToken(),
                HttpHeader.getDefaultUserAgent(),
                userAgent,
                ""
            )
        )
    }

    override fun resultPay(requestCode: Int, resultCode: Int, data: Intent?) {
        limeBillingServices.onActivityResult(requestCode, resultCode, data)
    }

    override fun setPayCallBacks(payCallBacks: PayCallBacks) {
        // Registers this object as the module's purchase listener; the onYMWeb handlers below then
        // forward events to payCallBacks.
        limeBillingServices.setPurchaseCallBack(payment, this)
        this.payCallBacks = payCallBacks
    }

    override fun setPurchaseCallbacks(purchaseCallbacks: PurchaseDataCallbacks) {
        this.purchaseCallbacks = purchaseCallbacks
    }

    override fun getPurchaseBySku(sku: String): PurchaseData? {
        return limeBillingServices.getPurchaseDataBySku(payment, sku)
    }

    override fun onYMWebPurchaseStart() {
        payCallBacks.onStartPayment()
    }

    /**
     * lastBoughtSubscription is not cleared on success, so it stays set until a later buy, cancel
     * or error changes it.
     */
    override fun onYMWebPurchaseSuccess() {
        BuyCancelSubscriptionsAnalytics.send(
            Subscriptions.getInstance().lastBoughtSubscription,
            source,
            SubscriptionBuyMarket.YOOMONEY,
            SubscriptionBuyAction.BUY,
            null
        )
        payCallBacks.onSuccessPayment(sku)
    }

    override fun onYMWebPurchaseError(message: String, purchaseState: EnumPurchaseState) {
        // A general purchase error clears lastBoughtSubscription, while the bank-error handler
        // below leaves it set.
        Subscriptions.getInstance().lastBoughtSubscription = null
        payCallBacks.onErrorPayment()
    }

    override fun onYMWebPurchaseBankError(purchaseState: EnumPurchaseState) {
        payCallBacks.onErrorPayment()
    }

    override fun destroy() {

    }

    // Guest users are sent with the literal token "null"
    private fun getToken(): String {
        // A logged-in user is expected to have a stored token; the !! throws NullPointerException
        // if it is null.
        return if (SharedPrefManager.getInstance(AppContext.getInstance().context).isLoggedIn) {
            SharedPrefManager.getInstance(AppContext.getInstance().context).token!!
        } else "null"
    }
}
