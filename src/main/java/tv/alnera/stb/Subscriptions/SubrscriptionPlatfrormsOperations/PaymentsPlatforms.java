/*
 * Coordinates the payment backend chosen for the device. initPaymentsPlatforms picks either the
 * YooMoney web view or Google billing through PaymentVariants, registers that one controller, and
 * starts its subscription load if it can be reached. Each started load adds its service to
 * requestList. The shared purchaseDataCallbacks removes that service when purchases or an error
 * arrive and publishes the SKU and token JSON to Subscriptions. Once requestList is empty,
 * readyToStart passes the SKUs to PacksSubs and notifies the listener. Purchase, token, result and
 * lookup calls go to the controller for mainEnumPaymentService.
 */
package tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Subscriptions.GooglePayments.GoogleIAP;
import tv.alnera.stb.Subscriptions.GooglePayments.PurchaseDataCallbacks;
import tv.alnera.stb.Subscriptions.Subscriptions;
import tv.alnera.stb.Subscriptions.YandexPayments.YooMoneyIAP;
import tv.alnera.stb.utils.PaymentVariants;

public class PaymentsPlatforms implements PayCallBacks, DisableSubscriptionCallBack {

    /**
     * Holds only the single controller registered in initPaymentsPlatforms, keyed by its service;
     * looking up the other service returns null.
     */
    private HashMap<EnumPaymentService, BasePaymentController> paymentControllers = new HashMap<>();

    /**
     * One entry per started load, so repeated reloads can add the same service more than once; a
     * single response from that service removes all of its entries.
     */
    private ArrayList<EnumPaymentService> requestList = new ArrayList<>();

    /**
     * SKUs collected from all responses since the last reloadPacks, handed to PacksSubs in
     * readyToStart.
     */
    private ArrayList<String> subsPackArrayList = new ArrayList<>();

    /**
     * The latest array of {sku, token} objects for each service; both arrays go to the listener
     * together and start out empty.
     */
    private JSONArray googleSubsPacks = new JSONArray();
    private JSONArray yooMoneySubsPacks = new JSONArray();

    public EnumPaymentService mainEnumPaymentService;

    private PaymentsPlatformsCallBacks paymentsPlatformsCallBacks;

    private PaymentsPlatforms() {}

    /**
     * Passed to initSubs and getInventory on every controller.
     */
    String languageIso;
    String mainDomain;

    public PaymentsPlatforms(String languageIso, String mainDomain) {
        this.languageIso = languageIso;
        this.mainDomain = mainDomain;
    }

    public void initPaymentsPlatforms(PayCallBacks payCallBacks, Activity activity, DisableSubscriptionCallBack disableSubscriptionCallBack) {

        // Only one backend is registered: the YooMoney web view when PaymentVariants reports
        // YooKassa, otherwise Google.
        if (PaymentVariants.isYooKassa(activity)) {
            mainEnumPaymentService = EnumPaymentService.yooMoneyWebView;
            paymentControllers.put(EnumPaymentService.yooMoneyWebView, new YooMoneyIAP(activity));
        } else {
            mainEnumPaymentService = EnumPaymentService.google;
            paymentControllers.put(EnumPaymentService.google, new GoogleIAP(activity));
        }

        for (EnumPaymentService service : paymentControllers.keySet()) {
            // When Google Play services are unavailable, nothing is queued. If Google is the main
            // service, readyToStart runs at once with the still-empty arrays, so the listener must
            // already be set before this method is called.
            if (service == EnumPaymentService.google && !isGoogleAvailable(activity)) {
                if (mainEnumPaymentService == EnumPaymentService.google) {
                    readyToStart();
                }
                continue;
            }

            // Queued before the controller starts, so that a response, even one delivered during
            // initSubs, finds its service pending; parsePurchaseResponse ignores any response that
            // arrives while the list is empty.
            requestList.add(service);
            initPaymentPlatform(paymentControllers.get(service), payCallBacks, disableSubscriptionCallBack);

        }
    }

    /**
     * Purchase results from every controller go to this class's purchaseDataCallbacks. Pay and
     * disable callbacks go to the caller's listeners, or fall back to this instance when the
     * caller passes null.
     */
    private void initPaymentPlatform(BasePaymentController controller, PayCallBacks payCallBacks, DisableSubscriptionCallBack disableSubscriptionCallBack) {
        // Set before initSubs so that the load's result already has a receiver.
        controller.setPurchaseCallbacks(purchaseDataCallbacks);
        controller.initSubs(languageIso, mainDomain);

        if (payCallBacks != null) {
            controller.setPayCallBacks(payCallBacks);
        } else {
            // With this fallback, onSuccessPayment below reloads the packs after a payment
            // succeeds.
            controller.setPayCallBacks(this);
        }

        if (disableSubscriptionCallBack != null) {
            controller.setDisableSubCallBack(disableSubscriptionCallBack);
        }else {
            controller.setDisableSubCallBack(this);
        }

    }

    /**
     * Clears the collected SKUs and asks each reachable controller for its inventory again. Every
     * request is queued, so readyToStart fires only after all of them have answered.
     */
    public void reloadPacks(){
        subsPackArrayList.clear();

        for (EnumPaymentService service : paymentControllers.keySet()) {
            if (service == EnumPaymentService.google && !isGoogleAvailable(paymentControllers.get(service).activity)) {
                continue;
            }

            requestList.add(service);
            paymentControllers.get(service).getInventory(languageIso, mainDomain);

        }
    }

    /**
     * Routes the purchase to the main service's controller. If that controller is missing, the
     * null lookup throws a NullPointerException, which is caught and shown as a toast.
     */
    public void paySubscription(Activity activity, Subscription subscription, SubscriptionBuySource buySource) {
        try {

            if (mainEnumPaymentService == EnumPaymentService.yooMoneyWebView)
                paymentControllers.get(EnumPaymentService.yooMoneyWebView).buySub(activity, subscription, buySource);
            else
                paymentControllers.get(EnumPaymentService.google).buySub(activity, subscription, buySource);
        } catch (NullPointerException e) {
            Toast.makeText(activity, "Market unavailable", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the YooMoney web view backend supplies purchase tokens; in Google mode the listener
     * gets an immediate FAILED error.
     */
    public void requestPurchaseToken(Context context, Subscription subscription, RequestPurchasesTokenListener requestPurchasesTokenListener) {
        try {

            if (mainEnumPaymentService == EnumPaymentService.yooMoneyWebView)
                paymentControllers.get(EnumPaymentService.yooMoneyWebView).requestPurchaseToken(context, subscription, requestPurchasesTokenListener);
        else
                requestPurchasesTokenListener.onErrorRequestPurchases("Billing error", EnumPurchaseState.FAILED);

        } catch (NullPointerException e) {
            Toast.makeText(context, "Market unavailable", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always targets the YooMoney web view controller, whatever mainEnumPaymentService is.
     */
    public void disableSub(Subscription subscription){
            paymentControllers.get(EnumPaymentService.yooMoneyWebView).disableSub(subscription);

    }

    /**
     * Passes the activity result arguments unchanged to the main service's controller.
     */
    public void resultPay(int requestCode, int resultCode, Intent data) {
        if (mainEnumPaymentService == EnumPaymentService.yooMoneyWebView) {
            paymentControllers.get(EnumPaymentService.yooMoneyWebView).resultPay(requestCode, resultCode, data);
        } else {
            paymentControllers.get(EnumPaymentService.google).resultPay(requestCode, resultCode, data);
        }
    }

    public PurchaseData getPurchaseBySku(String sku) {
        if (mainEnumPaymentService == EnumPaymentService.yooMoneyWebView)
            return paymentControllers.get(EnumPaymentService.yooMoneyWebView).getPurchaseBySku(sku);
        else
            return paymentControllers.get(EnumPaymentService.google).getPurchaseBySku(sku);

    }

    /**
     * Calls destroy on each registered controller; the map itself is left as it is.
     */
    public void destroyPayments() {
        for (EnumPaymentService service : paymentControllers.keySet()) {
            paymentControllers.get(service).destroy();
        }
    }

    /**
     * Runs only when the caller passed no PayCallBacks. A successful payment starts a fresh
     * inventory load, so the new subscription reaches the listener.
     */
    @Override
    public void onSuccessPayment(String message) {
        reloadPacks();
    }

    @Override
    public void onErrorPayment() {

    }

    @Override
    public void onStartPayment() {

    }

    @Override
    public void onDisableSubSuccess(PurchaseData purchaseData) {

    }

    @Override
    public void onDisableSubError(String message) {

    }

    public void setPaymentsPlatformsCallBacks(PaymentsPlatformsCallBacks paymentsPlatformsCallBacks) {
        this.paymentsPlatformsCallBacks = paymentsPlatformsCallBacks;
    }

    /**
     * Shared receiver for all controllers' purchase loads. An error is handled as an empty
     * purchase map, so the service is still removed from the queue and waiting can finish.
     */
    private final PurchaseDataCallbacks purchaseDataCallbacks = new PurchaseDataCallbacks() {
        @Override
        public void onSuccessPurchaseData(EnumPaymentService service, Map<String, PurchaseData> purchases) {
            parsePurchaseResponse(service, purchases);
            if (requestList.isEmpty()) {
                readyToStart();
            }
        }

        @Override
        public void onErrorPurchaseData(EnumPaymentService service) {
            parsePurchaseResponse(service, new LinkedHashMap<>());
            if (requestList.isEmpty()) {
                readyToStart();
            }
        }
    };

    /**
     * Removes the service's pending entries from requestList. Each non-null purchase becomes
     * {"sku", "token"}, its SKU is recorded, and the array is published for that service. Example:
     * requestList [google, google] and purchases {a: p1} leave requestList empty and
     * googleSubsPacks [{sku: a, token: p1's token}].
     */
    private void parsePurchaseResponse(EnumPaymentService service, Map<String, PurchaseData> purchases) {
        // A response that arrives with nothing pending is dropped without publishing anything.
        if (requestList.isEmpty()) return;

        // Every pending request of this service is answered by this response
        for (int i = 0; i < requestList.size(); i++) {
            if (requestList.get(i) == service) {
                requestList.remove(i);
                // Steps back after a removal so the element shifted into index i is checked as
                // well.
                i--;
            }
        }

        JSONArray jsonArray = new JSONArray();
        try {

            ArrayList<String> keys = new ArrayList<>(purchases.keySet());

            for (String sku : keys) {

                PurchaseData purchaseData = purchases.get(sku);
                if (purchaseData == null) continue;

                String purchaseToken = purchaseData.getPurchaseToken();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sku", sku);
                jsonObject.put("token", purchaseToken);
                jsonArray.put(jsonObject);

                subsPackArrayList.add(sku);
            }

            // Any service other than the YooMoney web view is stored as Google.
            if (service == EnumPaymentService.yooMoneyWebView) {
                yooMoneySubsPacks = jsonArray;
                Subscriptions.getInstance().setYooMoneySubscriptions(yooMoneySubsPacks);
            } else {
                googleSubsPacks = jsonArray;
                Subscriptions.getInstance().setGoogleSubscriptions(googleSubsPacks);
            }

        } catch (Exception e) {
            // Failures are only logged. The service has already been removed from the queue, so
            // readyToStart can still run, keeping the previous array for this service.
            Log.e("lhd_billing", e.getLocalizedMessage());
        }
    }

    /**
     * Publishes the SKU list and both JSON arrays. The listener is called without a null check, so
     * setPaymentsPlatformsCallBacks must have run first.
     */
    private void readyToStart() {
        PacksSubs.getInstance().setSubPack(subsPackArrayList);
        paymentsPlatformsCallBacks.onSuccessSyncPlatform(googleSubsPacks, yooMoneySubsPacks);
    }

    /**
     * True only when Google Play services report SUCCESS for this activity.
     */
    private boolean isGoogleAvailable(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }


}
