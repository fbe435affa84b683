package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

import com.google.gson.annotations.SerializedName

/** Answer of api/v4/payment without payment_token: the opened order and its confirmation token. */
data class ConfirmationData(
    val success: Boolean,
    val message: String?,
    @SerializedName("confirmation_token")
    val confirmationToken: String,
    @SerializedName("confirmation_data")
    val confirmationData: String?,
    @SerializedName("order_id")
    val orderId: String?
)

/** Answer of api/v4/payment with payment_token. */
data class PaymentData(
    val success: Boolean,
    val message: String?
)

/** Answer of api/v4/subscription with pack_id. */
data class DisableSubscriptionRequestData(
    val success: Boolean,
    val message: String?
)
