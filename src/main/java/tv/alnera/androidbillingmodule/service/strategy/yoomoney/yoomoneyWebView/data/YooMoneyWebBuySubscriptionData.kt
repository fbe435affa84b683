/*
 * Holds the SKU, pack name, token and user-agent strings used to buy a YooMoney subscription
 * through the web flow.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.BuySubscriptionData

data class YooMoneyWebBuySubscriptionData(
    val sku: String,
    val packName: String,
    val xToken: String,
    val defaultUserAgent: String,
    val userAgent: String
) : BuySubscriptionData()
