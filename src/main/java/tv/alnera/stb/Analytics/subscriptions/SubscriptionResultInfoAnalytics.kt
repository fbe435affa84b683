/*
 * Empty marker interface with no members, implemented by SuccessBuySubDataAnalytics.
 */
package tv.alnera.stb.Analytics.subscriptions

interface SubscriptionResultInfoAnalytics {
}
