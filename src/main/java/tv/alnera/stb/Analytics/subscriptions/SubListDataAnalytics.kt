/*
 * Subscription analytics payload adding nothing beyond the inherited subscription and
 * authorization.
 */
package tv.alnera.stb.Analytics.subscriptions

import tv.alnera.stb.Data.Subscription

class SubListDataAnalytics(subscription: Subscription?, authorization: Authorization) : SubscriptionInfoAnalytics(subscription, authorization) {

}
