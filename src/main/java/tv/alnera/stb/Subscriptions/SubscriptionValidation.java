/*
 * Records subscription analytics by comparing the purchases in a billing inventory with a
 * SharedPreferences store that maps each SKU to the epoch second it was last recorded. validate
 * takes both plus a label for where the check came from. It writes to the store as it goes, so the
 * store carries state from one call to the next.
 */
package tv.alnera.stb.Subscriptions;

import android.content.SharedPreferences;

import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdManager;

import java.util.Currency;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.InAppBillingUtil.Inventory;

public class SubscriptionValidation {

    private final String LOG_TAG = "lhd_subsval";

    public SubscriptionValidation() {

    }

    public void validate(Inventory inventory, SharedPreferences subscriptions, String subsSource){

        for (String key : inventory.mPurchaseMap.keySet()) {
            // A SKU not yet in the store counts as a new purchase: its time is saved, a purchase
            // event is tracked, and the purchase JSON and signature are sent as a receipt with a
            // revenue report to Yandex Metrica, using the SKU's price in micros and its currency
            // code.
            if (!subscriptions.contains(key)) {
                subscriptions.edit().putLong(key, System.currentTimeMillis() / 1000).apply();
                EventAppCenter.centerTrack(new EventAppCenter.Builder()
                        .subject("Покупка подписки").packageSKU(key)
                        .packageName(inventory.mPurchaseMap.get(key).getPackageName())
                        .source(subsSource).build());
                //билинг
                Revenue.Receipt receupt = Revenue.Receipt.newBuilder()
                        .withData(inventory.getPurchase(key).getOriginalJson())
                        .withSignature(inventory.getPurchase(key).getSignature())
                        .build();
                // Any exception while building or sending the revenue report is caught and tracked
                // as a billing-error event with its message, so the loop carries on with the
                // remaining SKUs.
                try {
                    YandexMetrica.reportRevenue(
                            Revenue.newBuilderWithMicros(inventory.getSkuDetails(key).getPriceAmountMicros(),
                            Currency.getInstance(inventory.getSkuDetails(key).getPriceCurrencyCode()))
                            .withProductID("tv.alnera.stb")
                            .withQuantity(1)
                            .withReceipt(receupt)
                            .withPayload("{\"source\":\"Google Play\"}")
                            .build());
                } catch (Exception e) {
                    EventAppCenter.centerTrack(new EventAppCenter.Builder()
                            .subject("Ошибка биллинга").packageSKU(key)
                            .packageName(inventory.mPurchaseMap.get(key).getPackageName())
                            .title(e.getLocalizedMessage())
                            .build());
                    e.getLocalizedMessage();
                    AdManager.a();
                }
            } else if (System.currentTimeMillis() / 1000 > subscriptions.getLong(key, 0) + 2678400L) {
                // more than a month (31 days, in seconds) since the stored time: count as renewal
                subscriptions.edit().putLong(key, System.currentTimeMillis() / 1000).apply();
                EventAppCenter.centerTrack(new EventAppCenter.Builder()
                        .subject("Продление подписки").packageSKU(key)
                        .packageName(inventory.mPurchaseMap.get(key).getPackageName())
                        .source(subsSource).build());
            } else {
                // For a SKU recorded within the last 31 days, stored SKUs missing from the
                // inventory are removed and tracked as ended, with the SKU itself sent as the
                // package name; this runs only when the store holds more keys than the inventory
                // and only from inside the loop, so an empty inventory removes nothing.
                if (inventory.mPurchaseMap.keySet().size() < subscriptions.getAll().keySet().size()) {
                    for (String subsSKU : subscriptions.getAll().keySet()) {
                        if (!inventory.mPurchaseMap.keySet().contains(subsSKU)) {
                            subscriptions.edit().remove(subsSKU).apply();
                            EventAppCenter.centerTrack(new EventAppCenter.Builder()
                                    .subject("Завершение подписки").packageSKU(subsSKU)
                                    .packageName(subsSKU)
                                    .source(subsSource).build());
                        }
                    }
                }
            }
        }
    }
}
