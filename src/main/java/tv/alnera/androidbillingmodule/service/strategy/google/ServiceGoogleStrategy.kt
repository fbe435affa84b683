/*
 * Drives Play Billing in a fixed order. init opens a BillingClient and reports the connection to
 * the setup callbacks. requestInventory caches the SkuDetails that buySubscription needs, so an
 * sku must be inventoried before it can be bought. requestPurchases and onPurchasesUpdated keep
 * the purchases map, keyed by sku, which getPurchaseDataBySku reads. Purchase results arrive later
 * in onPurchasesUpdated, which acknowledges new purchases before reporting them. The purchase and
 * disable callbacks start null and are set separately; until then, those outcomes reach no one.
 */
package tv.alnera.androidbillingmodule.service.strategy.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import tv.alnera.androidbillingmodule.callBacks.google.GooglePurchaseCallBacks
import tv.alnera.androidbillingmodule.callBacks.google.GoogleSetupCallBacks
import tv.alnera.androidbillingmodule.interfaces.IPayServicesStrategy
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener
import tv.alnera.androidbillingmodule.service.BaseInitBillingData
import tv.alnera.androidbillingmodule.service.BuySubscriptionData
import tv.alnera.androidbillingmodule.service.DisableSubscriptionData
import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.RequestPurchaseData
import tv.alnera.androidbillingmodule.service.SkuDetailData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.ServiceBaseStrategy
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleBuySubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleInitBillingData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack

/**
 * Google Play subscriptions through the Play Billing library. Until the store connects, every
 * request is answered with an error; where no store answers, nothing is ever bought.
 */
class ServiceGoogleStrategy : ServiceBaseStrategy(), IPayServicesStrategy, PurchasesUpdatedListener {

    /**
     * Null before init and after disableConnection; readyClient also treats a client that is not
     * yet connected as absent.
     */
    private var billingClient: BillingClient? = null
    private var setupCallBacks: GoogleSetupCallBacks? = null
    private var purchaseCallBacks: GooglePurchaseCallBacks? = null
    private var disableCallBack: YooMoneyDisableSubscriptionCallBack? = null
    /**
     * When true, each requestPurchases answer closes the connection.
     */
    private var autoDisableConnection = true
    /**
     * Filled by requestInventory and never cleared here; buySubscription can only buy skus found
     * in it.
     */
    private val skuDetails = HashMap<String, SkuDetails>()
    /**
     * Replaced wholesale by requestPurchases and extended by onPurchasesUpdated.
     */
    private var purchases: Map<String, PurchaseData> = mapOf()

    override fun init(activity: Activity, serviceSetupCallBack: ServiceSetupCallBack, initData: BaseInitBillingData) {
        super.init(activity)
        // The cast throws ClassCastException for any other callback kind, so a wrong setup entry
        // fails here, before any client is built.
        setupCallBacks = serviceSetupCallBack as GoogleSetupCallBacks
        // Init data that is not GoogleInitBillingData leaves the default of true.
        autoDisableConnection = (initData as? GoogleInitBillingData)?.autoDisableConnection ?: true
        // Pending purchases are enabled on the client, but both purchase paths below keep only
        // PURCHASED ones.
        val client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
        billingClient = client
        // The client is stored before the connection finishes; readyClient refuses it until
        // isReady turns true.
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingResponseCode.OK) setupCallBacks?.onBillingSetupFinishedSuccess()
                else setupCallBacks?.onBillingSetupFinishedError("${result.responseCode} ${result.debugMessage}")
            }

            // This only reports the drop. While the client is not ready, requests answer "billing
            // not connected" or NETWORK_ERROR.
            override fun onBillingServiceDisconnected() {
                setupCallBacks?.onBillingServiceDisconnected()
            }
        })
    }

    private fun readyClient(): BillingClient? = billingClient?.takeIf { it.isReady }

    override fun requestInventory(requestInventoryListener: RequestInventoryListener, skuList: List<String>) {
        // Returning the listener call ends the method with its Unit result, so no query runs
        // without a ready client.
        val client = readyClient() ?: return requestInventoryListener.onErrorRequestInventory("billing not connected")
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build()
        client.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode != BillingResponseCode.OK) {
                requestInventoryListener.onErrorRequestInventory(result.debugMessage)
            } else {
                // Details are cached before the listener hears of them, so buySubscription called
                // from onSuccessRequestInventory already finds its sku. For example, skuList [a,
                // b] where only a exists caches a alone; buying b then reports ITEM_NOT_SUPPORT.
                list.orEmpty().forEach { skuDetails[it.sku] = it }
                requestInventoryListener.onSuccessRequestInventory(list.orEmpty().associate { it.sku to SkuDetailData(it.sku, it.originalJson) })
            }
        }
    }

    override fun requestPurchases(requestPurchaseData: RequestPurchaseData?, requestPurchasesListener: RequestPurchasesListener) {
        val client = readyClient() ?: return requestPurchasesListener.onErrorRequestPurchases("billing not connected")
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, list ->
            if (result.responseCode != BillingResponseCode.OK) {
                requestPurchasesListener.onErrorRequestPurchases(result.debugMessage)
            } else {
                // A purchase covering several skus gives one entry per sku, all sharing its token.
                // If two purchases share an sku, the later one wins in toMap.
                purchases = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .flatMap { purchase -> purchase.skus.map { it to purchaseData(purchase, it) } }.toMap()
                requestPurchasesListener.onSuccessRequestPurchases(purchases)
            }
            // This runs after the error branch too. It nulls billingClient, so later calls fail as
            // not connected until init runs again.
            if (autoDisableConnection) disableConnection()
        }
    }

    override fun buySubscription(buySubscriptionData: BuySubscriptionData) {
        // The elvis to Unit keeps the early return well typed when no purchase callbacks are set;
        // the failure then goes unreported.
        val client = readyClient() ?: return purchaseCallBacks?.onGoogleServicesAuthError(EnumPurchaseState.NETWORK_ERROR) ?: Unit
        val sku = (buySubscriptionData as GoogleBuySubscriptionData).sku
        val details = skuDetails[sku] ?: return purchaseCallBacks?.onPurchaseUpdateError("no sku details for $sku", EnumPurchaseState.ITEM_NOT_SUPPORT) ?: Unit
        // An OK result only means the store's screen opened; the outcome comes later through
        // onPurchasesUpdated.
        val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        if (result.responseCode != BillingResponseCode.OK) {
            purchaseCallBacks?.onPurchaseUpdateError(result.debugMessage, state(result.responseCode))
        }
    }

    /**
     * The client calls this with each purchase result; an error result reports once for the whole
     * list and touches no stored purchases.
     */
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        if (result.responseCode != BillingResponseCode.OK) {
            return purchaseCallBacks?.onPurchaseUpdateError(result.debugMessage, state(result.responseCode)) ?: Unit
        }
        for (purchase in list.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            // Each sku of the purchase maps to its own PurchaseData; for example, a purchase of
            // skus [m, y] yields two entries with the same token.
            val bought = purchase.skus.associateWith { purchaseData(purchase, it) }
            // Already acknowledged purchases are merged and reported at once, with one success
            // call per sku and no acknowledge request.
            if (purchase.isAcknowledged) {
                purchases = purchases + bought
                bought.values.forEach { purchaseCallBacks?.onPurchaseAcknowledgeSuccess(it, purchases) }
                continue
            }
            purchaseCallBacks?.onAcknowledgePurchaseStart()
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // Acknowledging is asynchronous. The purchase joins purchases only when the store
            // answers OK, and each success call receives the whole map as it stands then.
            billingClient?.acknowledgePurchase(params) { ack ->
                if (ack.responseCode == BillingResponseCode.OK) {
                    purchases = purchases + bought
                    bought.values.forEach { purchaseCallBacks?.onPurchaseAcknowledgeSuccess(it, purchases) }
                } else {
                    purchaseCallBacks?.onAcknowledgePurchaseError(ack.debugMessage, state(ack.responseCode))
                }
            }
        }
    }

    /** The store hands out no payment token before a purchase: its own screen takes the payment. */
    override fun requestPurchasesToken(buySubscriptionData: BuySubscriptionData, requestPurchasesTokenListener: RequestPurchasesTokenListener) {
        requestPurchasesTokenListener.onErrorRequestPurchases(error = "not supported by Google Play", EnumPurchaseState.ITEM_NOT_SUPPORT)
    }

    /** Store subscriptions are cancelled in the store itself. */
    override fun disableSubscription(disableSubscriptionData: DisableSubscriptionData) {
        disableCallBack?.onDisableSubscriptionError("not supported by Google Play", EnumPurchaseState.ITEM_NOT_SUPPORT)
    }

    /**
     * Throws ClassCastException for a callback that is not GooglePurchaseCallBacks. It must be set
     * before buySubscription, or that purchase's results are not reported.
     */
    override fun setPurchaseCallBacks(callBack: PurchaseCallBack) {
        purchaseCallBacks = callBack as GooglePurchaseCallBacks
    }

    override fun setDisableCallBacks(callBack: YooMoneyDisableSubscriptionCallBack) {
        disableCallBack = callBack
    }

    /** Play Billing answers through onPurchasesUpdated, not through activity results. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Null until requestPurchases or onPurchasesUpdated has stored the sku.
     */
    override fun getPurchaseDataBySku(sku: String): PurchaseData? = purchases[sku]

    /**
     * Builds a new SkuDetailData on each call from the cached details.
     */
    override fun getSkuDetailDataBySku(sku: String): SkuDetailData? =
        skuDetails[sku]?.let { SkuDetailData(it.sku, it.originalJson) }

    /**
     * Dropping the client means a later request needs init again, not just a reconnect.
     */
    override fun disableConnection() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * True only when Google Play services report SUCCESS; any other ConnectionResult, such as an
     * update being required, gives false.
     */
    override fun isVerifyExistenceService(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * purchaseTimeEnd is never set, so it stays 0. Canceled is taken as auto-renew being off.
     */
    private fun purchaseData(purchase: Purchase, sku: String) = PurchaseData.Builder()
        .setProductId(sku)
        .setPurchaseToken(purchase.purchaseToken)
        .setPurchaseTime(purchase.purchaseTime)
        .setCanceled(!purchase.isAutoRenewing)
        .setOriginJson(purchase.originalJson)
        .build()

    /**
     * Maps Play response codes onto the module's states. For example, SERVICE_TIMEOUT gives
     * NETWORK_ERROR, while ERROR, DEVELOPER_ERROR or ITEM_ALREADY_OWNED fall to FAILED.
     */
    private fun state(responseCode: Int) = when (responseCode) {
        BillingResponseCode.USER_CANCELED -> EnumPurchaseState.USER_CANCEL
        BillingResponseCode.SERVICE_UNAVAILABLE, BillingResponseCode.SERVICE_DISCONNECTED,
        BillingResponseCode.SERVICE_TIMEOUT -> EnumPurchaseState.NETWORK_ERROR
        BillingResponseCode.ITEM_UNAVAILABLE, BillingResponseCode.FEATURE_NOT_SUPPORTED,
        BillingResponseCode.BILLING_UNAVAILABLE -> EnumPurchaseState.ITEM_NOT_SUPPORT
        else -> EnumPurchaseState.FAILED
    }
}
