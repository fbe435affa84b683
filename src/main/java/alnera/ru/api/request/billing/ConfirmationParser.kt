package alnera.ru.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The order opened for a YooMoney payment and what confirms it.
 */
@JsonClass(generateAdapter = true)
data class ConfirmationParser(
    @Json(name = "confirmation_token")
    val confirmationToken: String?,
    @Json(name = "confirmation_data")
    val confirmationData: String?,
    @Json(name = "order_id")
    val orderId: String
)
