/*
 * Stateless singleton implementing the subscription result marker interface, with no data.
 */
package tv.alnera.stb.Analytics.subscriptions

object SuccessBuySubDataAnalytics : SubscriptionResultInfoAnalytics
