/*
 * Sealed base holding a nullable subscription and authorization; subclasses must share this
 * package.
 */
package tv.alnera.stb.Analytics.subscriptions

import tv.alnera.stb.Data.Subscription

sealed class SubscriptionInfoAnalytics(
    val subscription: Subscription?,
    val authorization: Authorization
) {
}
