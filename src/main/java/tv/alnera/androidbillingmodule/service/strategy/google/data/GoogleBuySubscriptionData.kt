/*
 * Subscription purchase data for the Google strategy, carrying one SKU.
 */
package tv.alnera.androidbillingmodule.service.strategy.google.data

import tv.alnera.androidbillingmodule.service.BuySubscriptionData

data class GoogleBuySubscriptionData(
    val sku: String
) : BuySubscriptionData()
