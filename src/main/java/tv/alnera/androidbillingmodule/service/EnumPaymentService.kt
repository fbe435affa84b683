package tv.alnera.androidbillingmodule.service

/**
 * The payment services LimeBillingServices can drive, one strategy each.
 */
enum class EnumPaymentService {
    google,
    yooMoneyWebView
}
