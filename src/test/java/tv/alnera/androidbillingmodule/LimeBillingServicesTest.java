/*
 * Drives LimeBillingServices through setup, a purchase query and a subscription purchase on the
 * google payment service under Robolectric, where no billing service connects. Every callback
 * appends a tag to one events list, so the final assertion checks both which callbacks fired and
 * in what order: the setup error, then the purchases error, then the store-unavailable report
 * carrying NETWORK_ERROR. Tags from the acknowledge and update callbacks would break that list,
 * and no purchase data may be held for the SKU afterwards.
 */
package tv.alnera.androidbillingmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.alnera.androidbillingmodule.callBacks.google.GooglePurchaseCallBacks;
import tv.alnera.androidbillingmodule.callBacks.google.GoogleSetupCallBacks;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.RequestPurchaseData;
import tv.alnera.androidbillingmodule.service.strategy.SetupBillingInterfaces;
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleBuySubscriptionData;
import tv.alnera.androidbillingmodule.service.strategy.google.data.GoogleInitBillingData;

/** The Google Play strategy where no store answers: setup fails, no purchases, a purchase is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LimeBillingServicesTest {

    @Test
    public void withoutAStoreNothingIsPaidAndNothingCanBeBought() {
        // setup() takes the activity through its lifecycle up to resumed, so the billing object
        // gets a live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LimeBillingServices billing = new LimeBillingServices(activity);
        List<String> events = new ArrayList<>();
        // Setup reports through these three callbacks. The test expects only the error one to
        // fire.
        billing.getControllerInitial().initService(new SetupBillingInterfaces.Builder()
                .setGoogleSetupCallBacks(new GoogleSetupCallBacks() {
                    @Override
                    public void onBillingSetupFinishedSuccess() {
                        events.add("setup ok");
                    }

                    @Override
                    public void onBillingSetupFinishedError(String error) {
                        events.add("setup error");
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        events.add("disconnected");
                    }
                }).build(), new GoogleInitBillingData(false), "");
        // Runs the pending main-looper work so the setup result is recorded before purchases are
        // requested. Without it the expected order of tags could change.
        shadowOf(Looper.getMainLooper()).idle();

        // The request comes after setup has failed, so the error branch is expected, not a map.
        billing.requestPurchases(EnumPaymentService.google, new RequestPurchaseData(), "", new RequestPurchasesListener() {
            @Override
            public void onSuccessRequestPurchases(Map<String, PurchaseData> purchaseData) {
                events.add("purchases " + purchaseData.size());
            }

            @Override
            public void onErrorRequestPurchases(String error) {
                events.add("purchases error");
            }
        });
        // Both acknowledge callbacks add the same tag, so either one firing would show up as
        // bought.
        billing.setPurchaseCallBack(EnumPaymentService.google, new GooglePurchaseCallBacks() {
            @Override
            public void onAcknowledgePurchaseStart() {
                events.add("bought");
            }

            @Override
            public void onPurchaseAcknowledgeSuccess(PurchaseData purchaseData, Map<String, PurchaseData> purchaseDataMap) {
                events.add("bought");
            }

            @Override
            public void onAcknowledgePurchaseError(String error, EnumPurchaseState state) {
                events.add("ack error");
            }

            // The state is part of the tag, so the assertion also checks it is NETWORK_ERROR.
            @Override
            public void onGoogleServicesAuthError(EnumPurchaseState state) {
                events.add("store unavailable " + state);
            }

            @Override
            public void onPurchaseUpdateError(String error, EnumPurchaseState state) {
                events.add("update error");
            }
        });
        // The callback is set before this launch, so the refusal reaches
        // onGoogleServicesAuthError.
        billing.launchBuySubscription(EnumPaymentService.google, new GoogleBuySubscriptionData("tv.pack.movies"));

        assertEquals(List.of("setup error", "purchases error", "store unavailable NETWORK_ERROR"), events);
        // Nothing was bought, so no purchase data is kept for this SKU.
        assertNull(billing.getPurchaseDataBySku(EnumPaymentService.google, "tv.pack.movies"));
    }
}
