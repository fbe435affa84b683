/*
 * A SubscriptionResultInfoAnalytics for a failed purchase, holding its reason text.
 */
package tv.alnera.stb.Analytics.subscriptions

class FailBuySubDataAnalytics(val reason: String) : SubscriptionResultInfoAnalytics
