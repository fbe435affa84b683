/*
 * Gson model of the subscription response, whose data array becomes purchaseList.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

import com.google.gson.annotations.SerializedName

data class YMWPurchaseData(
    val success: Boolean,
    @SerializedName("data")
    val purchaseList: List<Purchase>
)
