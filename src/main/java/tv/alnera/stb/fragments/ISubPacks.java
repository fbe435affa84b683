/*
 * Callback contract for subscription pack actions, each also carrying a SubscriptionBuySource
 * value.
 */
package tv.alnera.stb.fragments;

import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource;

public interface ISubPacks {
    public void subOnDetails(String title, SubscriptionBuySource source);
    public void subOnPackPut(String packId, SubscriptionBuySource source);
}
