/*
 * Carries the subscription id, pack name, token, both user-agent strings and language code used to
 * disable a YooMoney subscription.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.DisableSubscriptionData

data class YooMoneyDisableSubscriptionData(
    val id: Long,
    val packName: String,
    val xToken: String,
    val defaultUserAgent: String,
    val userAgent: String,
    val languageIso: String
) : DisableSubscriptionData()
