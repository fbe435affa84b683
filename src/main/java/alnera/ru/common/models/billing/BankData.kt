/*
 * Pairs each supported bank app with its package name, schema, logo URL and the YooKassa payment
 * method used when paying through it.
 */
package alnera.ru.common.models.billing

enum class BankData(
    val packageName: String,
    val schema: String,
    val imageSrc: String,
    val paymentMethods: PaymentMethods.YooKassa
) {
    Sber(
        packageName = "ru.sberbankmobile",
        schema = "bank100000000111",
        imageSrc = "https://qr.nspk.ru/proxyapp/logo/bank100000000111.png",
        paymentMethods = PaymentMethods.YooKassa.Sber
    ),
    /**
     * Unlike Sber, TBank maps to the generic Sbp method instead of a bank-specific one.
     */
    TBank(
        packageName = "com.idamob.tinkoff.android",
        schema = "bank100000000004",
        imageSrc = "https://qr.nspk.ru/proxyapp/logo/bank100000000004.png",
        paymentMethods = PaymentMethods.YooKassa.Sbp
    );
}
