/*
 * Drives a YooMoney payment flow that runs through a WebView, backed by a REST API reached through
 * RestClient. requestPurchases fills the purchases map, which getPurchaseDataBySku later reads.
 * buySubscription fetches a confirmation token and opens YooMoneyWebView for a result, and
 * onActivityResult turns that result into purchase callbacks. init must run first because it
 * stores the activity used by the later calls. The callback setters should run before buying or
 * disabling; every callback call is null-safe, so events are silently dropped if no callback is
 * set.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashMap

import okhttp3.FormBody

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
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.generators.PurchaseGenerator
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.PaymentApi
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.RestClient
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.YMWPurchaseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.IYooMoneyWebSetup
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyWebPurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyDisableSubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyRequestPurchaseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyWebBuySubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.ui.YooMoneyWebView

/**
 * Store catalogue queries are stubs here; actual state comes from the backend's purchase list and
 * the WebView activity's result.
 */
class YooMoneyWebPaymentStrategy: ServiceBaseStrategy(), IPayServicesStrategy {

    /**
     * Starts empty, so getPurchaseDataBySku returns null until a successful requestPurchases
     * replaces the whole map.
     */
    private var purchases: Map<String, PurchaseData?> =  mapOf()
    /**
     * Set by setPurchaseCallBacks and read by buySubscription, requestPurchasesToken and
     * onActivityResult.
     */
    private var yooMoneyPurchaseCallBack: YooMoneyWebPurchaseCallBack? = null
    private var yooMoneyDisableSubscriptionCallBack: YooMoneyDisableSubscriptionCallBack? = null

    /**
     * The setup callback must be an IYooMoneyWebSetup or the cast throws; success is reported at
     * once, without checking WebView or network availability.
     */
    override fun init(activity: Activity, serviceSetupCallBack: ServiceSetupCallBack, initData: BaseInitBillingData) {
        super.init(activity)
        (serviceSetupCallBack as IYooMoneyWebSetup).onSuccess()
    }

    /**
     * No connection is held, and the Rx subscriptions are not kept, so there is nothing to close
     * here.
     */
    override fun disableConnection() {
    }

    override fun requestPurchases(
        requestPurchaseData: RequestPurchaseData?,
        requestPurchasesListener: RequestPurchasesListener
    ) {
        // A null request reports an error and returns; a non-null request of any other type throws
        // ClassCastException from the cast.
        val data = requestPurchaseData?.let { it as YooMoneyRequestPurchaseData } ?: run {
            requestPurchasesListener.onErrorRequestPurchases("error request")
            return
        }

        // A new API proxy is created for each request; the same pattern repeats in every network
        // method below.
        val api = RestClient.retrofit.create(PaymentApi::class.java)
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // listeners may touch UI directly.
        api
            .getSubscriptions(RestClient.getHeaderMap(userAgent = data.userAgent, xToken = data.xToken))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { result: YMWPurchaseData ->
                if (result.success) {
                    val generator = PurchaseGenerator()
                    // The backend list is converted to a map by PurchaseGenerator, and the cached
                    // map is replaced even if it comes back empty.
                    purchases = generator.generateMap(result.purchaseList)
                    requestPurchasesListener.onSuccessRequestPurchases(purchases)
                } else {
                    // A response with success false carries no detail into the listener; only a
                    // thrown error includes its message.
                    requestPurchasesListener.onErrorRequestPurchases("error ")
                }
            }, {
                requestPurchasesListener.onErrorRequestPurchases("error request ${it.message}")
            })

    }

    override fun requestInventory(
        requestInventoryListener: RequestInventoryListener,
        skuList: List<String>
    ) {
        // No catalogue is queried, so callers always receive an empty map whatever skuList holds.
        requestInventoryListener.onSuccessRequestInventory(LinkedHashMap())
    }

    override fun getSkuDetailDataBySku(sku: String): SkuDetailData? {
        // SKU details are never available for this strategy.
        return null
    }

    override fun getPurchaseDataBySku(sku: String): PurchaseData? {
        return purchases[sku]
    }

    override fun setPurchaseCallBacks(callBack: PurchaseCallBack) {
        yooMoneyPurchaseCallBack = callBack as YooMoneyWebPurchaseCallBack
    }

    override fun setDisableCallBacks(callBack: YooMoneyDisableSubscriptionCallBack) {
        yooMoneyDisableSubscriptionCallBack = callBack
    }

    override fun buySubscription(buySubscriptionData: BuySubscriptionData) {
        // Returns the callback's Unit, or Unit when no callback is set, so the request stops
        // before any network call.
        if (!isVerifyExistenceService(activity)) {
            return yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                "webView not available",
                EnumPurchaseState.ITEM_NOT_SUPPORT
            ) ?: kotlin.Unit
        }
        val data = buySubscriptionData as YooMoneyWebBuySubscriptionData
        val api = RestClient.retrofit.create(PaymentApi::class.java)

        // Start is signalled before the token request, so a later token or network error still
        // follows a start event.
        yooMoneyPurchaseCallBack?.onYMWebPurchaseStart()
        api
            .getConformationToken(RestClient.getHeaderMap(userAgent = data.userAgent, xToken = data.xToken), identifier = data.sku)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                if (it.success) {
                    // The final purchase outcome is not known here; it arrives later through
                    // onActivityResult for REQUEST_CODE.
                    openActivity(activity, buySubscriptionData, it.confirmationToken)
                } else {
                    yooMoneyPurchaseCallBack?.onYMWebPurchaseError(it.message ?: "request error", EnumPurchaseState.FAILED)
                }
            }, {
                // Any thrown error, including parsing failures, is reported as NETWORK_ERROR.
                yooMoneyPurchaseCallBack?.onYMWebPurchaseError(it.localizedMessage ?: "unknown error", EnumPurchaseState.NETWORK_ERROR)
            })

        return
    }

    override fun disableSubscription(disableSubscriptionData: DisableSubscriptionData) {
        // Unlike buySubscription, this path sends no start event before the request.
        if (!isVerifyExistenceService(activity)) {
            return yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionError(
                "webView not available",
                EnumPurchaseState.ITEM_NOT_SUPPORT
            ) ?: kotlin.Unit
        }

        // The data must be a YooMoneyDisableSubscriptionData or the cast throws.
        val data = disableSubscriptionData as YooMoneyDisableSubscriptionData
        val api = RestClient.retrofit.create(PaymentApi::class.java)

        val header = RestClient.getHeaderMap(userAgent = data.userAgent, xToken = data.xToken)
        // The subscription is identified only by its id, sent as the form field pack_id.
        val body = FormBody
            .Builder()
            .add("pack_id", data.id.toString())
            .build()

        api
            .disableSubscription(header, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if(it.success) {
                    yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionSuccess()
                } else {
                    yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionError(
                        it.message ?: "request error",
                        EnumPurchaseState.FAILED
                    )
                }
            }, {
                // A fixed connection message is reported for every failure, and the throwable's
                // own text is discarded.
                yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionError(
                    "Отсутствует интернет-соединение",
                    EnumPurchaseState.NETWORK_ERROR
                )
            })

    }

    /**
     * Sends the same token request as buySubscription, but hands the token to the listener instead
     * of opening the WebView, and sends no start event.
     */
    override fun requestPurchasesToken(
        buySubscriptionData: BuySubscriptionData,
        requestPurchasesTokenListener: RequestPurchasesTokenListener
    ) {
        // Unavailability is reported through the purchase callback, not through
        // requestPurchasesTokenListener.
        if (!isVerifyExistenceService(activity)) {
            return yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                "webView not available",
                EnumPurchaseState.ITEM_NOT_SUPPORT
            ) ?: kotlin.Unit
        }
        val data = buySubscriptionData as YooMoneyWebBuySubscriptionData
        val api = RestClient.retrofit.create(PaymentApi::class.java)

        api
            .getConformationToken(
                RestClient.getHeaderMap(userAgent = data.userAgent, xToken = data.xToken),
                identifier = data.sku
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                if (it.success) {
                    requestPurchasesTokenListener.onSuccessRequestPurchases(it.confirmationToken)
                } else {
                    requestPurchasesTokenListener.onErrorRequestPurchases(
                        error = it.message ?: "request error",
                        EnumPurchaseState.FAILED
                    )
                }
            }, {
                requestPurchasesTokenListener.onErrorRequestPurchases(
                    error = it.localizedMessage ?: "unknown error",
                    EnumPurchaseState.NETWORK_ERROR
                )
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, as are result codes other than OK and
        // CANCELED, and the returned Intent is never read.
        if (requestCode == REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    yooMoneyPurchaseCallBack?.onYMWebPurchaseSuccess()
                }
                Activity.RESULT_CANCELED -> {
                    yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                        message = "user cancelled",
                        EnumPurchaseState.USER_CANCEL
                    )
                }
            }
        }
    }

    // A WebView is usable only if its default user agent can be obtained
    override fun isVerifyExistenceService(context: Context): Boolean {
        // Obtaining the default user agent needs a working WebView provider, so any exception here
        // means no payment page can be shown.
        return try {
            WebSettings.getDefaultUserAgent(context)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The confirmation token may be null when the response lacks it; it is passed on as it is.
     */
    private fun openActivity(activity: Activity, buySubscriptionData: YooMoneyWebBuySubscriptionData, confirmationToken: String?) {
        val intent = Intent(activity, YooMoneyWebView::class.java)
        intent.putExtra("packName", buySubscriptionData.packName)
        intent.putExtra("conformationTokenYooMoney", confirmationToken)

        // Launching for a result ties the page's outcome back to this strategy through
        // REQUEST_CODE, which the host activity must forward to onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        /**
         * Compared against requestCode in onActivityResult to pick out results from
         * YooMoneyWebView.
         */
        private const val REQUEST_CODE = 8390439
    }
}
