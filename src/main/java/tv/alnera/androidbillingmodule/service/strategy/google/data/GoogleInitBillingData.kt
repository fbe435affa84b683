package tv.alnera.androidbillingmodule.service.strategy.google.data

import tv.alnera.androidbillingmodule.service.BaseInitBillingData

/**
 * Only adds the connection auto-disable flag to the base init data.
 */
data class GoogleInitBillingData(
    /**
     * автоматическое отключение соединения с BillingClient
     *
     * значение по умолчанию [true]
     *
     * */
    val autoDisableConnection: Boolean = true,
): BaseInitBillingData()
