package tv.alnera.androidbillingmodule.interfaces.listeners;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.PurchaseData;

/**
 * Answer to a strategy's purchases request, keyed by sku.
 */
public interface RequestPurchasesListener {
    void onSuccessRequestPurchases(Map<String, PurchaseData> purchaseData);
    void onErrorRequestPurchases(String error);
}
