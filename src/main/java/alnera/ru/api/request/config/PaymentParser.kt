/*
 * Wraps the single payment_method_url string from the config's payment object.
 */
package alnera.ru.api.request.config

import com.squareup.moshi.Json

data class PaymentParser(
    @Json(name = "payment_method_url")
    val paymentUrl: String
)
