/*
 * Adapts a Huawei billing strategy to the shared strategy interface, building on the base strategy
 * and also acting as the payment-result callback. onActivityResult passes the intent and request
 * code on to onResultPay, which has an empty body. Lookups by sku read two maps, one of product
 * details and one of purchases. Every other operation has an empty body, and
 * isVerifyExistenceService returns false.
 */
package tv.alnera.androidbillingmodule.service.strategy.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import tv.alnera.androidbillingmodule.interfaces.IPayServicesStrategy;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener;
import tv.alnera.androidbillingmodule.service.BaseInitBillingData;
import tv.alnera.androidbillingmodule.service.BuySubscriptionData;
import tv.alnera.androidbillingmodule.service.DisableSubscriptionData;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.RequestPurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack;
import tv.alnera.androidbillingmodule.service.strategy.ServiceBaseStrategy;
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack;
import tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks.HuaweiPurchaseCallBacks;
import tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks.HuaweiResultPaymentCallBacks;
import tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks.HuaweiSetupCallBacks;
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack;

public class ServiceHuaweiStrategy extends ServiceBaseStrategy implements IPayServicesStrategy, HuaweiResultPaymentCallBacks {
    /**
     * Public request code for this strategy; onActivityResult here does not compare against it and
     * passes on every request code it gets.
     */
    public static final int REQUEST_CODE_BUY_HUAWEI = 543;
    /**
     * Keyed by sku and read by getSkuDetailDataBySku; no code in this class assigns it.
     */
    private Map<String, SkuDetailData> skuDetailDataMap;
    /**
     * Keyed by sku and read by getPurchaseDataBySku; no code in this class assigns it.
     */
    private Map<String, PurchaseData> purchaseDataMap;
    private HuaweiSetupCallBacks huaweiSetupCallBacks;
    /**
     * Holds whatever setPurchaseCallBacks last stored, after the cast there.
     */
    private HuaweiPurchaseCallBacks huaweiPurchaseCallBacks;

    /**
     * Runs super(activity) and then init, which passes the same activity to super.init; the setup
     * callback and init data are not used.
     */
    @Deprecated
    public ServiceHuaweiStrategy(Activity activity, ServiceSetupCallBack serviceSetupCallBacks, BaseInitBillingData initBillingData){
        super(activity);
        init(activity, serviceSetupCallBacks, initBillingData);
    }

    /**
     * Leaves the base class setup to a later call to init.
     */
    public ServiceHuaweiStrategy() {

    }

    /**
     * Only the activity reaches the base class; the setup callback and billing data are ignored.
     */
    @Override
    public void init(Activity activity, ServiceSetupCallBack serviceSetupCallBacks, BaseInitBillingData initBillingData) {
        super.init(activity);
    }


    @Override
    public void setPurchaseCallBacks(PurchaseCallBack purchaseCallBacks) {
        // The cast throws ClassCastException for any other callback type, while null is stored as
        // is.
        this.huaweiPurchaseCallBacks = (HuaweiPurchaseCallBacks) purchaseCallBacks;

    }

    @Override
    public void setDisableCallBacks(YooMoneyDisableSubscriptionCallBack disableSubscriptionCallBacks) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is dropped, and the remaining arguments are passed in the order onResultPay
        // declares.
        onResultPay(data, requestCode);
    }

    @Override
    public void onResultPay(Intent data, int requestCode) {

    }

    @Override
    public PurchaseData getPurchaseDataBySku(String sku) {
        // Map.get gives null for a sku with no stored purchase.
        return purchaseDataMap.get(sku);
    }

    @Override
    public SkuDetailData getSkuDetailDataBySku(String sku) {
        return skuDetailDataMap.get(sku);
    }

    @Override
    public void requestInventory(RequestInventoryListener listener, List<String> subSkuLis) {

    }

    @Override
    public void requestPurchases(RequestPurchaseData requestPurchaseData, RequestPurchasesListener listener) {

    }

    @Override
    public void requestPurchasesToken(BuySubscriptionData buySubscriptionData, RequestPurchasesTokenListener listener) {

    }

    @Override
    public void buySubscription(BuySubscriptionData purchaseData) {

    }

    @Override
    public void disableSubscription(DisableSubscriptionData disableSubscriptionData) {

    }

    @Override
    public void disableConnection() {

    }

    @Override
    public boolean isVerifyExistenceService(Context context) {
        // Always false, so callers checking for this service see it as unavailable.
        return false;
    }
}
