/*
 * Listener for a payment service's purchase load: it receives either the purchase map or an error
 * for that service.
 */
package tv.alnera.stb.Subscriptions.GooglePayments;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.PurchaseData;

public interface PurchaseDataCallbacks {
    void onSuccessPurchaseData(EnumPaymentService service, Map<String, PurchaseData> purchaseData);
    void onErrorPurchaseData(EnumPaymentService service);
}
