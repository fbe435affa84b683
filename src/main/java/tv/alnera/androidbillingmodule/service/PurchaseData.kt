/*
 * Holds one purchase in a form shared by all services. Its constructor is private, so instances
 * come only from Builder. Setters return the same builder, so they chain in any order. When no
 * originJson is supplied, one is generated from the fields once, at construction.
 */
package tv.alnera.androidbillingmodule.service

import org.json.JSONObject

/**
 * One purchase of one product as a service reports it. Times are in milliseconds.
 */
class PurchaseData private constructor(
    val productId: String,
    val purchaseToken: String?,
    val purchaseTime: Long,
    val purchaseTimeEnd: Long,
    val isCanceled: Boolean,
    originJson: String?
) {
    /** The service's own JSON of the purchase, or one made from these fields. */
    val originJson: String = originJson ?: JSONObject()
        .put("productId", productId)
        .put("purchaseToken", purchaseToken)
        .put("purchaseTime", purchaseTime)
        .put("purchaseTimeEnd", purchaseTimeEnd)
        .put("canceled", isCanceled)
        .toString()

    /**
     * Any field left unset keeps its default: an empty productId, a null token, zero times, not
     * canceled, and no originJson.
     */
    class Builder {
        private var productId = ""
        private var purchaseToken: String? = null
        private var purchaseTime = 0L
        private var purchaseTimeEnd = 0L
        private var canceled = false
        private var originJson: String? = null

        fun setProductId(productId: String) = apply { this.productId = productId }
        fun setPurchaseToken(purchaseToken: String?) = apply { this.purchaseToken = purchaseToken }
        fun setPurchaseTime(purchaseTime: Long) = apply { this.purchaseTime = purchaseTime }
        fun setPurchaseTimeEnd(purchaseTimeEnd: Long) = apply { this.purchaseTimeEnd = purchaseTimeEnd }
        fun setCanceled(canceled: Boolean) = apply { this.canceled = canceled }
        fun setOriginJson(originJson: String?) = apply { this.originJson = originJson }

        // A null purchaseToken is left out of the generated originJson, because JSONObject.put
        // with a null value removes the key.
        fun build() = PurchaseData(productId, purchaseToken, purchaseTime, purchaseTimeEnd, canceled, originJson)
    }
}
