/*
 * Two constants for where a subscription purchase starts: the subscription list or a channel.
 */
package tv.alnera.stb.Analytics.subscriptions.enums;

public enum SubscriptionBuySource {
    SUBS_LIST,
    CHANNEL
}
