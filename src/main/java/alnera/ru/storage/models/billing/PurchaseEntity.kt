/*
 * Immutable record of one pack purchase: its token, begin and end values, auto-pay flag and market
 * id.
 */
package alnera.ru.storage.models.billing

data class PurchaseEntity(
    val packId: Long,
    val purchaseToken: String,
    val begin: Long,
    val end: Long,
    val autoPay: Boolean,
    val identifier: String,
    val marketId: Int
)
