package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.RequestPurchaseData

data class YooMoneyRequestPurchaseData(
    val userAgent: String,
    val xToken: String
) : RequestPurchaseData()
