/*
 * Process-wide holder for subscription state: the map of known subscriptions keyed by id, the raw
 * Google subscription array, a YooMoney array, the last subscription bought and the screen where a
 * subscription was clicked. It also passes subscription ids to Rx observers through an observable.
 */
package tv.alnera.stb.Subscriptions;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.LinkedHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

import tv.alnera.stb.Data.Subscription;

public class Subscriptions {

    /**
     * A PublishSubject gives each id only to observers subscribed when updateSubscription is
     * called; nothing is replayed.
     */
    private PublishSubject<Long> subscriptionBuyEvent = PublishSubject.create();

    private JSONArray googleSubscriptions;
    private LinkedHashMap<Long, Subscription> subscriptions = new LinkedHashMap<>();
    private Subscription lastBoughtSubscription;
    private static Subscriptions instance;
    private String subscriptionClickedScreen = "подписки";
    private JSONArray yooMoneySubscriptions;

    public JSONArray getYooMoneySubscriptions() {
        return yooMoneySubscriptions;
    }

    public void setYooMoneySubscriptions(JSONArray yooMoneySubscriptions) {
        this.yooMoneySubscriptions = yooMoneySubscriptions;
    }

    /**
     * Created on the first call and reused after that for the life of the process.
     */
    public static Subscriptions getInstance() {

        if (instance == null) {
            instance = new Subscriptions();
        }

        return instance;
    }

    public void setSubscriptionClickedScreen(final String screen) {
        subscriptionClickedScreen = screen;
    }

    public String getSubscriptionClickedScreen() {
        return subscriptionClickedScreen;
    }

    /**
     * Stores the given map itself, so later changes made by the caller show up here.
     */
    public void setSubscriptions(final LinkedHashMap<Long, Subscription> subscriptions_map) {
        subscriptions = subscriptions_map;
    }
    public LinkedHashMap<Long, Subscription> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Returns null both when the map is null or empty and when the id is absent.
     */
    public Subscription getSubscriptionById(final long id) {
        if (subscriptions == null || subscriptions.size() == 0) {
            return null;
        }

        return subscriptions.get(id);
    }

    //Методы Google
    public void setGoogleSubscriptions(@Nonnull final JSONArray subscriptions) {
        this.googleSubscriptions = subscriptions;
    }

    /**
     * Copies each Google element into a new array, so adding to the result leaves
     * googleSubscriptions unchanged; with no Google data the result is empty.
     */
    public JSONArray getAllSubscriptions() throws JSONException {
        JSONArray all_subscriptions = new JSONArray();

        if (googleSubscriptions != null && googleSubscriptions.length() > 0) {
            for (int i = 0; i < this.googleSubscriptions.length(); i++) {
                all_subscriptions.put(googleSubscriptions.get(i));
            }
        }

        return all_subscriptions;
    }

    public int getCount() {
        return googleSubscriptions != null ? googleSubscriptions.length() : 0;
    }

    /**
     * Never returns null; a missing array gives a new empty one.
     */
    public JSONArray getGoogleSubscriptions() {
        return googleSubscriptions == null ? new JSONArray() : googleSubscriptions;
    }

    public void setLastBoughtSubscription(@Nullable final Subscription lastBoughtSubscription) {
        this.lastBoughtSubscription = lastBoughtSubscription;
    }

    @Nullable
    public Subscription getLastBoughtSubscription() {
        return lastBoughtSubscription;
    }

    /**
     * Scans in insertion order and returns the first subscription whose SKU equals the argument,
     * or null.
     */
    public Subscription getSubscriptionBySku(String sku) {
        for (final Long key : subscriptions.keySet()) {
            final Subscription subscription = subscriptions.get(key);

            if (subscription != null && subscription.getSku().equals(sku)) {
                return subscription;
            }
        }

        return null;
    }

    public void updateSubscription(final Long subscriptionId) {
        subscriptionBuyEvent.onNext(subscriptionId);
    }

    public Observable<Long> getSubscriptionBuyObservable() {
        return subscriptionBuyEvent;
    }
}
