/*
 * Describes a subscription purchase request. Each variant carries an SKU and a payment method that
 * the subclass fixes rather than the caller. The YooKassa branch adds an optional email plus the
 * data its method needs: a return deep link, a pack name or a bank.
 */
package alnera.ru.common.models.billing

sealed class BySubData private constructor(
    val sku: String,
    val paymentMethods: PaymentMethods,
) {

    sealed class YooMoneyBySubData private constructor(
        val email: String?,
        sku: String,
        paymentMethods: PaymentMethods.YooKassa,
    ) : BySubData(sku, paymentMethods) {

        class SberPayBySubData(
            sku: String,
            val returnDeepLink: String,
            email: String? = null,
        ) : YooMoneyBySubData(email, sku, PaymentMethods.YooKassa.Sber)

        class WebViewBySubData(
            sku: String,
            val packName: String,
            email: String? = null,
        ) : YooMoneyBySubData(email, sku, PaymentMethods.YooKassa.Card)

        /**
         * If no bank is given, sbpBanks falls back to TBank, whose own payment method is also Sbp.
         */
        class SBPBSubData(
            sku: String,
            email: String? = null,
            val sbpBanks: BankData = BankData.TBank
        ) : YooMoneyBySubData(email, sku, PaymentMethods.YooKassa.Sbp)
    }

    class HuaweiBySubData(sku: String) : BySubData(sku, PaymentMethods.Huawei)

    class GoogleBySubData(sku: String) : BySubData(sku, PaymentMethods.Google)
}
