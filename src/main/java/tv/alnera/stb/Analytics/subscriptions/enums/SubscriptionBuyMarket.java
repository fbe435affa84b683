/*
 * Three constants naming the market that handles a subscription purchase.
 */
package tv.alnera.stb.Analytics.subscriptions.enums;

public enum SubscriptionBuyMarket {
    HUAWEI,
    GOOGLE,
    YOOMONEY
}
