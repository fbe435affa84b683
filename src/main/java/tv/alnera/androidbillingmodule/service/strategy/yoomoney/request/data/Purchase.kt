/*
 * Gson model of one subscription entry; PurchaseGenerator multiplies begin and end by 1000.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

import com.google.gson.annotations.SerializedName

data class Purchase(
    val begin: Long,
    val end: Long,
    @SerializedName("autopay")
    val autoPay: Boolean,
    @SerializedName("pack_identifier")
    val identifier: String
)
