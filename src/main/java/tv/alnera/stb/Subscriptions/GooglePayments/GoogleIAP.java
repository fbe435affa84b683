/*
 * Connects the app's subscription screens to Google Play billing through LimeBillingServices.
 * initSubs creates the billing service and starts the connection. A successful setup runs
 * getInventory, which requests details for the SKU of each subscription stored in the
 * Subscriptions singleton; on success it runs getPurchasesSubscriptions, which reports the user's
 * current purchases to purchaseCallbacks. buySub starts a purchase flow whose outcome goes to
 * payCallBacks, to purchase analytics and to the shared last-bought subscription. Set both
 * listeners with setPurchaseCallbacks and setPayCallBacks, and run initSubs, before any billing
 * call, because the callbacks use the listeners and initSubs creates limeBillingServices.
 */
package tv.alnera.stb.Subscriptions.GooglePayments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import alnera.ru.common.utils.Logger;

import tv.alnera.androidbillingmodule.LimeBillingServices;
import tv.alnera.androidbillingmodule.callBacks.google.GooglePurchaseCallBacks;
import tv.alnera.androidbillingmodule.callBacks.google.GoogleSetupCallBacks;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.RequestPurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.androidbillingmodule.service.strategy.SetupBillingInterfaces;
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleBuySubscriptionData;
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleInitBillingData;
import tv.alnera.stb.Analytics.subscriptions.BuyCancelSubscriptionsAnalytics;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuyAction;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuyMarket;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource;
import tv.alnera.stb.Analytics.subscriptions.preferences.SubscriptionsStoragePreference;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.BasePaymentController;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PayCallBacks;
import tv.alnera.stb.Subscriptions.Subscriptions;

public class GoogleIAP extends BasePaymentController {

    public GoogleIAP(Activity activity) {
        super(activity);
    }

    /**
     * Closes the Google billing connection that initSubs opens.
     */
    @Override
    public void destroy() {
        limeBillingServices.disableConnection(EnumPaymentService.google);
    }

    /**
     * Builds the setup callbacks, creates a new LimeBillingServices for the activity and starts
     * the Google service; the result arrives later in one of the three callbacks below.
     */
    @Override
    public void initSubs(String languageIso, String mainDomain) {

        final SetupBillingInterfaces setupBillingInterfaces = new SetupBillingInterfaces.Builder()
                .setGoogleSetupCallBacks(new GoogleSetupCallBacks() {
                    // Setup success chains straight into the inventory request, so the whole load
                    // sequence starts from this one callback.
                    @Override
                    public void onBillingSetupFinishedSuccess() {
                        Logger.INSTANCE.e("lhd_billing","onBillingSetupFinishedSuccess");
                        getInventory(languageIso, mainDomain);
                    }

                    // A setup failure and a later disconnect are both reported to the purchase
                    // listener as the same Google data error, without the error text.
                    @Override
                    public void onBillingSetupFinishedError(String error) {
                        Logger.INSTANCE.e("lhd_billing","onBillingSetupFinishedError " + error);
                        purchaseCallbacks.onErrorPurchaseData(EnumPaymentService.google);
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Logger.INSTANCE.e("lhd_billing","onBillingServiceDisconnected");
                        purchaseCallbacks.onErrorPurchaseData(EnumPaymentService.google);
                    }
                }).build();

        limeBillingServices = new LimeBillingServices(activity);

        limeBillingServices.getControllerInitial().
                initService(setupBillingInterfaces,new GoogleInitBillingData(false), mainDomain);
    }

    @Override
    public void getInventory(String languageIso, String mainDomain) {

        try {
            // Collects the SKU of each stored subscription in map iteration order; keys whose
            // value is null are skipped, so an empty or all-null map gives an empty list.
            final List<String> packageNames = new ArrayList<>();

            for (Long key: Subscriptions.getInstance().getSubscriptions().keySet()) {
                Subscription subscription =
                        Subscriptions.getInstance().getSubscriptions().get(key);

                if (subscription != null) {
                    packageNames.add(subscription.getSku());
                }
            }

            // Success of the inventory request moves on to the purchase query, and failure reports
            // a data error.
            limeBillingServices.requestInventoryFrom(EnumPaymentService.google, packageNames, new RequestInventoryListener() {
                @Override
                public void onSuccessRequestInventory(Map<String, SkuDetailData> skuDetailData) {
                    getPurchasesSubscriptions();
                }

                @Override
                public void onErrorRequestInventory(String error) {
                    purchaseCallbacks.onErrorPurchaseData(EnumPaymentService.google);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while the list is built or the request is started go to the same
            // error callback as asynchronous failures.
            e.printStackTrace();
            purchaseCallbacks.onErrorPurchaseData(EnumPaymentService.google);
        }
    }

    /**
     * Requests the user's Google purchases; on success it records cancellations, stores the new
     * purchase snapshot and forwards the map to the purchase listener.
     */
    public void getPurchasesSubscriptions() {
        limeBillingServices.requestPurchases(EnumPaymentService.google, new RequestPurchaseData(), "", new RequestPurchasesListener() {
            @Override
            public void onSuccessRequestPurchases(Map<String, PurchaseData> purchaseData) {

                // The stored snapshot is compared before saveSubscriptions overwrites it below;
                // when the preference helper reports a decrease, each subscription it lists as
                // canceled gets one cancellation analytics event.
                if (SubscriptionsStoragePreference.getSubscriptionsStorageDecrease(activity, purchaseData)) {
                    final List<Subscription> lostSubscriptions = SubscriptionsStoragePreference.
                            getCanceledSubscriptions(activity, purchaseData);

                    for (Subscription subscription: lostSubscriptions) {
                        BuyCancelSubscriptionsAnalytics.sendCancellation(subscription, SubscriptionBuyMarket.GOOGLE);
                    }
                }

                // Saved before the listener is told, so the next call compares against this
                // snapshot.
                SubscriptionsStoragePreference.saveSubscriptions(activity, purchaseData);

                purchaseCallbacks.onSuccessPurchaseData(EnumPaymentService.google, purchaseData);
            }

            @Override
            public void onErrorRequestPurchases(String error) {
                purchaseCallbacks.onErrorPurchaseData(EnumPaymentService.google);
            }
        });
    }

    @Override
    public void setPayCallBacks(PayCallBacks payCallBacks) {
        this.payCallBacks = payCallBacks;
    }

    /**
     * Registers a callback bound to this subscription and source, then launches the Google
     * purchase flow for its SKU. The callback is registered first, so it is in place when the flow
     * starts.
     */
    @Override
    public void buySub(Activity activity, final Subscription subscription, final SubscriptionBuySource source) {
        try {
            limeBillingServices.setPurchaseCallBack(EnumPaymentService.google, new GooglePurchaseCallBacks() {
                // Marks the purchase as under way: the shared last-bought subscription and
                // MainActivity.isPurchase are set, and a BUY event is sent before acknowledgement
                // ends.
                @Override
                public void onAcknowledgePurchaseStart() {
                    Subscriptions.getInstance().setLastBoughtSubscription(subscription);
                    MainActivity.isPurchase = true;
                    BuyCancelSubscriptionsAnalytics.send(subscription, source,  SubscriptionBuyMarket.GOOGLE, SubscriptionBuyAction.BUY, null);
                }

                // Only the SKU is passed on to payCallBacks.
                @Override
                public void onPurchaseAcknowledgeSuccess(PurchaseData purchaseData, Map<String, PurchaseData> purchaseDataMap) {
                    payCallBacks.onSuccessPayment(subscription.getSku());
                }

                // Each failure path below clears the last-bought subscription set at
                // acknowledgement start, tells payCallBacks the payment failed and logs a
                // BILLING_ERROR with a status string.
                @Override
                public void onAcknowledgePurchaseError(String error, EnumPurchaseState enumPurchaseState) {
                    Subscriptions.getInstance().setLastBoughtSubscription(null);

                    BuyCancelSubscriptionsAnalytics.send(subscription, source,
                            SubscriptionBuyMarket.GOOGLE, SubscriptionBuyAction.BILLING_ERROR, enumPurchaseState.name() + ", " + error);

                    payCallBacks.onErrorPayment();
                }

                @Override
                public void onGoogleServicesAuthError(EnumPurchaseState enumPurchaseState) {
                    Subscriptions.getInstance().setLastBoughtSubscription(null);
                    payCallBacks.onErrorPayment();
                    BuyCancelSubscriptionsAnalytics.send(subscription, source,  SubscriptionBuyMarket.GOOGLE, SubscriptionBuyAction.BILLING_ERROR, "BILLING_CONNECT_ERROR");
                }

                @Override
                public void onPurchaseUpdateError(String error, EnumPurchaseState enumPurchaseState) {
                    Subscriptions.getInstance().setLastBoughtSubscription(null);
                    payCallBacks.onErrorPayment();

                    // When error is empty the status is the state name alone; otherwise it is the
                    // state name, a comma and the error, so a state named X with error "timeout"
                    // gives "X, timeout". A null error throws at isEmpty.
                    final String status;

                    if (error.isEmpty()) {
                        status = enumPurchaseState.name();
                    } else {
                        status = enumPurchaseState.name() + ", " + error;
                    }

                    BuyCancelSubscriptionsAnalytics.send(subscription, source,
                            SubscriptionBuyMarket.GOOGLE, SubscriptionBuyAction.BILLING_ERROR, status);
                }
            });
            limeBillingServices.launchBuySubscription(EnumPaymentService.google, new GoogleBuySubscriptionData(subscription.getSku()));
        } catch (Exception e) {
            // The toast is chosen by an exact match on the exception message: that one setup
            // message shows the in-progress text, and any other message, null included, shows the
            // Play sign-in text.
            if (e.getMessage() != null && e.getMessage().equals("IAB helper is not set up. Can't perform operation: launchPurchaseFlow")) {
                Toast.makeText(activity, R.string.iab_async_in_prg_exc_msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, R.string.begin_sing_in_play_market, Toast.LENGTH_LONG).show();
            }

            // The exception is also logged as a BILLING_ERROR with the prefix "EXCEPTION, " and
            // reported to payCallBacks, like the asynchronous failures.
            BuyCancelSubscriptionsAnalytics.send(subscription, source,
                    SubscriptionBuyMarket.GOOGLE, SubscriptionBuyAction.BILLING_ERROR, "EXCEPTION, " + e.getLocalizedMessage());

            payCallBacks.onErrorPayment();
        }
    }

    @Override
    public void setPurchaseCallbacks(PurchaseDataCallbacks purchaseCallbacks) {
        this.purchaseCallbacks = purchaseCallbacks;
    }

    public void purchaseStatus(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public PurchaseData getPurchaseBySku(String sku) {
        return null;
    }
}
