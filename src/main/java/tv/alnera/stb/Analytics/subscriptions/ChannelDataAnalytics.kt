/*
 * Subscription analytics payload that adds a nullable channel to the inherited subscription and
 * authorization.
 */
package tv.alnera.stb.Analytics.subscriptions

import tv.alnera.stb.Data.Channel
import tv.alnera.stb.Data.Subscription

class ChannelDataAnalytics(
    val channel: Channel?,
    subscription: Subscription?,
    authorization: Authorization
): SubscriptionInfoAnalytics(subscription, authorization) {

}
