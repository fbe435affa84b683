/*
 * Reports which subscription screen a user opened and then how the purchase ended, sending
 * AppMetrica events under one shared event name. sendOpenSubInfo rebuilds a static list of context
 * maps for source, subscription and authorization. resultBuySub reuses a copy of that list as the
 * body of its success or failure report. resultBuySub therefore needs a prior sendOpenSubInfo call
 * to carry any context; without one it reports an empty list, or one holding only the failure
 * reason.
 */
package tv.alnera.stb.Analytics.subscriptions;

import android.util.Log;

import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Subscription;

public class SubscriptionAnalytics {

    private static final String openSubscriptionEventName = "Оформление подписки";
    private static final String openSubscriptionEventSource = "источник";
    private static final String openSubscriptionEventSourceSubsList = "список подписок";
    private static final String openSubscriptionEventSourceChannel = "канал";
    private static final String failureSubscriptionEventSourceChannel = "провал";
    private static final String successSubscriptionEventSourceChannel = "успех";
    private static final String openSubscriptionEventSubscription = "подписка";
    private static final String openSubscriptionEventAuthorization = "авторизация";
    private static final String reasonSubscriptionEventSourceChannel = "причина";
    private static final String resultSubscriptionEventSourceChannel = "результат";
    private static final String watchSubscriptionEventName = "просмотр подписки";
    private static final String LOG_TAG = "lhd_subsanalytics";

    /**
     * Shared between the two public methods and refilled on every sendOpenSubInfo call. It holds
     * the source, subscription and authorization maps in that order.
     */
    private static final ArrayList<Map <String, Object>> listMapObject = new ArrayList<>();

    private static void sendLog(String event, Map<String, Object> data) {
        Log.e(LOG_TAG, event + ":" + data);
    }

    private static void sendReport(String event, Map<String, Object> data) {
        AppMetrica.reportEvent(event, data);
    }

    public static void sendOpenSubInfo(SubscriptionInfoAnalytics entity) {
        // Clearing first keeps context from an earlier opening out of this report and out of later
        // result reports.
        listMapObject.clear();
        Map <String, Object> subscriptionObject = new HashMap<>();
        Map <String, Object> channelObject = new HashMap<>();
        Map <String, Object> apiObject = new HashMap<>();
        Map <String, Object> authObject = new HashMap<>();

        Map <String, Object> sourceObject = new HashMap<>();

        // Only a ChannelDataAnalytics entity gives a channel source, nested as its own map with
        // name and id or a placeholder label when the channel is null. Every other entity is
        // recorded as opened from the subscription list.
        if (entity instanceof ChannelDataAnalytics) {
            Channel channel = ((ChannelDataAnalytics) entity).getChannel();
            if (channel != null) {
                channelObject.put(openSubscriptionEventSourceChannel, channel.getName_ru() + " : " + channel.getId());
            } else {
                channelObject.put(openSubscriptionEventSourceChannel, "неизвестный канал");
            }
            sourceObject.put(openSubscriptionEventSource, channelObject);
        } else {
            sourceObject.put(openSubscriptionEventSource, openSubscriptionEventSourceSubsList);
        }

        Subscription subscription = entity.getSubscription();

        if (subscription != null) {
            subscriptionObject.put(openSubscriptionEventSubscription, subscription.getName() + " : " + subscription.getId());
        } else {
            subscriptionObject.put(openSubscriptionEventSubscription, "неизвестная подписка");
        }

        // Authorization is dereferenced without a null check, so the entity must supply one.
        authObject.put(openSubscriptionEventAuthorization, entity.getAuthorization().getDescription());

        listMapObject.add(sourceObject);
        listMapObject.add(subscriptionObject);
        listMapObject.add(authObject);

        apiObject.put(watchSubscriptionEventName, listMapObject);
        sendReport(openSubscriptionEventName, apiObject);
    }

    public static void resultBuySub(SubscriptionResultInfoAnalytics entity) {
        Map <String, Object> apiObject = new HashMap<>();
        Map <String, Object> resultObject = new HashMap<>();

        // Working on a copy keeps the failure reason out of the shared list, so repeated results
        // after one opening don't pile up reasons. A failure yields результат -> {провал ->
        // [source, subscription, authorization, reason]}, and anything else gives успех with the
        // first three.
        ArrayList<Map<String, Object>> localMap = new ArrayList<>(listMapObject);

        if (entity instanceof FailBuySubDataAnalytics) {
            Map <String, Object> reasonObject = new HashMap<>();
            reasonObject.put(reasonSubscriptionEventSourceChannel, ((FailBuySubDataAnalytics) entity).getReason());
            localMap.add(reasonObject);
            resultObject.put(failureSubscriptionEventSourceChannel, localMap);
        } else {
            resultObject.put(successSubscriptionEventSourceChannel, localMap);
        }

        apiObject.put(resultSubscriptionEventSourceChannel, resultObject);
        sendReport(openSubscriptionEventName, apiObject);
    }
}
