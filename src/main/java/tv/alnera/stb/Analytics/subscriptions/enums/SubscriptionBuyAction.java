/*
 * Two constants naming a subscription purchase outcome: a buy or a billing error.
 */
package tv.alnera.stb.Analytics.subscriptions.enums;

public enum SubscriptionBuyAction {
    BUY,
    BILLING_ERROR
}
