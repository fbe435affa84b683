package tv.alnera.androidbillingmodule.interfaces.listeners;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.SkuDetailData;

/**
 * Answer to a strategy's inventory request, keyed by sku.
 */
public interface RequestInventoryListener {
    void onSuccessRequestInventory(Map<String, SkuDetailData> skuDetailData);
    void onErrorRequestInventory(String error);
}
