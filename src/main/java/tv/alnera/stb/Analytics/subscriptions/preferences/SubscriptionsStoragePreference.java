/*
 * Keeps a snapshot of purchases in the private "psubs" SharedPreferences file, keyed by SKU, with
 * each purchase's original JSON as the value, and compares it with a newly fetched purchase map.
 * saveSubscriptions replaces the whole snapshot. getSubscriptionsStorageDecrease and
 * getCanceledSubscriptions both take the SKUs that are stored but absent from the new map.
 * getPurchaseTime reads one stored JSON back. The comparisons must run before saveSubscriptions
 * stores the same map, because once it is stored every stored key is also a map key and the
 * difference is empty.
 */
package tv.alnera.stb.Analytics.subscriptions.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Subscriptions.Subscriptions;

public class SubscriptionsStoragePreference {

    public static void saveSubscriptions(Context context, Map<String, PurchaseData> subscriptions) {
        SharedPreferences preferences = context.getSharedPreferences("psubs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first means SKUs missing from the new map are dropped rather than kept from the
        // previous snapshot; apply() writes asynchronously.
        editor.clear();

        if (!subscriptions.isEmpty()) {
            for (String key : subscriptions.keySet()) {
                PurchaseData subscription = subscriptions.get(key);

                // A null value leaves its SKU out of the snapshot, so that SKU counts as absent at
                // the next comparison.
                if (subscription == null) {
                    continue;
                }

                editor.putString(key, subscription.getOriginJson());
            }
        }

        editor.apply();
    }

    /**
     * Returns true as soon as any stored SKU is absent from the new map, for example stored {a, b}
     * against new {b} gives true.
     */
    public static boolean getSubscriptionsStorageDecrease(Context context, Map<String, PurchaseData> subscriptions) {
        SharedPreferences preferences = context.getSharedPreferences("psubs", Context.MODE_PRIVATE);
        ArrayList<String> differenceSkus = getDifferenceSkus(preferences.getAll().keySet(), subscriptions.keySet());

        for (String sku : differenceSkus) {
            if (!subscriptions.containsKey(sku)) return true;
        }

        return false;
    }

    public static List<Subscription> getCanceledSubscriptions(Context context, Map<String, PurchaseData> subscriptions) {
        SharedPreferences preferences = context.getSharedPreferences("psubs", Context.MODE_PRIVATE);
        ArrayList<String> differenceSkus = getDifferenceSkus(preferences.getAll().keySet(), subscriptions.keySet());
        List<Subscription> canceledSubscriptions = new ArrayList<>();

        for (String sku : differenceSkus) {
            if (!subscriptions.containsKey(sku)) {
                // Each absent SKU is resolved through the Subscriptions singleton and added in the
                // order the difference was copied.
                canceledSubscriptions.add(Subscriptions.getInstance().getSubscriptionBySku(sku));
            }
        }

        return canceledSubscriptions;
    }

    /**
     * Returns the stored purchaseTime. It returns null when the SKU has no non-empty stored JSON
     * that parses, or when the JSON's purchaseTime is missing or 0.
     */
    public static Long getPurchaseTime(Context context, Subscription subscription) {
        SharedPreferences preferences = context.getSharedPreferences("psubs", Context.MODE_PRIVATE);
        long currentTime = 0;

        String sku = subscription.getSku();
        if (preferences.contains(sku)) {
            try {
                String purchase = preferences.getString(sku, "");
                if (purchase == null || purchase.isEmpty()) {
                    return null;
                }

                JSONObject purchaseObject = new JSONObject(purchase);
                currentTime = purchaseObject.optLong("purchaseTime", 0);
            } catch (Exception e) {
                return null;
            }
        }

        // An SKU that is not stored skips the block and leaves currentTime at 0, so it also yields
        // null.
        return currentTime != 0 ? currentTime : null;
    }

    private static ArrayList<String> getDifferenceSkus(Set<String> oldSkus, Set<String> newSkus) {
        // Sets.difference returns a live view over both sets; copying it into a list fixes the
        // result, e.g. old {a, b, c} minus new {b} gives [a, c] in some order.
        Set<String> difference = Sets.difference(oldSkus, newSkus);
        return new ArrayList<>(difference);
    }
}
