/*
 * Defines the common shape of a billing backend controller. The constructor builds a
 * LimeBillingServices bound to the given activity. Subclasses must implement subscription setup,
 * inventory loading, buying, lookup by SKU, callback wiring and teardown. Disabling a
 * subscription, handling activity results and requesting a purchase token default to doing
 * nothing, so a subclass overrides only the ones its platform supports.
 */
package tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tv.alnera.androidbillingmodule.LimeBillingServices;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Subscriptions.GooglePayments.PurchaseDataCallbacks;

public abstract class BasePaymentController {
    /**
     * Kept so callers such as PaymentsPlatforms.reloadPacks can check Google Play availability
     * against this controller's own activity.
     */
    protected final Activity activity;
    protected LimeBillingServices limeBillingServices;
    public EnumPaymentService payment;
    protected PurchaseDataCallbacks purchaseCallbacks;
    protected PayCallBacks payCallBacks;

    public BasePaymentController(Activity activity) {
        this.limeBillingServices = new LimeBillingServices(activity);
        this.activity = activity;
    }

    public abstract void initSubs(String locale, String mainDomainUrl);

    public abstract void getInventory(String locale, String mainDomainUrl);

    public abstract void buySub(Activity activity, Subscription subscription, SubscriptionBuySource buySource);

    public abstract PurchaseData getPurchaseBySku(String sku);

    public abstract void setPurchaseCallbacks(PurchaseDataCallbacks purchaseCallbacks);

    public abstract void setPayCallBacks(PayCallBacks payCallBacks);

    /**
     * Empty default, so PaymentsPlatforms can hand a disable callback to every controller,
     * including ones that ignore it.
     */
    public void setDisableSubCallBack(DisableSubscriptionCallBack disableSubscriptionCallBack){

    }

    /**
     * This no-op default and the two below mean callers get no result, and no listener call, from
     * a controller that does not override them.
     */
    public void resultPay(int requestCode, int resultCode, Intent data){

    }

    public void requestPurchaseToken(Context context, Subscription subscription, RequestPurchasesTokenListener requestPurchasesTokenListener){

    }

    public void disableSub(Subscription subscription){

    }

    public abstract void destroy();


}
