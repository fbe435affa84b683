/*
 * Turns subscription purchase, billing-error and cancellation outcomes into nested key/value maps
 * and reports them to AppMetrica as named events. send and sendCancellation each build their maps
 * independently from the enum arguments. Both key part of the report by a colon-joined
 * subscription string from getSubscriptionString. Nothing is kept between calls, so the two public
 * methods can be called in any order.
 */
package tv.alnera.stb.Analytics.subscriptions;

import android.util.Log;

import io.appmetrica.analytics.AppMetrica;

import java.util.HashMap;
import java.util.Map;

import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuyAction;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuyMarket;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource;
import tv.alnera.stb.Data.Subscription;

public class BuyCancelSubscriptionsAnalytics {

    private static final String buySubscriptionEventNameBuy = "Покупка подписки";
    private static final String buySubscriptionEventNameCancel = "Отмена подписки";
    private static final String buySubscriptionEventSummary = "summary";
    private static final String buySubscriptionEventMarketGoogle = "google";
    private static final String buySubscriptionEventMarketHuawei = "huawei";
    private static final String buySubscriptionEventMarketYoomoney = "yoomoney";
    private static final String buySubscriptionEventSource = "источник";
    private static final String buySubscriptionEventSub = "подписка";
    private static final String buySubscriptionEventMarket = "маркет";
    private static final String buySubscriptionEventError = "ошибка";
    private static final String buySubscriptionEventSourceSubsList = "список подписок";
    private static final String buySubscriptionEventSourceChannel = "канал";
    private static final String buySubscriptionEventActionBuy = "покупка";
    private static final String buySubscriptionEventActionError = "ошибка billing";

    private static final String  LOG_TAG = "lhd_subsanalytics";

    private static void sendLog(String event, Map<String, Object> data) {
        Log.e(LOG_TAG, event + ":" + data);
    }

    private static void sendReport(String event, Map<String, Object> data) {
        AppMetrica.reportEvent(event, data);
    }

    /**
     * Reports a purchase or billing error under the single buy event name, with any non-BUY action
     * reported as an error carrying the given text. The report holds the same action details
     * twice: under summary with the subscription string included, and under the subscription
     * string itself without it. For example BUY, HUAWEI, SUBS_LIST gives summary -> {покупка ->
     * {маркет: huawei, источник: список подписок, подписка: sub}} and sub -> {покупка -> {маркет:
     * huawei, источник: список подписок}}. A null action, market or source throws a
     * NullPointerException.
     */
    public static void send(Subscription subscription, SubscriptionBuySource source, SubscriptionBuyMarket market, SubscriptionBuyAction action, String error) {

        Map <String, Object> apiObject = new HashMap<>();
        Map <String, Object> values = new HashMap<>();

        Map <String, Object> actionData = new HashMap<>();

        String actionKey;

        // Every action other than BUY takes the error path. Only that path adds the error entry,
        // whose value may be null.
        if (action.equals(SubscriptionBuyAction.BUY)) {
            actionKey = buySubscriptionEventActionBuy;
        } else {
            actionKey = buySubscriptionEventActionError;
            actionData.put(buySubscriptionEventError, error);
        }

        // GOOGLE, and any market without its own case, falls to the google label.
        switch (market) {
            case HUAWEI:
                actionData.put(buySubscriptionEventMarket, buySubscriptionEventMarketHuawei);
                break;
            case YOOMONEY:
                actionData.put(buySubscriptionEventMarket, buySubscriptionEventMarketYoomoney);
                break;
            default:
                actionData.put(buySubscriptionEventMarket, buySubscriptionEventMarketGoogle);
        }

        // Any source other than SUBS_LIST is labelled as a channel.
        if (source.equals(SubscriptionBuySource.SUBS_LIST)) {
            actionData.put(buySubscriptionEventSource, buySubscriptionEventSourceSubsList);
        } else {
            actionData.put(buySubscriptionEventSource, buySubscriptionEventSourceChannel);
        }

        String sub = getSubscriptionString(subscription);
        actionData.put(buySubscriptionEventSub, sub);

        values.put(actionKey, actionData);
        apiObject.put(buySubscriptionEventSummary, values);

        // Copies are taken before the subscription entry is removed because summary still points
        // at the original maps. Editing them in place would strip the subscription from the
        // summary part as well.
        actionData = new HashMap<>(actionData);
        actionData.remove(buySubscriptionEventSub);

        values = new HashMap<>(values);
        values.remove(actionKey);
        values.put(actionKey, actionData);

        apiObject.put(sub, values);
        sendReport(buySubscriptionEventNameBuy, apiObject);
    }

    /**
     * Reports a cancellation in which summary carries the subscription string and the market,
     * while the entry keyed by that string carries only the market.
     */
    public static void sendCancellation(Subscription subscription, SubscriptionBuyMarket marketData) {

        Map <String, Object> actionData = new HashMap<>();
        Map <String, Object> summary = new HashMap<>();
        Map <String, Object> report = new HashMap<>();

        String sub = getSubscriptionString(subscription);

        summary.put(buySubscriptionEventSub, sub);

        if (marketData.equals(SubscriptionBuyMarket.GOOGLE)) {
            actionData.put(buySubscriptionEventMarket, buySubscriptionEventMarketGoogle);
            summary.put(buySubscriptionEventMarket, buySubscriptionEventMarketGoogle);
        } else {
            actionData.put(buySubscriptionEventMarket, buySubscriptionEventMarketHuawei);
            summary.put(buySubscriptionEventMarket, buySubscriptionEventMarketHuawei);
        }

        // This switch runs after the if above and writes the same keys again, so its label is the
        // one reported. YOOMONEY, for example, ends as yoomoney in both maps.
        switch (marketData) {
            case HUAWEI:
                actionData.put(buySubscriptionEventMarket, buySubscriptionEventMarketHuawei);
                summary.put(buySubscriptionEventMarket, buySubscriptionEventMarketHuawei);
                break;
            case YOOMONEY:
                actionData.put(buySubscriptionEventMarket, buySubscriptionEventMarketYoomoney);
                summary.put(buySubscriptionEventMarket, buySubscriptionEventMarketYoomoney);
                break;
            default:
                actionData.put(buySubscriptionEventMarket, buySubscriptionEventMarketGoogle);
                summary.put(buySubscriptionEventMarket, buySubscriptionEventMarketGoogle);
        }

        report.put(buySubscriptionEventSummary, summary);
        report.put(sub, actionData);

        sendReport(buySubscriptionEventNameCancel, report);

    }

    /**
     * Joins id, name, sku and price with colons, so a null field shows up as the text null, while
     * a null subscription throws.
     */
    private static String getSubscriptionString(Subscription subscription) {
        return subscription.getId() +
                ":" +
                subscription.getName() +
                ":" +
                subscription.getSku() +
                ":" +
                subscription.getPrice();
    }


}
