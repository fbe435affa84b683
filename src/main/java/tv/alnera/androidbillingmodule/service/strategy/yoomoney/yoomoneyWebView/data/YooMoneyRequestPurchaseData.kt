/*
 * Bundles the token, user-agent strings, test flag and language code passed when starting a
 * YooMoney purchase request.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.RequestPurchaseData

data class YooMoneyRequestPurchaseData(
    val defaultUserAgent: String,
    val userAgent: String,
    val xToken: String,
    val isTest: Boolean,
    val languageIso: String
) : RequestPurchaseData()
